package app.res;

public final class ReloadWithFlagTask implements Runnable {
    public final int kind;
    public final AppDelegate owner;

    public ReloadWithFlagTask(AppDelegate owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AppDelegate owner = this.owner;
        // Kind 0 refreshes with false; any other kind refreshes with true.
        switch (kind) {
            case 0:
                AppDelegate.refreshAccountState(owner, false);
                return;
            default:
                AppDelegate.refreshAccountState(owner, true);
        }
    }
}
