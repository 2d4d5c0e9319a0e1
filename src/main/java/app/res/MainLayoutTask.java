/*
 * Runnable that either calls logoutFreeInfoStream(false) on the network manager (mode 0) or asks
 * the delegate's root activity to open the Main section (any other mode).
 */
package app.res;

import app.model2.ModuleId;
import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

public final class MainLayoutTask implements Runnable {
    public final int mode;
    public final AppCoreDelegate appCore;

    public MainLayoutTask(AppCoreDelegate appCore, int mode2) {
        this.mode = mode2;
        this.appCore = appCore;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int instanceCount = AppCoreDelegate.STATE_INIT;
                this.appCore.lifecycleHelper.logoutFreeInfoStream(Boolean.valueOf(false));
                return;
            }
            default: {
                int instanceCount = AppCoreDelegate.STATE_INIT;
                RootBaseActivity rootBaseActivity = this.appCore.rootActivity;
                // With no root activity set, this mode does nothing.
                if (rootBaseActivity != null) {
                    rootBaseActivity.openSection(ModuleId.Main);
                    return;
                }
                return;
            }
        }
    }
}
