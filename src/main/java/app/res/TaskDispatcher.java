/*
 * Uses kind to pick the target type and what to do with two int values. Kind 0 creates the host's
 * shared popover with the host as its listener. Kind 1 uses trueValue and falseValue as background
 * resources for the selected and unselected buttons of a MelbeLioFragment. Other kinds pass both
 * values to TicketFragment.showPopover.
 */
package app.res;

import android.view.View;

import app.changepassword.OtpFragment;
import app.order.confirm.TicketFragment;
import app.popover.Gravity2;
import app.popover.PopoverFragment;
import app.trade.ui.MelbeLioFragment;
import app.trade.ui.DataContext;
import app.ui4.WebPageView;

public final class TaskDispatcher implements Runnable {
    public final int kind;
    public final Object target;
    public final int trueValue;
    public final int falseValue;

    public TaskDispatcher(Object target, int trueValue, int falseValue, int kind) {
        this.kind = kind;
        this.target = target;
        this.trueValue = trueValue;
        this.falseValue = falseValue;
    }

    @Override
    public final void run() {
        Gravity2 gravity = Gravity2.None;
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                RootActivity host = (RootActivity) target;
                PopoverFragment popover = host.commonPopover;
                // An existing popover is kept and nothing more is done.
                if (popover != null) {
                    return;
                }
                if (popover == null) {
                    (host.commonPopover = new PopoverFragment()).listener = host;
                }
                WebPageView marketPanel = host.webPage;
                host.getClass();
                throw null;
            }
            case 1: {
                MelbeLioFragment fragment = (MelbeLioFragment) target;
                DataContext views = fragment.views; // the price, trigger, stop and quantity buttons
                View tab0 = views.btnPrice1;
                if (tab0 == null) return; // the constructor's refresh runs before onCreateView finds the buttons
                // Exactly one of the four buttons gets trueValue, the one whose index equals mode.
                // For example, mode 2 highlights btnPrice3. A mode outside 0 to 3 leaves all four
                // with falseValue.
                tab0.setBackgroundResource(fragment.mode == 0 ? trueValue : falseValue);
                // The other three buttons have no null check of their own, so they must be bound
                // whenever btnPrice1 is.
                views.btnPrice2.setBackgroundResource(fragment.mode == 1 ? trueValue : falseValue);
                views.btnPrice3.setBackgroundResource(fragment.mode == 2 ? trueValue : falseValue);
                views.btnQty.setBackgroundResource(fragment.mode != 3 ? falseValue : trueValue);
                return;
            }
            default: {
                TicketFragment fragment = (TicketFragment) target;
                int defaultMode = TicketFragment.DEFAULT_MODE;
                // The dismissed state is cleared before showing again, with Gravity2.None: showPopover
                // shows a new popover, and DialogFragment.show clears its dismissed state.
                OtpFragment orderCallback = fragment.orderCallback;
                // The two ints go through as the popover's first two arguments, with the order
                // callback as its listener argument.
                fragment.showPopover(trueValue, falseValue, null, orderCallback, gravity, true);
            }
        }
    }
}
