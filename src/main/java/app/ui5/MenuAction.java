/*
 * Menu commands that a MenuActionListener receives through onMenuAction.
 */
package app.ui5;

public enum MenuAction {
    ChangePW,
    ChangePin,
    AccountID,
    TradeInfo,
    PinPeriod,
    Logout,
    Help,
    Report,
    SyncOrderBook,
    Diagnostic,
    Back
}
