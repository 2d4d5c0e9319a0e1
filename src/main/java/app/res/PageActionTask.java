/*
 * Runs a mode-chosen action on a root activity. Mode 0 takes one branch, and every other mode
 * takes another that starts by calling closePopups(true, false).
 */
package app.res;

public final class PageActionTask implements Runnable {
    public final int mode;
    public final RootActivity owner;

    public PageActionTask(RootActivity rootActivity, int mode) {
        this.mode = mode;
        this.owner = rootActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        RootActivity rootActivity = this.owner;
        switch (mode) {
            case 0:
                rootActivity.getClass();
                throw null;
            default:
                rootActivity.closePopups(true, false);
                rootActivity.getClass();
                throw null;
        }
    }
}
