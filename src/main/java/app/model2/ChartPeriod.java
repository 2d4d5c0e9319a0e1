/*
 * Lists chart time periods as plain constants, with None declared first.
 */
package app.model2;

public enum ChartPeriod {
  None,
    Tick,
    OneMin,
    FiveMins,
    Day,
    Week,
    Month,
    Year,
    TwoMonths,
    ThreeMonths,
    SixMonths,
    FF;
}
