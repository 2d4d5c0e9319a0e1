/*
 * Lists setting items as bare constants with None first; no codes are attached, so only the name
 * or ordinal identifies them.
 */
package app.model2;

public enum SettingItem {
  None,
  Language,
  Theme,
  OrderType,
  ClearBrokerCache,
  ClearCache,
  UserInfo,
  TradeUserInfo,
  GalraTix,
  SystemInfo,
  Disclaimer,
  Help,
  DemoMode,
  Logout,
  TradeFuncEx,
  UpDown,
  ConfirmOrder,
  AccountEquity,
  AccountDerivatives,
  Report,
  Biometric,
  Diagnostic;
}
