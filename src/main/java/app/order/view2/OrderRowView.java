/*
 * Renders one Order's execution details as a table row and keeps it current by observing that
 * order. As cells are created, createCell stores selected TextViews in viewCache by ordinal, and
 * bindField later writes formatted order values into those cached views. bindData moves the
 * observer registration between orders, updateContent binds every field in fieldOrder, and
 * onDataChanged rebinds a single field when the order reports a change.
 */
package app.order.view2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.news.NewsStoryViews;
import app.order.Order;
import app.table2.AbstractTableLayout;
import app.table2.CellInfo;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class OrderRowView extends AbstractTableLayout implements DataObserver {
    /**
     * Filled by createCell and read by bindField; its slots hold order values, e.g. titleView
     * receives the formatted price.
     */
    public final NewsStoryViews viewCache;
    /**
     * Fields the row registers for with its order and binds, in this order, during updateContent.
     */
    public final ArrayList fieldOrder;
    /**
     * Order currently observed; null when none is bound.
     */
    public Order currentData;

    public OrderRowView(final Activity activity, final ViewGroup parent) {
        super(activity, parent);
        this.viewCache = new NewsStoryViews(0);
        this.fieldOrder = new ArrayList();
        this.currentData = null;
        // Adjust some dimensions
        if ( metrics.deviceType == 3) {
            defaultRowHeight = 55;
            vPadding = 1;
        }
        // Set up field order
        fieldOrder.clear();
        fieldOrder.add(OrderField.Price);
        fieldOrder.add(OrderField.ExecQty);
        fieldOrder.add(OrderField.ExecAmt);
        fieldOrder.add(OrderField.ExecTime);
        fieldOrder.add(OrderField.MatchNum);
        fieldOrder.add(OrderField.VoidTradeUser);
    }

    @Override
    public final View createCell(int row, CellInfo cellInfo) {
        final View cellView = super.createCell(row, cellInfo);
        // Cells are matched by the ordinal of their order field
        switch(cellInfo.alignment.ordinal()) {
        case 510: viewCache.scrollView = (TextView) cellView; break;
        case 183: viewCache.titleView = (TextView) cellView; break;
        case 507: viewCache.dateTimeView = (TextView) cellView; break;
        case 509: viewCache.categoryView = (TextView) cellView; break;
        // This cell may wrap to two lines and ends in an ellipsis when the text is longer.
        case 508: {
        	viewCache.contentView = (TextView) cellView;
            ((TextView) viewCache.contentView).setMaxLines(2);
            ((TextView) viewCache.contentView).setSingleLine(false);
            ((TextView) viewCache.contentView).setEllipsize(TextUtils.TruncateAt.END);
        	}
        	break;
        case 848: viewCache.workspaceView = (TextView) cellView; break;
        default: break;
        }
        return cellView;
    }

    /**
     * Detaches from any bound order, without a refresh, before the superclass finaliser runs.
     */
    @Override
    public final void finalize() throws Throwable {
        bindData(null, false);
        super.finalize();
    }

    @Override
    public final void updateContent() {
        Order orderInfo = currentData;
        Order dummyData = null;
        // With no bound order, a blank Order(null) stands in so each field's cell is still
        // written.
        if(orderInfo == null) {
            dummyData = new Order(null);
            orderInfo = dummyData;
        }
        // layoutReady stays false for the whole pass and turns true only after every field in
        // fieldOrder has been bound.
        layoutReady = false;
        for(final OrderField key : (ArrayList<OrderField>)fieldOrder) {
            bindField(key, orderInfo);
        }
        layoutReady = true;
    }

    @Override
    public final void applyTheme(final ThemeColor theme) {
        super.applyTheme(theme);
    }

    @Override
    public final void onUpdate(final Language languagePack) {
    }

    @Override
    public final void onDataChanged(final ObserverRegistry sender, final OrderField field) {
        // Only Order senders are handled, and just the reported field is rebound rather than the
        // whole row.
        if(sender instanceof Order) {
            bindField(field, (Order)sender);
        }
    }

    /**
     * Unregisters from the old order before registering with the new one, so the row never
     * observes two orders at once; passing the same order re-registers it. A null order only
     * detaches, and reset calls refresh afterwards.
     */
    public final void bindData(final Order order, final boolean reset) {
        // Unregister and release old order data
        final ObserverRegistry oldData = currentData;
        if(oldData != null) {
            oldData.unregister(this);
            currentData = null;
        }
        // Install new data as source
        if(order != null) {
            currentData = order;
            order.addObservers((DataObserver)this, fieldOrder);
        }
        if(reset) {
            refresh();
        }
    }

    public final void bindField(final OrderField field, final Order orderInfo) {
        if(orderInfo == null || field == OrderField.None) return;
        TextView targetView = null;
        String value = "";
        // Ordinal 183 writes the price, 507 the executed quantity, 509 the executed amount and 508
        // the execution time, each formatted and set through applyText.
        switch(field.ordinal()) {
        case 183: {
            targetView = viewCache.titleView;
            value = ValueFormatter.format(QuoteField.FormatExecPrice,
                    orderInfo.price);
        	}
        	break;
        case 507: {
            targetView = viewCache.dateTimeView;
            value = ValueFormatter.format(
                    QuoteField.ExecQty, orderInfo.execQty);
        	}
        	break;
        case 509: {
            targetView = (TextView) viewCache.categoryView;
        	value = ValueFormatter.format(
                    QuoteField.FormatExecAmount, orderInfo.execAmt);
        	}
        	break;
        case 508: {
            targetView = (TextView) viewCache.contentView;
        	value = ValueFormatter.formatDate(
                    QuoteField.FormatExecTime, orderInfo.execTime);
        	}
        	break;
        // Ordinals 510 and 848 set styled text and return early, skipping applyText; 848 also
        // rewrites the order id cell that 510 fills.
        case 510:
            applyTextWithStyle((TextView) viewCache.scrollView, orderInfo.orderId, CellStyle.StyleVal);
            return;
        case 848:
            applyTextWithStyle((TextView) viewCache.workspaceView, orderInfo.voidTradeUser, CellStyle.StyleVal);
            applyTextWithStyle((TextView) viewCache.scrollView, orderInfo.orderId, CellStyle.StyleVal);
            return;
        default:
            return;
        }
        applyText(targetView, value);
    }
}
