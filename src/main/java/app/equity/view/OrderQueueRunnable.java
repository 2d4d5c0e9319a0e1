package app.equity.view;

import app.quote4.ChannelInfo;
import app.quote4.QuoteDetailFragment;

/**
 * Sizes the quote detail page's order queue: one level when single (HK Pro account on a China
 * market), five otherwise, and the queue gets the given height where it is one of the composite's
 * sections (as LayoutSizeTask and OrderQueueUpdater give it).
 */
public final class OrderQueueRunnable implements Runnable {
    public final QuoteDetailFragment owner;
    public final boolean single;
    public final int height;

    public OrderQueueRunnable(QuoteDetailFragment owner, boolean single, int height) {
        this.owner = owner;
        this.single = single;
        this.height = height;
    }

    @Override
    public final void run() {
        ChannelInfo views = owner.views;
        if (views.orderQueueView == null) return;
        views.orderQueueView.setLevelData(single ? 1 : 5, true, true);
        if (views.compositeCtrl != null) {
            views.compositeCtrl.setChildHeight(views.orderQueueView, height);
        }
    }
}
