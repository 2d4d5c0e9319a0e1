/*
 * Read-only set of chart styles (text, fill and line styles, grip style, tick lengths and
 * background resource ids) that StyledTheme fills from an Android style and ThemeManager hands to
 * ThemeConsumer callbacks.
 */
package theme;

import app.render.SolidFillStyle;
import app.render.LineSeriesConfig;
import app.render.TextStyle;

import annotations.CircleResizingGrip;

public interface Theme {
    LineSeriesConfig getLineSeriesStyle();

    LineSeriesConfig getColumnLineStyle();

    SolidFillStyle getColumnFillStyle();

    TextStyle getTickTextStyle();

    CircleResizingGrip getAnnotationGripsStyle();

    LineSeriesConfig getCursorLineStyle();

    LineSeriesConfig getMinorGridLinesStyle();

    /**
     * The style resource id the theme was built from.
     */
    int getStyleId();

    SolidFillStyle getCandleStickFillUpStyle();

    SolidFillStyle getAxisBandsStyle();

    float getMajorTickLength();

    LineSeriesConfig getRenderableSeriesAreaBorderStyle();

    SolidFillStyle getRenderableSeriesAreaFillStyle();

    float getMinorTickLength();

    LineSeriesConfig getMajorGridLinesStyle();

    LineSeriesConfig getCandleStickStrokeUpStyle();

    TextStyle getAxisTooltipTextStyle();

    LineSeriesConfig getRubberBandStrokeStyle();

    TextStyle getTitleTextStyle();

    SolidFillStyle getCandleStickFillDownStyle();

    /**
     * The three getters ending in Id return resource ids for the caller to resolve, not color
     * values.
     */
    int getLabelBackgroundId();

    LineSeriesConfig getRolloverLineStyle();

    int getSciChartBackgroundId();

    LineSeriesConfig getCursorLineSecondaryStyle();

    LineSeriesConfig getLineAnnotationStyle();

    int getAxisTooltipBackgroundId();

    LineSeriesConfig getCandleStickStrokeDownStyle();

    TextStyle getTextAnnotationStyle();
}
