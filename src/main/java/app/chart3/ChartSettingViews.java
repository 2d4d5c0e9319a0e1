/*
 * Holds the chart setting popup's views as public fields, grouped by section: frame, chart type,
 * date range, moving averages and RSI.
 */
package app.chart3;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the chart setting popup, filled by the ChartSettingView constructor.
 */
public final class ChartSettingViews {
    public View shadowView;
    public RelativeLayout backgroundLayout;
    public TextView titleView;

    /**
     * Chart type choices, one icon each for bar, line and stick.
     */
    public TextView typeTitle;
    public ImageView typeBar;
    public ImageView typeLine;
    public ImageView typeStick;

    /**
     * Range choices from one month to one year.
     */
    public TextView rangeTitle;
    public TextView rangeOneMonth;
    public TextView rangeTwoMonth;
    public TextView rangeThreeMonth;
    public TextView rangeSixMonth;
    public TextView rangeOneYear;

    /**
     * Three moving average rows, each a layout with its own text.
     */
    public TextView maTitle;
    public View ma1Layout;
    public TextView ma1Text;
    public View ma2Layout;
    public TextView ma2Text;
    public View ma3Layout;
    public TextView ma3Text;

    public TextView rsiTitle;
    public View rsiLayout;
    public TextView rsiText;
}
