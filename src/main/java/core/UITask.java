package core;

import app.order.confirm.TicketConfirmFragment;

/**
 * UI task (kind, target):
 * 26 the order confirm page restyles its confirm button for the current theme.
 */
public final class UITask implements Runnable {
    public final int kind;
    public final Object target;

    public UITask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 26:
                ((TicketConfirmFragment) target).refreshActionButton();
                break;
        }
    }
}
