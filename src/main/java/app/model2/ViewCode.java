/*
 * Pairs view kinds with integer codes that can repeat; TLog and TLogOMD share 25, and StockHolding
 * and OrderBook share 38.
 */
package app.model2;

public enum ViewCode {
  None(0),
  Basic(29),
  TLog(25),
  TLogOMD(25),
  TopRanking(40),
  Watchlist(23),
  WatchlistCheck(23),
  Chart(24),
  Index(39),
  StockHolding(38),
  OrderBook(38);
  
  public int code = 0;
  
  ViewCode(int code) {
    this.code = code;
  }
}
