/*
 * Applies the equity ticket's order-queue settings on the UI thread: derivative flag, visibility,
 * level data, then height.
 */
package app.ticket2;


import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

/** UI task of the equity ticket: the order queue's levels and height (0 and hidden when the queue is off). */
public final class LayoutSizeTask implements Runnable {
    public final EquityTicketFragment page;
    public final boolean hidden;
    public final int levels;
    public final boolean derivative;
    public final int height;

    public LayoutSizeTask(EquityTicketFragment page, boolean hidden, int levels, boolean derivative, int height) {
        this.page = page;
        this.hidden = hidden;
        this.levels = levels;
        this.derivative = derivative;
        this.height = height;
    }

    @Override
    public final void run() {
        OrderQueueView queue = page.views.orderQueueView;
        // Without a bound queue view nothing changes, not even the height.
        if (queue == null) return;
        queue.isDerivative = derivative;
        // The flag is inverted: hidden true turns the queue off.
        queue.showOrderQueue = !hidden;
        // Level data is set after both flags, so it runs with their new values.
        queue.setLevelData(levels, true, true);
        // The height is set only when the composite control exists.
        if (page.views.compositeCtrl != null) {
            page.views.compositeCtrl.setChildHeight(queue, height);
        }
    }
}
