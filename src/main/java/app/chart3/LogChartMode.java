/*
 * Lists five trade-log chart modes as plain constants with no fields or behaviour.
 */
package app.chart3;

public enum LogChartMode {

    TLogChartModeNone,
    TLogChartModeHorizontal,
    TLogChartModeVertical,
    TLogChartModeCompactH,
    TLogChartModeCompactV

}
