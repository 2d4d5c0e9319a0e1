/*
 * Re-exports the ThemeProvider styleable from R: one array of attribute resource ids and, for each
 * attribute, an int giving that attribute's position in the array. A theme reader passes the array
 * to obtainStyledAttributes and then uses an index constant to pick one value out of the resulting
 * TypedArray. The array and the index constants must therefore come from the same R class, or an
 * index points at the wrong slot.
 */
package res;

import app.res.R;

/** The chart theme's styleable (res/values/attrs.xml ThemeProvider), as StyledTheme reads it. */
public final class StyleableAttrs {
    /**
     * The field refers to the same array object as R.styleable.ThemeProvider, since only the
     * reference is assigned. obtainStyledAttributes returns a TypedArray with one slot per entry,
     * in this array's order.
     */
    public static final int[] ThemeProvider = R.styleable.ThemeProvider;
    /**
     * Each ThemeProvider_ constant below is an index into ThemeProvider, not an attribute id, so
     * passing it where a resource id is expected looks up the wrong thing. Example:
     * typedArray.getColor(ThemeProvider_axisBandsColor, fallback) reads that slot and gives
     * fallback when the theme leaves the attribute unset.
     */
    public static final int ThemeProvider_axisBandsColor = R.styleable.ThemeProvider_axisBandsColor;
    public static final int ThemeProvider_axisTooltipBackground = R.styleable.ThemeProvider_axisTooltipBackground;
    public static final int ThemeProvider_axisTooltipTextColor = R.styleable.ThemeProvider_axisTooltipTextColor;
    public static final int ThemeProvider_axisTooltipTextSize = R.styleable.ThemeProvider_axisTooltipTextSize;
    /**
     * Up and down entries are separate slots, so a theme may set one side and leave the other to
     * the reader's fallback.
     */
    public static final int ThemeProvider_bandFillDownColor = R.styleable.ThemeProvider_bandFillDownColor;
    public static final int ThemeProvider_bandFillUpColor = R.styleable.ThemeProvider_bandFillUpColor;
    public static final int ThemeProvider_bandStrokeDownColor = R.styleable.ThemeProvider_bandStrokeDownColor;
    public static final int ThemeProvider_bandStrokeUpColor = R.styleable.ThemeProvider_bandStrokeUpColor;
    public static final int ThemeProvider_candleStickFillDownColor = R.styleable.ThemeProvider_candleStickFillDownColor;
    public static final int ThemeProvider_candleStickFillUpColor = R.styleable.ThemeProvider_candleStickFillUpColor;
    public static final int ThemeProvider_candleStickStrokeDownColor = R.styleable.ThemeProvider_candleStickStrokeDownColor;
    public static final int ThemeProvider_candleStickStrokeUpColor = R.styleable.ThemeProvider_candleStickStrokeUpColor;
    public static final int ThemeProvider_columnFillColor = R.styleable.ThemeProvider_columnFillColor;
    public static final int ThemeProvider_columnLineColor = R.styleable.ThemeProvider_columnLineColor;
    public static final int ThemeProvider_cursorLineColor = R.styleable.ThemeProvider_cursorLineColor;
    /**
     * These slots are independent of defaultTextColor and defaultTextSize. A TypedArray does not
     * fall back from one attribute to another, so any such fallback is the reader's own job.
     */
    public static final int ThemeProvider_defaultAnnotationGripsBackgroundColor = R.styleable.ThemeProvider_defaultAnnotationGripsBackgroundColor;
    public static final int ThemeProvider_defaultAnnotationGripsStrokeColor = R.styleable.ThemeProvider_defaultAnnotationGripsStrokeColor;
    public static final int ThemeProvider_defaultPieSegmentTitleTextColor = R.styleable.ThemeProvider_defaultPieSegmentTitleTextColor;
    public static final int ThemeProvider_defaultPieSegmentTitleTextSize = R.styleable.ThemeProvider_defaultPieSegmentTitleTextSize;
    public static final int ThemeProvider_defaultTextColor = R.styleable.ThemeProvider_defaultTextColor;
    public static final int ThemeProvider_defaultTextSize = R.styleable.ThemeProvider_defaultTextSize;
    public static final int ThemeProvider_labelBackground = R.styleable.ThemeProvider_labelBackground;
    public static final int ThemeProvider_legendBackground = R.styleable.ThemeProvider_legendBackground;
    public static final int ThemeProvider_lineAnnotationLineColor = R.styleable.ThemeProvider_lineAnnotationLineColor;
    public static final int ThemeProvider_lineAnnotationLineThickness = R.styleable.ThemeProvider_lineAnnotationLineThickness;
    public static final int ThemeProvider_lineSeriesColor = R.styleable.ThemeProvider_lineSeriesColor;
    public static final int ThemeProvider_majorGridLinesColor = R.styleable.ThemeProvider_majorGridLinesColor;
    public static final int ThemeProvider_majorTickLinesLength = R.styleable.ThemeProvider_majorTickLinesLength;
    public static final int ThemeProvider_minorGridLinesColor = R.styleable.ThemeProvider_minorGridLinesColor;
    public static final int ThemeProvider_minorTickLinesLength = R.styleable.ThemeProvider_minorTickLinesLength;
    public static final int ThemeProvider_mountainAreaColor = R.styleable.ThemeProvider_mountainAreaColor;
    public static final int ThemeProvider_mountainLineColor = R.styleable.ThemeProvider_mountainLineColor;
    public static final int ThemeProvider_renderableSeriesAreaBorderColor = R.styleable.ThemeProvider_renderableSeriesAreaBorderColor;
    public static final int ThemeProvider_renderableSeriesAreaFillColor = R.styleable.ThemeProvider_renderableSeriesAreaFillColor;
    public static final int ThemeProvider_renderableSeriesAreaStrokeThickness = R.styleable.ThemeProvider_renderableSeriesAreaStrokeThickness;
    public static final int ThemeProvider_rolloverLineColor = R.styleable.ThemeProvider_rolloverLineColor;
    public static final int ThemeProvider_rubberBandFillColor = R.styleable.ThemeProvider_rubberBandFillColor;
    public static final int ThemeProvider_rubberBandStrokeColor = R.styleable.ThemeProvider_rubberBandStrokeColor;
    /**
     * The order of these fields has no effect, because each value comes from R. Adding or removing
     * an attribute in the styleable can renumber the indexes, so none of them may be written as a
     * literal number.
     */
    public static final int ThemeProvider_sciChartBackground = R.styleable.ThemeProvider_sciChartBackground;
    public static final int ThemeProvider_textAnnotationBackgroundColor = R.styleable.ThemeProvider_textAnnotationBackgroundColor;
    public static final int ThemeProvider_textAnnotationTextColor = R.styleable.ThemeProvider_textAnnotationTextColor;
    public static final int ThemeProvider_textAnnotationTextSize = R.styleable.ThemeProvider_textAnnotationTextSize;
    public static final int ThemeProvider_tickTextColor = R.styleable.ThemeProvider_tickTextColor;
    public static final int ThemeProvider_tickTextSize = R.styleable.ThemeProvider_tickTextSize;
    public static final int ThemeProvider_titleTextSize = R.styleable.ThemeProvider_titleTextSize;
}
