package app.request;

import app.ui5.WorkspaceFragment;
import model.BaseRecord;

/**
 * Hands a record to a page as its reply, later on the thread it is posted to. Kind 7: the rights
 * ticket's own QueryOTP record, built when no OTP is needed, reaches the ticket as if the server had
 * answered, so the confirm page gets the order's figures.
 */
public final class RequestSendTask implements Runnable {
    public final WorkspaceFragment target;
    public final BaseRecord record;
    public final int kind;

    public RequestSendTask(WorkspaceFragment target, BaseRecord record, int kind) {
        this.target = target;
        this.record = record;
        this.kind = kind;
    }

    @Override
    public final void run() {
        target.onPriceUpdated(record);
    }
}
