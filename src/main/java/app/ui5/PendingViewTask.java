/*
 * Runnable that shows a popover, chosen by kind. Kind 0 treats target as a BaseLoginScreen and
 * shows its forgot-password page under the tag "forgotVC" when the popover and hostView exist. Any
 * other kind treats target as an OrderBookFragment, shows its detail popup, and schedules a
 * ViewUpdateTask.
 */
package app.ui5;

import android.os.Handler;
import android.os.Looper;

import app.base.EmptyFragment;
import app.order.ui.OrderBookFragment;
import app.popover.Gravity2;
import app.res.ViewUpdateTask;

public final class PendingViewTask implements Runnable
{
    public final EmptyFragment target;
    public final int xPos, yPos, kind;

    public PendingViewTask(EmptyFragment toShow, int x, int y, int K)
    {
        this.kind = K;
        this.target = toShow;
        this.xPos = x;
        this.yPos = y;
    }

    @Override
    public void run()
    {
        switch (kind)
        {
            case 0:
                BaseLoginScreen view = (BaseLoginScreen)target;
                if (view.popover != null && view.hostView != null)
                {
                    view.popover.showAnchored(xPos, yPos, null, view.loginForm, Gravity2.None, true);
                    view.popover.show(view.hostView, "forgotVC");
                }
                break;
            default:
                OrderBookFragment orderBook = (OrderBookFragment)target;
                orderBook.showPopover(xPos, yPos, null, orderBook.detailPopup, Gravity2.None, true);
                // The ViewUpdateTask with 15 runs on the main looper 500 ms after the detail popup
                // is shown.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(new ViewUpdateTask(15, this), 500);
                break;
        }
    }
}
