package app.auth;

import android.view.View;
import app.res.StringRes;
import app.ui5.BaseLoginScreen;
import app.ui5.ScreenListener;
import app.util.AppHelper;

/**
 * Mode 0 clears finishing and notifies the listener, if any. Mode 2 sends the typed login, mode 3
 * opens the account page. Every other mode shows the biometric prompt with the LBL_BIOMETRIC text.
 */
public final class ActionClickListener implements View.OnClickListener
{
    public final int mode;
    public final DerivativesLoginFragment owner;

    public ActionClickListener(DerivativesLoginFragment owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        switch (mode)
        {
            case 0:
                BaseLoginScreen infoScreen = owner;
                int infoState = DerivativesLoginFragment.STATE_NONE;
                infoScreen.finishing = false;
                ScreenListener listener = infoScreen.listener;
                // With no listener set, the click only resets finishing.
                if (listener != null)
                    listener.onFinished();
                break;
            case 2:
                // Login button: the typed id and password are sent.
                owner.onLastFieldDone(v);
                break;
            case 3:
                owner.onOpenAccountClick(v);
                break;
            default:
                BaseLoginScreen loginScreen = owner;
                int loginState = DerivativesLoginFragment.STATE_NONE;
                loginScreen.showBiometricPrompt(AppHelper.getStringRes(StringRes.LBL_BIOMETRIC));
                break;
        }
    }
}
