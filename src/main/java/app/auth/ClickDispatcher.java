/*
 * Routes a click to one of two actions on an EquityLoginFragment, chosen by the mode fixed at
 * construction. Mode 0 clears the fragment's finishing flag and notifies its listener. Any other
 * mode shows the biometric prompt.
 */
package app.auth;

import android.view.View;

import app.res.StringRes;
import app.ui5.ScreenListener;
import app.util.AppHelper;

public final class ClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final EquityLoginFragment owner;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                EquityLoginFragment equityLoginFragment = this.owner;
                int i = EquityLoginFragment.NO_FLAGS;
                // The flag is cleared even when no listener is set.
                equityLoginFragment.finishing = false;
                ScreenListener screenListener = equityLoginFragment.listener;
                if (screenListener != null) {
                    screenListener.onFinished();
                    break;
                }
                break;
            // Every mode other than 0, such as 1, lands here.
            default:
                EquityLoginFragment equityLoginFragment2 = this.owner;
                int i2 = EquityLoginFragment.NO_FLAGS;
                equityLoginFragment2.showBiometricPrompt(AppHelper.getStringRes(StringRes.LBL_BIOMETRIC));
                break;
        }
    }

    public ClickDispatcher(EquityLoginFragment equityLoginFragment, int i) {
        this.mode = i;
        this.owner = equityLoginFragment;
    }
}
