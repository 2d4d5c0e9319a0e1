/*
 * Lists transaction types as bare constants, with None first and All second.
 */
package app.model2;

public enum TransactionType {
  None,
  All,
  CashMovement,
  Interest,
  StockMovement,
  Trading,
  Mortgage,
  StockBorrowAndLending,
  PeriodicalFee,
  CashInAdvance,
  Entitlement,
  OnlineCashTransfer,
  OnlineEvnoTra;
}
