/*
 * Re-exports three colour resource ids from R.color as int constants; each field holds an id, not
 * a colour, so a Resources lookup must resolve it.
 */
package res;

import app.res.R;

/** The chart theme's fallback colours (res/values/colors.xml). */
public final class ColorResources {
    public static final int sci_chart_v4_dark_background = R.color.sci_chart_v4_dark_background;
    public static final int sci_chart_v4_dark_legend_background = R.color.sci_chart_v4_dark_legend_background;
    public static final int sci_chart_v4_dark_label_background = R.color.sci_chart_v4_dark_label_background;
}
