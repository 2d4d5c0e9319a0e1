/*
 * Bundles the view references of a chart settings panel (shadow, background, and the type, range,
 * moving-average and RSI rows) as public fields with no behaviour; each field stays null until
 * some code assigns it.
 */
package app.chart3;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ChartSettingHolder {

    public View shadowView;
    public RelativeLayout backgroundLayout;

    //type
    public TextView typeTitle;
    public RelativeLayout typeLayout;
    public TextView typeLabel;

    // day
    public RelativeLayout rangeLayout;
    public TextView rangeTitle;
    public TextView rangeOneMonth;

    //MA
    public TextView maTitle;
    public RelativeLayout maLayout;
    public TextView ma1Label;

    //RSI
    public TextView rsiTitle;
    public RelativeLayout rsiLayout;
    public TextView rsiLabel;


}
