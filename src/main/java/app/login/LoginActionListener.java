/*
 * Click handler for the login screen whose behaviour is fixed by actionId. An id of 0 hands a
 * NotifyAdapterTask with the fragment to AppHelper to run on the fragment's activity UI thread.
 * Any other id empties the login ID field and puts focus back in it.
 */
package app.login;

import android.view.View;

import app.resources.NotifyAdapterTask;

import app.util.AppHelper;

public final class LoginActionListener implements View.OnClickListener {
    public final int actionId;
    public final LoginFragment fragment;

    public LoginActionListener(LoginFragment loginFragment, int i) {
        this.actionId = i;
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.actionId != 0) {
            if (this.fragment.loginIdField != null) {
                this.fragment.loginIdField.setText("");
                this.fragment.loginIdField.requestFocus();
            }
            return;
        }
        LoginFragment loginFragment = this.fragment;
        AppHelper.runOnUiThread(new NotifyAdapterTask(28, loginFragment), loginFragment.activity);
    }
}
