package app.resources;

import app.auth.EquityLoginFragment;
import app.res.StringRes;
import app.util.AppHelper;

/**
 * UI task posted after a login screen has opened a web page as its overlay. Kind 8: the equity
 * login's reset-password page gets its title.
 */
public final class ActionTask implements Runnable {
    public final int kind;
    public final Object target;

    public ActionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8:
                ((EquityLoginFragment) target).biometricController.setTitleText(AppHelper.getStringRes(StringRes.BTN_FORGOT_PW));
                break;
            default:
                throw new IllegalStateException("ActionTask kind " + kind + " is not written yet");
        }
    }
}
