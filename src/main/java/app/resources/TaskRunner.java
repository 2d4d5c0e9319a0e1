package app.resources;

import app.update.UpdateChecker;

/**
 * Background work picked by kind, run directly (execute) or posted as a Runnable. Kind 1: the
 * broker list is read from its cache file (BrokerList.xml under the data folder, logos under
 * BrokerLogo) and handed to the broker checker's listener (NetworkMgr.handleBrokerList).
 */
public final class TaskRunner implements Runnable {
    public final Object target;
    public final String first;
    public final String second;
    public final int kind;

    public TaskRunner(Object target, String first, String second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public final void execute() {
        switch (kind) {
            case 1: {
                UpdateChecker checker = (UpdateChecker) target;
                // One load at a time; notifyListener clears updating again.
                if (checker == null || checker.updating) return;
                checker.updating = true;
                checker.cachePath = first;
                checker.tempPath = second;
                checker.notifyListener(checker.readCache());
                break;
            }
            default:
                throw new IllegalStateException("TaskRunner kind " + kind + " is not written yet");
        }
    }

    @Override
    public final void run() {
        execute();
    }
}
