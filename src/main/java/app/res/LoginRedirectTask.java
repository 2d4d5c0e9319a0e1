/*
 * Opens a login section on the app's root activity, chosen by mode: 0 opens LoginEquity and any
 * other mode opens LoginDerivatives. Without a root activity it does nothing.
 */
package app.res;

import app.model2.ModuleId;
import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

public final class LoginRedirectTask implements Runnable {
    public final int mode;
    public final AppCoreDelegate delegate;

    public LoginRedirectTask(AppCoreDelegate delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        BaseApplication app = this.delegate;
        // Listing default first does not change matching: mode 0 still goes to case 0, and only
        // other values reach default.
        switch (mode) {
            default:
                int state = AppCoreDelegate.STATE_INIT;
                RootBaseActivity root = app.rootActivity;
                if (root != null) {
                    root.openSection(ModuleId.LoginDerivatives);
                }
                break;
            case 0:
                int state2 = AppCoreDelegate.STATE_INIT;
                RootBaseActivity root2 = app.rootActivity;
                if (root2 != null) {
                    root2.openSection(ModuleId.LoginEquity);
                }
                break;
        }
    }
}
