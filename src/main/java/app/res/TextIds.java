/*
 * Copies seven generated string ids under their own names, so code can reach the chart, disclaimer
 * and quote-limit labels through this one class.
 */
package app.res;

/**
 * String ids (R.string).
 */
public final class TextIds {
    public static final int LBL_CHART_SETTING = R.string.LBL_CHART_SETTING;
    public static final int LBL_CHART_TYPE = R.string.LBL_CHART_TYPE;
    public static final int LBL_DATA_RANGE = R.string.LBL_DATA_RANGE;
    public static final int LBL_GALRATIX_DISCLAIMER = R.string.LBL_GALRATIX_DISCLAIMER;
    public static final int LBL_RSI = R.string.LBL_RSI;
    public static final int LBL_SMA = R.string.LBL_SMA;
    public static final int MSG_REALTIME_QUOTE_EXCEED_LIMIT = R.string.MSG_REALTIME_QUOTE_EXCEED_LIMIT;
}
