package chart.common;

import app.res.R;

/** Layouts of the chart's tooltip containers, as aapt numbers them in R.layout. */
public final class ResourceIds {
    public static final int scichart_default_tooltip_modifier_tooltip_container = R.layout.scichart_default_tooltip_modifier_tooltip_container;
    public static final int scichart_default_cursor_modifier_tooltip_container = R.layout.scichart_default_cursor_modifier_tooltip_container;
}
