/*
 * Callback that receives a login outcome as a status, a message text and dispatch data.
 */
package app.trade;

public interface LoginListener {
    void onLoginResult(LoginStatus status, String message, String dispatchData);
}
