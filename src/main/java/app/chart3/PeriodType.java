/*
 * Lists chart periods, each keeping its length in days; for example, SixMonth is 180.
 */
package app.chart3;

public enum PeriodType {
  OneMonth(30, "1M"), TwoMonth(60, "2M"), ThreeMonth(90, "3M"), SixMonth(180, "6M"), OneYear(365, "1Y");
  public final int days;
  PeriodType(int days, String text) {
    this.days = days;
  }
}
