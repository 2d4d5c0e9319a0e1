package app.listing;

import android.view.View;

import app.changepassword.OtpFragment;
import app.stock.DelayedUiUpdate;
import app.util.AppHelper;

/**
 * Click handler by kind. Kind 7: the OTP page's skip-authorization box flips the flag its result
 * carries (terminalFlag) and redraws the box.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 7: {
                OtpFragment fragment = (OtpFragment) target;
                fragment.terminalFlag = !fragment.terminalFlag;
                AppHelper.runOnUiThread(new DelayedUiUpdate(fragment, fragment.views.icon, fragment.terminalFlag, 1), fragment.activity2);
                break;
            }
            default:
                throw new IllegalStateException("ViewClickDispatcher kind " + kind + " is not written yet");
        }
    }
}
