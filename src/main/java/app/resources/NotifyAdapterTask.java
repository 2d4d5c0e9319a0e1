package app.resources;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import app.model2.ConnectionState;

/**
 * Task whose kind picks what it does to its target.
 * 10: after the G2FF login token is stored (RootBaseActivity.sendRequest), the derivatives
 *     login screen is set back to Disconnected, as UiTaskRunner(5) does for the equity screen
 *     and ActionRunnable(9) for the stock-options screen.
 * The other kinds are written with the callers that post them.
 */
public final class NotifyAdapterTask implements Runnable {
    public final int kind;
    public final Object target;

    public NotifyAdapterTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10:
                ((RootBaseActivity) target).secondaryConnection.setConnectionState(ConnectionState.Disconnected);
                break;
            default:
                throw new IllegalStateException("NotifyAdapterTask kind " + kind + " is not written yet");
        }
    }
}
