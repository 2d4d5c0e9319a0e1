/*
 * Pairs widget kinds with integer codes that are neither unique nor ordered. Basic,
 * WatchlistCheck, Chart and Fundamental all use 84, and TopRanking, Watchlist and VelnoTorSub all
 * use 109. Any lookup from a code to a constant must therefore allow several matches.
 */
package app.model2;

public enum WidgetType {
  None(0),
    Basic(84),
    TLog(98),
    TLogOMD(99),
    TopRanking(109),
    Watchlist(109),
    WatchlistCheck(84),
    Chart(84),
    Index(65),
    StockHolding(85),
    OrderBook(102),
    IndexView(20),
    StockView(21),
    LimitAlert(27),
    LimitAlertSetting(28),
    Portfolio(29),
    Heatmap(30),
    Ticker(31),
    TRFBuySellView(32),
    PutThrough(33),
    AutoPortfolio(38),
    StockStatement(38),
    HistOrderBook(38),
    Quote(107),
    QuoteOMD(108),
    QuoteSub(86),
    Futures(68),
    FuturesUdrly(67),
    Fundamental(84),
    PMetrics(23),
    OrderQueue(69),
    InfoBar(83),
    VelnoTorSub(109),
    VelnoTorUdrly(97),
    Teletext(20),
    Ticket(69),
    SnapTicket(102),
    SnapStockHolding(102),
    SnapQuote(103),
    SnapQuoteOMD(104),
    SnapQuoteSub(105),
    SnapTopRanking(106),
    SnapWatchlist(106),
    SnapVelnoTorSub(106);
  
  public int code = 0;
  
  WidgetType(int code) {
    this.code = code;
  }
}
