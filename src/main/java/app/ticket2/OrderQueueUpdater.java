/*
 * Runnable that shows or hides an EquityTicketFragment's order queue view, loads a level into it,
 * and then resizes it inside its composite container for the given page.
 */
package app.ticket2;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

/**
 * Runnable to update order queue view visibility and data.
 * 更新委托队列视图可见性和数据
 */
public final class OrderQueueUpdater implements Runnable {

    public final  EquityTicketFragment controller;
    public final  boolean                hidden;
    public final  int                    pageIndex;
    public final  int                    rowIndex;
    public final  boolean                selected;

    /**
     * The argument order differs from the field order: rowIndex comes before selected, and
     * pageIndex is last.
     */
    public OrderQueueUpdater(EquityTicketFragment controller, boolean hidden, int rowIndex, boolean selected, int pageIndex) {
        this.controller = controller;
        this.hidden = hidden;
        this.rowIndex = rowIndex;
        this.selected = selected;
        this.pageIndex = pageIndex;
    }

    /**
     * 更新委托队列视图
     * Updates order queue view.
     */
    @Override
    public final void run() {
        OrderQueueViews views = controller.views;
        View _view = views.orderQueueView;
        if(_view != null) {
            // The level data and the height update still run when hidden is true.
            _view.setVisibility(hidden ? View.GONE : View.VISIBLE);
            OrderQueueView orderQueueView = views.orderQueueView;
            orderQueueView.setLevelData(rowIndex, selected, true);
            // compositeCtrl is not null-checked, so it must be set whenever orderQueueView is.
            views.compositeCtrl.setChildHeight(views.orderQueueView, pageIndex);
        }
    }
}
