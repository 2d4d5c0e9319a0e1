/*
 * Builds a chart theme from an Android style resource by reading themed attributes and turning
 * them into ready-made text, fill, line and grip style objects. The constructor first converts
 * fixed sp and dp sizes into whole pixels for the context's display; those pixel values and a set
 * of fixed colors act as fallbacks for attributes the style leaves out. It then reads every
 * attribute through one TypedArray and recycles it, and only after that builds the style objects
 * from the local copies. All fields are final and set only in the constructor, so every getter
 * hands back the same instance for the life of the theme.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.media.CompatUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.render.SolidFillStyle;
import app.render.LineSeriesConfig;
import app.render.TextStyle;

import annotations.CircleResizingGrip;

import res.ColorResources;
import res.StyleableAttrs;

/**
 * The fields are public as well as reachable through the Theme getters, and both routes return the
 * same objects.
 */
public final class StyledTheme implements Theme {
    public final TextStyle tickTextStyle;
    public final TextStyle titleTextStyle;
    public final SolidFillStyle axisBandsStyle;
    public final SolidFillStyle candleStickFillDownStyle;
    public final SolidFillStyle candleStickFillUpStyle;
    public final SolidFillStyle columnFillStyle;
    public final SolidFillStyle renderableSeriesAreaFillStyle;
    public final LineSeriesConfig majorGridLinesStyle;
    public final LineSeriesConfig minorGridLinesStyle;
    public final LineSeriesConfig rolloverLineStyle;
    public final LineSeriesConfig cursorLineStyle;
    public final LineSeriesConfig rubberBandStrokeStyle;
    public final LineSeriesConfig lineSeriesStyle;
    public final LineSeriesConfig lineAnnotationStyle;
    public final LineSeriesConfig columnLineStyle;
    public final LineSeriesConfig candleStickStrokeDownStyle;
    public final LineSeriesConfig candleStickStrokeUpStyle;
    public final LineSeriesConfig renderableSeriesAreaBorderStyle;
    public final LineSeriesConfig cursorLineSecondaryStyle;
    public final TextStyle axisTooltipTextStyle;
    public final TextStyle textAnnotationStyle;
    public final CircleResizingGrip annotationGripsStyle;
    /**
     * Tick lengths are float pixels from TypedArray.getDimension and are not rounded like the
     * other sizes.
     */
    public final float majorTickLinesLength;
    public final float minorTickLinesLength;
    /**
     * These three fields hold resource ids, not resolved colors; the caller resolves them. Each
     * falls back to a dark background entry of ColorResources when the style omits it.
     */
    public final int sciChartBackgroundId;
    public final int axisTooltipBackgroundId;
    public final int labelBackgroundId;
    /**
     * Kept so getStyleId can report which style resource the theme was read from.
     */
    public final int styleResourceId;

