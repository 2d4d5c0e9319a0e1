/*
 * Applies one of two view updates to an OtpFragment, chosen by mode, and is posted to the UI
 * thread by applyOtpEvent. Mode 0 sets the request-time caption and value. Any other mode sets the
 * open button's text: LBL_TOKENPRO when the OTP method is "Z" in any letter case, and LBL_ALERTPRO
 * otherwise.
 */
package app.auth;

import android.view.View;
import android.widget.Button;

import app.res.StringRes;
import app.util.AppHelper;

public final class OtpUpdateTask implements Runnable {
    public final int mode;
    public final OtpFragment owner;

    public OtpUpdateTask(final OtpFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                if (owner.views.reqTimeCaption != null)
                    owner.views.reqTimeCaption.setVisibility(owner.isSoftTokenMode() ? View.INVISIBLE : View.VISIBLE);

                if (owner.views.reqTimeValue != null)
                    owner.views.reqTimeValue.setVisibility(owner.isSoftTokenMode() ? View.INVISIBLE : View.VISIBLE);
                break;
            }
            default: {
                if (owner.views.openButton != null) {
                    String tokenType = owner.connectionModel.otpMethod;
                    if (tokenType == null) {
                        tokenType = "";
                    } else {
                        tokenType = tokenType.toUpperCase();
                    }
                    ((Button) owner.views.openButton).setText(AppHelper.getStringRes(tokenType.equals("Z") ? StringRes.LBL_TOKENPRO : StringRes.LBL_ALERTPRO));
                }
                break;
            }
        }
    }
}
