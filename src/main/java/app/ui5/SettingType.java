/*
 * Kinds of setting entries, with None first at ordinal zero.
 */
package app.ui5;

public enum SettingType {
    None,
    Languages,
    Theme,
    OrderType,
    ClearCache,
    UserInfo,
    TradeUserInfo,
    GalraTix,
    SystemInfo,
    Disclaimer,
    DemoMode,
    Logout,
    TradeFuncEx,
    PINPeriod,
    AccountID,
    Help
}