    /**
     * The context supplies both the display metrics and the Resources.Theme used to resolve
     * themeResId; the constructed theme does not keep a reference to it.
     */
    public StyledTheme(Context context, int themeResId) {
        styleResourceId = themeResId;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The defaults are computed first because the attribute reads below use them as fallbacks.
        // applyDimension scales sp by the scaled density and dp by the density, and Math.round
        // gives whole pixels: at density 1.5, 1dp is 1.5 and rounds to 2, 2dp gives 3, and 15dp
        // gives 22.5, which rounds up to 23.
        int defaultTickSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0f, displayMetrics));
        int defaultTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f, displayMetrics));
        int defaultTextAnnotationTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0f, displayMetrics));
        int defaultStrokeThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics));
        int defaultRolloverStrokeThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, displayMetrics));
        int defaultCursorStrokeThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, displayMetrics));
        int defaultGripRadius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, displayMetrics));
        // Each get call below takes the index of one attribute and a fallback that is used when
        // the style does not define that attribute. Every read must happen before recycle, because
        // a recycled TypedArray can no longer be read.
        TypedArray themeAttributes = context.getTheme().obtainStyledAttributes(themeResId, StyleableAttrs.ThemeProvider);
        sciChartBackgroundId = themeAttributes.getResourceId(StyleableAttrs.ThemeProvider_sciChartBackground, ColorResources.sci_chart_v4_dark_background);
        themeAttributes.getResourceId(StyleableAttrs.ThemeProvider_legendBackground, ColorResources.sci_chart_v4_dark_legend_background);
        axisTooltipBackgroundId = themeAttributes.getResourceId(StyleableAttrs.ThemeProvider_axisTooltipBackground, ColorResources.sci_chart_v4_dark_label_background);
        labelBackgroundId = themeAttributes.getResourceId(StyleableAttrs.ThemeProvider_labelBackground, ColorResources.sci_chart_v4_dark_label_background);
        // Dimension reads return whole pixels, and their fallbacks are the rounded pixel defaults
        // from above, so a missing size still follows the display density.
        int renderableSeriesAreaStrokeThickness = themeAttributes.getDimensionPixelSize(StyleableAttrs.ThemeProvider_renderableSeriesAreaStrokeThickness, defaultStrokeThickness);
        int renderableSeriesAreaFillColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_renderableSeriesAreaFillColor, 0);
        int renderableSeriesAreaBorderColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_renderableSeriesAreaBorderColor, 0);
        // Tick label text falls back to the 12sp default.
        int tickTextSize = themeAttributes.getDimensionPixelSize(StyleableAttrs.ThemeProvider_tickTextSize, defaultTextSize);
        // The title size falls back to the 18sp value held in defaultTickSize, not to the tick
        // text size.
        int titleTextSize = themeAttributes.getDimensionPixelSize(StyleableAttrs.ThemeProvider_titleTextSize, defaultTickSize);
        int tickTextColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_tickTextColor, -16777216);
        int majorGridLinesColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_majorGridLinesColor, -16777216);
        int minorGridLinesColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_minorGridLinesColor, -16777216);
        int axisBandsColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_axisBandsColor, 0);
        int rolloverLineColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_rolloverLineColor, -16777216);
        int cursorLineColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_cursorLineColor, -16777216);
        int rubberBandStrokeColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_rubberBandStrokeColor, -16777216);
        int rubberBandFillColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_rubberBandFillColor, 0);
        // Tooltip text falls back to the 16sp default, which is larger than the tick label
        // default.
        int axisTooltipTextSize = themeAttributes.getDimensionPixelSize(StyleableAttrs.ThemeProvider_axisTooltipTextSize, defaultTextAnnotationTextSize);
        int axisTooltipTextColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_axisTooltipTextColor, -16777216);
        // Read before the text annotation size, which uses it as its fallback. A style that sets
        // only defaultTextSize passes that size on to text annotations, and a style that sets
        // neither leaves both at 16sp.
        int defaultTextSize2 = themeAttributes.getDimensionPixelSize(StyleableAttrs.ThemeProvider_defaultTextSize, defaultTextAnnotationTextSize);
        int defaultTextColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_defaultTextColor, -16777216);
        themeAttributes.getColor(StyleableAttrs.ThemeProvider_mountainLineColor, -16777216);
        int mountainAreaColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_mountainAreaColor, 0);
        int lineSeriesColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_lineSeriesColor, -16777216);
        int columnLineColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_columnLineColor, -16777216);
        int columnFillColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_columnFillColor, -16777216);
        // The up and down candle strokes fall back to two different fixed colors, while the candle
        // fills fall back to 0.
        int candleStickStrokeUpColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_candleStickStrokeUpColor, -16744448);
        int candleStickStrokeDownColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_candleStickStrokeDownColor, -65536);
        int candleStickFillUpColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_candleStickFillUpColor, 0);
        int candleStickFillDownColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_candleStickFillDownColor, 0);
        themeAttributes.getColor(StyleableAttrs.ThemeProvider_bandStrokeUpColor, -16744448);
        themeAttributes.getColor(StyleableAttrs.ThemeProvider_bandStrokeDownColor, -65536);
        int bandFillUpColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_bandFillUpColor, CompatUtils.withAlpha(-16744448, 0.8f));
        int bandFillDownColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_bandFillDownColor, CompatUtils.withAlpha(-65536, 0.8f));
        // Color and thickness fall back independently, so a style that gives only the color keeps
        // the 1dp default thickness.
        int lineAnnotationLineColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_lineAnnotationLineColor, -1);
        int lineAnnotationLineThickness = themeAttributes.getDimensionPixelSize(StyleableAttrs.ThemeProvider_lineAnnotationLineThickness, defaultStrokeThickness);
        int textAnnotationTextColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_textAnnotationTextColor, -1);
        int textAnnotationBackgroundColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_textAnnotationBackgroundColor, -16777216);
        // If both this attribute and defaultTextSize are missing, the size resolves to 16sp.
        int textAnnotationTextSize = themeAttributes.getDimensionPixelSize(StyleableAttrs.ThemeProvider_textAnnotationTextSize, defaultTextSize2);
        // Both grip colors fall back to fixed values when the style omits them.
        int defaultAnnotationGripsBackgroundColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_defaultAnnotationGripsBackgroundColor, -16744448);
        int defaultAnnotationGripsStrokeColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_defaultAnnotationGripsStrokeColor, -1);
        int defaultPieSegmentTitleTextSize = themeAttributes.getDimensionPixelSize(StyleableAttrs.ThemeProvider_defaultPieSegmentTitleTextSize, defaultTextAnnotationTextSize);
        int defaultPieSegmentTitleTextColor = themeAttributes.getColor(StyleableAttrs.ThemeProvider_defaultPieSegmentTitleTextColor, defaultTextColor);
        // The fallbacks 20 and 10 are used as pixels directly, without density scaling. On a
        // density-2 screen, a missing major tick is therefore 20 px, while a missing stroke is 2
        // px.
        majorTickLinesLength = themeAttributes.getDimension(StyleableAttrs.ThemeProvider_majorTickLinesLength, 20);
        minorTickLinesLength = themeAttributes.getDimension(StyleableAttrs.ThemeProvider_minorTickLinesLength, 10);
        // All reads are finished here, so nothing after this line touches themeAttributes.
        themeAttributes.recycle();
        // The style objects are built only from the local values, so they do not depend on the
        // recycled TypedArray.
        renderableSeriesAreaFillStyle = new SolidFillStyle(renderableSeriesAreaFillColor);
        renderableSeriesAreaBorderStyle = new LineSeriesConfig(renderableSeriesAreaBorderColor, false, renderableSeriesAreaStrokeThickness);
        tickTextStyle = new TextStyle(tickTextColor, tickTextSize);
        // The title reuses the tick text color with its own size, because no separate title color
        // is read.
        titleTextStyle = new TextStyle(tickTextColor, titleTextSize);
        majorGridLinesStyle = new LineSeriesConfig(majorGridLinesColor, false, defaultStrokeThickness);
        minorGridLinesStyle = new LineSeriesConfig(minorGridLinesColor, false, defaultStrokeThickness);
        axisBandsStyle = new SolidFillStyle(axisBandsColor);
        // The rollover, cursor, secondary cursor and rubber-band strokes use the 2dp thickness.
        // The grid, line series, column and candle strokes use 1dp. Only the series area border
        // and the line annotation take their thickness from the style.
        rolloverLineStyle = new LineSeriesConfig(rolloverLineColor, false, defaultRolloverStrokeThickness);
        cursorLineStyle = new LineSeriesConfig(cursorLineColor, false, defaultCursorStrokeThickness);
        // Uses the same color as cursorLineStyle. It takes its thickness from the rollover default
        // instead of the cursor default, and both defaults are 2dp.
        cursorLineSecondaryStyle = new LineSeriesConfig(cursorLineColor, false, defaultRolloverStrokeThickness);

        new SolidFillStyle(rubberBandFillColor);

        rubberBandStrokeStyle = new LineSeriesConfig(rubberBandStrokeColor, false, defaultRolloverStrokeThickness);
        new TextStyle(0, 1);
        axisTooltipTextStyle = new TextStyle(axisTooltipTextColor, axisTooltipTextSize);
        new TextStyle(defaultTextColor, defaultTextSize2);
        // Of all the LineSeriesConfig styles built here, only this one and lineAnnotationStyle
        // pass true as the second argument.
        lineSeriesStyle = new LineSeriesConfig(lineSeriesColor, true, defaultStrokeThickness);
        new SolidFillStyle(mountainAreaColor);
        columnFillStyle = new SolidFillStyle(columnFillColor);
        columnLineStyle = new LineSeriesConfig(columnLineColor, false, defaultStrokeThickness);
        candleStickStrokeUpStyle = new LineSeriesConfig(candleStickStrokeUpColor, false, defaultStrokeThickness);
        candleStickStrokeDownStyle = new LineSeriesConfig(candleStickStrokeDownColor, false, defaultStrokeThickness);
        candleStickFillUpStyle = new SolidFillStyle(candleStickFillUpColor);
        candleStickFillDownStyle = new SolidFillStyle(candleStickFillDownColor);
        new SolidFillStyle(bandFillUpColor);
        new SolidFillStyle(bandFillDownColor);
        lineAnnotationStyle = new LineSeriesConfig(lineAnnotationLineColor, true, lineAnnotationLineThickness);
        textAnnotationStyle = new TextStyle(textAnnotationTextColor, textAnnotationTextSize);
        new SolidFillStyle(textAnnotationBackgroundColor);
        // The grip is built from the 1dp stroke, the 15dp radius and the grip stroke and
        // background colors, in that order.
        annotationGripsStyle = new CircleResizingGrip(defaultStrokeThickness, defaultGripRadius, defaultAnnotationGripsStrokeColor, defaultAnnotationGripsBackgroundColor);
        new TextStyle(defaultPieSegmentTitleTextColor, defaultPieSegmentTitleTextSize);
    }

    /**
     * Each getter returns the field set in the constructor, so every caller shares one instance
     * per style.
     */
    @Override
    public final LineSeriesConfig getColumnLineStyle() {
        return columnLineStyle;
    }

    @Override
    public final LineSeriesConfig getLineAnnotationStyle() {
        return lineAnnotationStyle;
    }

    @Override
    public final TextStyle getAxisTooltipTextStyle() {
        return axisTooltipTextStyle;
    }

    @Override
    public final SolidFillStyle getColumnFillStyle() {
        return columnFillStyle;
    }

    @Override
    public final TextStyle getTickTextStyle() {
        return tickTextStyle;
    }

    @Override
    public final CircleResizingGrip getAnnotationGripsStyle() {
        return annotationGripsStyle;
    }

    @Override
    public final LineSeriesConfig getCursorLineStyle() {
        return cursorLineStyle;
    }

    @Override
    public final TextStyle getTitleTextStyle() {
        return titleTextStyle;
    }

    /**
     * Returns a resource id, not a color value.
     */
    @Override
    public final int getAxisTooltipBackgroundId() {
        return axisTooltipBackgroundId;
    }

    @Override
    public final SolidFillStyle getCandleStickFillDownStyle() {
        return candleStickFillDownStyle;
    }

    @Override
    public final LineSeriesConfig getMinorGridLinesStyle() {
        return minorGridLinesStyle;
    }

    @Override
    public final LineSeriesConfig getCandleStickStrokeDownStyle() {
        return candleStickStrokeDownStyle;
    }

    @Override
    public final int getSciChartBackgroundId() {
        return sciChartBackgroundId;
    }

    @Override
    public final int getLabelBackgroundId() {
        return labelBackgroundId;
    }

    @Override
    public final LineSeriesConfig getRolloverLineStyle() {
        return rolloverLineStyle;
    }

    @Override
    public final SolidFillStyle getCandleStickFillUpStyle() {
        return candleStickFillUpStyle;
    }

    @Override
    public final LineSeriesConfig getCursorLineSecondaryStyle() {
        return cursorLineSecondaryStyle;
    }

    @Override
    public final LineSeriesConfig getLineSeriesStyle() {
        return lineSeriesStyle;
    }

    /**
     * Equals the themeResId given to the constructor, which is also the key that ThemeManager
     * caches this instance under.
     */
    @Override
    public final int getStyleId() {
        return styleResourceId;
    }

    /**
     * A pixel length, read with getDimension and left unrounded.
     */
    @Override
    public final float getMajorTickLength() {
        return majorTickLinesLength;
    }

    @Override
    public final float getMinorTickLength() {
        return minorTickLinesLength;
    }

    @Override
    public final SolidFillStyle getAxisBandsStyle() {
        return axisBandsStyle;
    }

    @Override
    public final LineSeriesConfig getMajorGridLinesStyle() {
        return majorGridLinesStyle;
    }

    @Override
    public final LineSeriesConfig getCandleStickStrokeUpStyle() {
        return candleStickStrokeUpStyle;
    }

    @Override
    public final LineSeriesConfig getRubberBandStrokeStyle() {
        return rubberBandStrokeStyle;
    }

    @Override
    public final SolidFillStyle getRenderableSeriesAreaFillStyle() {
        return renderableSeriesAreaFillStyle;
    }

    @Override
    public final LineSeriesConfig getRenderableSeriesAreaBorderStyle() {
        return renderableSeriesAreaBorderStyle;
    }

    @Override
    public final TextStyle getTextAnnotationStyle() {
        return textAnnotationStyle;
    }
}
