/*
 * Keeps a root activity and a mode for running as a Runnable; its only constructor fixes the flag
 * to false.
 */
package app.res;

public final class DeferredTask implements Runnable {
    public final int mode;
    public final boolean flag;
    public final RootActivity owner;

    public DeferredTask(RootActivity rootActivity, int mode) {
        this.owner = rootActivity;
        this.mode = mode;
        this.flag = false;
    }

    @Override
    public final void run() {
        this.owner.getClass();
        throw null;
    }
}
