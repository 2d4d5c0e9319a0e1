package app.login;

import android.app.Dialog;

import com.taltelin.mobilecore.AppCoreDelegate;

import app.res.BaseApplication;
import app.ui5.BaseLoginScreen;

/**
 * A login screen's dialog whose button app.trade.quote.ActionClickListener kind 4 handles (no page
 * posts that kind yet). state is an unboxed value (EnumInts): 1 closes, 0 retries a pending login.
 * Resetting the session and starting the login are the application's.
 */
public class LoginDialogFragment {
    public int state;
    public boolean pending;
    public BaseLoginScreen loginScreen;
    public boolean cancelled;
    public Dialog dialog;

    public void resetSession() {
        ((AppCoreDelegate) BaseApplication.appContext).clearUserSession();
    }

    public void startLogin() {
        ((AppCoreDelegate) BaseApplication.appContext).startLogin();
    }
}
