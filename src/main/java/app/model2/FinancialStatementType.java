/*
 * Pairs each financial statement kind with a numeric code; None uses -1, and the codes skip
 * values, so they do not match ordinals.
 */
package app.model2;

public enum FinancialStatementType {
  None(-1),
    CompanySummary(0),
    ProfitLossAccount(3),
    BalanceSheet(4),
    FinancialRatio(5),
    CashFlowStatement(6),
    EntilementHistory(8),
    ListingStatistics(10);
  
  public int code = -1;
  
  FinancialStatementType(int code) {
    this.code = code;
  }
}
