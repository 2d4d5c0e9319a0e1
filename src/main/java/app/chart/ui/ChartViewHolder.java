/*
 * Holds the chart screen's views: ChartFragment.onCreateView fills all but chartView, which
 * onDataLoaded sets; any field may be null.
 */
package app.chart.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public final class ChartViewHolder {
   public View titleImage;
   public View titleBar;
   public TextView nameLabel;
   public TextView symbolLabel;
   public TextView exchangeLabel;
   public ImageButton backButton;
   public View zoomButton;
   public View shareButton;
   public View settingButton;
   public TextView cursorButton;
   public TextView autoButton;
   public View chartView;

   public ChartViewHolder() {}

   public ChartViewHolder(int mode) {}
}
