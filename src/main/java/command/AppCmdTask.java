package command;

import app.order.confirm.OrderTicketFragment;
import app.order.confirm.TicketConfirmFragment;

/**
 * UI task (kind, target) that a page posts to redraw itself:
 * 5 the order confirm page rebuilds its sections and button in the current language;
 * 7 the order ticket redraws its price views after its detail panel opened or closed.
 */
public final class AppCmdTask implements Runnable {
    public final int kind;
    public final Object target;

    public AppCmdTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                TicketConfirmFragment page = (TicketConfirmFragment) target;
                page.buildSummaryItems();
                page.pushToAdapter();
                page.refreshActionButton();
                break;
            }
            case 7:
                ((OrderTicketFragment) target).updatePriceViews();
                break;
        }
    }
}
