package app.chart3;

/**
 * TradeLogPanel treats HK and HKOMD alike; VN and VNNoChg both take the other path.
 */
public enum MarketType2 {
    HK,
    HKOMD,
    VN,
    VNNoChg
}
