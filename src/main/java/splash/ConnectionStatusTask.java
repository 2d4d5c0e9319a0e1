package splash;

import app.model2.OrderField;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

/**
 * Posted by RootBaseActivity when the info connection status changes: the status bar shows the
 * new state on the UI thread.
 */
public final class ConnectionStatusTask implements Runnable {
    public final int kind;
    public final RootBaseActivity activity;

    public ConnectionStatusTask(int kind, RootBaseActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        UCStatusView statusView = (UCStatusView) this.activity.viewHolder.statusView;
        if (statusView != null) {
            statusView.updateStatus(OrderField.InfoConnStatus, this.activity.session);
        }
    }
}
