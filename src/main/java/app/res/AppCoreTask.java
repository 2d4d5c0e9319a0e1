/*
 * Runnable that holds a delegate and a mode. When run, mode 0 calls the network manager's
 * handleCcogInfoOff(false), and any other mode runs a kind-1 UiTask for the same delegate.
 */
package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;

public final class AppCoreTask implements Runnable {
    public final int mode;
    public final AppCoreDelegate appCore;

    public AppCoreTask(AppCoreDelegate appCore, int mode2) {
        this.mode = mode2;
        this.appCore = appCore;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int instanceCount = AppCoreDelegate.STATE_INIT;
                this.appCore.lifecycleHelper.handleCcogInfoOff(false);
                return;
            }
            // Every non-zero mode lands here. The UiTask is run directly, not posted, so it
            // executes on this task's own thread.
            default: {
                int instanceCount = AppCoreDelegate.STATE_INIT;
                // the delegate's scheduled step is the config reload it posts on start (UiTask kind 1)
                new app.gateway.UiTask(1, this.appCore).run();
                return;
            }
        }
    }
}
