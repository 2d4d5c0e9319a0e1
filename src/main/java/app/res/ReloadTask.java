/*
 * Refreshes the owner's connections through AppCoreDelegate.refreshConnections with true; kind 0
 * and every other kind make the same call, so kind does not change the result.
 */
package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;

public final class ReloadTask implements Runnable {
    public final int kind;
    public final AppCoreDelegate owner;

    public ReloadTask(AppCoreDelegate owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AppCoreDelegate owner = this.owner;
        switch (kind) {
            case 0:
                AppCoreDelegate.refreshConnections(owner, true);
                return;
            default:
                AppCoreDelegate.refreshConnections(owner, true);
        }
    }
}
