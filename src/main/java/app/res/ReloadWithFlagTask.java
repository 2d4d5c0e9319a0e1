/*
 * Refreshes the owner's connections, with kind choosing the flag passed to
 * AppCoreDelegate.refreshConnections: kind 0 passes false and any other kind passes true.
 */
package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;

public final class ReloadWithFlagTask implements Runnable {
    public final int kind;
    public final AppCoreDelegate owner;

    public ReloadWithFlagTask(AppCoreDelegate owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AppCoreDelegate owner = this.owner;
        switch (kind) {
            case 0:
                AppCoreDelegate.refreshConnections(owner, false);
                return;
            default:
                AppCoreDelegate.refreshConnections(owner, true);
        }
    }
}
