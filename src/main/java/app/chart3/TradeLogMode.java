/*
 * Market variants for the trade log. TradeLogPanel treats HK and HKOMD as one mode and VN and
 * VNNoChg as the other.
 */
package app.chart3;

public enum TradeLogMode {
    HK,
    HKOMD,
    VN,
    VNNoChg
}
