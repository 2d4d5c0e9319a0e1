package app.res;

/**
 * Every kind calls refreshAccountState with true, so kind does not change the outcome.
 */
public final class ReloadTask implements Runnable {
    public final int kind;
    public final AppDelegate owner;

    public ReloadTask(AppDelegate owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AppDelegate owner = this.owner;
        switch (kind) {
            case 0:
                AppDelegate.refreshAccountState(owner, true);
                return;
            default:
                AppDelegate.refreshAccountState(owner, true);
        }
    }
}
