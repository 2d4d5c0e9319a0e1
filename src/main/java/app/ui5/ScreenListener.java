/*
 * Listener BaseLoginScreen reports to: login requests, session expiry and password-dialog
 * visibility, among other events.
 */
package app.ui5;

import app.message2.LoginParams;

public interface ScreenListener
{
    void onLoginRequired();
    void onReady();
    void onSessionExpired();
    void setBusy(boolean flag);
    void onBackPressed2();
    void onFinished();
    void sendRequest(BaseLoginScreen screen, LoginParams info);
    void setPasswordDialogShown(boolean flag);
}
