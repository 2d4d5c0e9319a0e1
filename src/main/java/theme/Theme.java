package theme;

import app.render.FillStyle2;
import app.render.LineSeriesConfig;
import app.render.TextStyle;

import annotations.CircleResizingGrip;

/**
 * Style values a chart reads from a theme. In StyledTheme the int getters return Android resource
 * ids rather than colors, and tick lengths are in pixels.
 */
public interface Theme {
    LineSeriesConfig getLineSeriesStyle();

    LineSeriesConfig getColumnLineStyle();

    FillStyle2 getColumnFillStyle();

    TextStyle getTickTextStyle();

    CircleResizingGrip getAnnotationGripsStyle();

    LineSeriesConfig getCursorLineStyle();

    LineSeriesConfig getMinorGridLinesStyle();

    int getStyleId();

    FillStyle2 getCandleStickFillUpStyle();

    FillStyle2 getAxisBandsStyle();

    float getMajorTickLength();

    LineSeriesConfig getRenderableSeriesAreaBorderStyle();

    FillStyle2 getRenderableSeriesAreaFillStyle();

    float getMinorTickLength();

    LineSeriesConfig getMajorGridLinesStyle();

    LineSeriesConfig getCandleStickStrokeUpStyle();

    TextStyle getAxisTooltipTextStyle();

    LineSeriesConfig getRubberBandStrokeStyle();

    TextStyle getTitleTextStyle();

    FillStyle2 getCandleStickFillDownStyle();

    int getLabelBackgroundId();

    LineSeriesConfig getRolloverLineStyle();

    int getSciChartBackgroundId();

    LineSeriesConfig getCursorLineSecondaryStyle();

    LineSeriesConfig getLineAnnotationStyle();

    int getAxisTooltipBackgroundId();

    LineSeriesConfig getCandleStickStrokeDownStyle();

    TextStyle getTextAnnotationStyle();
}
