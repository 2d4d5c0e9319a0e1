/*
 * Click handler whose actionId picks one of three login screen actions. An id of 0 empties the
 * password field and focuses it, and 1 submits the form through onLastFieldDone. Any other id
 * opens a popover at the URL from cacheManager.buildLogonUrl, anchored to the clicked view.
 */
package app.login;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final int actionId;
    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment loginFragment, int i) {
        this.actionId = i;
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.actionId;
        LoginFragment loginFragment = this.fragment;
        switch (i) {
            case 0:
                // Null when the inflated layout has no password field; the click then does
                // nothing.
                if (loginFragment.passwordField != null) {
                    loginFragment.passwordField.setText("");
                    loginFragment.passwordField.requestFocus();
                    break;
                }
                break;
            case 1:
                loginFragment.onLastFieldDone(v);
                break;
            default:
                int i2 = LoginFragment.DEFAULT_POS;
                loginFragment.showPopover(loginFragment.cacheManager.buildLogonUrl(), v);
                break;
        }
    }
}
