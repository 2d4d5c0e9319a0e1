package app.equity.view;

import android.view.ViewGroup;
import android.view.ViewParent;

import app.quote4.ChannelInfo;
import app.quote4.QuoteDetailFragment;

/**
 * Sizes the quote detail page's order queue: one level when single (HK Pro account on a China
 * market), five otherwise, and the queue's section of the composite gets the given height.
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
        ViewParent section = views.orderQueueView.getParent();
        if (views.compositeCtrl != null && section instanceof ViewGroup) {
            views.compositeCtrl.setChildHeight((ViewGroup) section, height);
        }
    }
}
