/*
 * Lists page modes as bare constants, None first; Full, Half, Quarter and Phone also appear in
 * DisplayMode.
 */
package app.model2;

public enum PageMode {
  None,
  Full,
  Half,
  Quarter,
  Phone,
  ChangePW,
  ChangePin,
  ForceChgPW,
  Historical,
  Futures,
  StockOpts,
  HK,
  US,
  AH,
  IPO,
  OpenAccount,
  Equity,
  Derivatives,
  Account,
  Chart,
  Detail,
  Compact,
  TLog,
  HKEx;
}
