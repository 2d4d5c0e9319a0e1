package res;

import app.res.R;

/** The chart theme styles (res/values/themes.xml). */
public final class StyleResources {
    public static final int SciChart_SciChartv4DarkStyle = R.style.SciChart_SciChartv4DarkStyle;
}
