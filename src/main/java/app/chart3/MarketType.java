/*
 * Lists market kinds, each with a fixed integer code from 0 to 5.
 */
package app.chart3;

public enum MarketType {
  HK(0), HKNoPrice(1), VN(2), TC(3), TCNOPrice(4), TCDerivaties(5);
  public final int code;
  MarketType(int id) { code = id; }
}
