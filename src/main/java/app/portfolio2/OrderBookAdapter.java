/*
 * Adapts a list of order codes to a single-section table. Position 0 is a header and every other
 * position is an order row. Row views are built once per OrderRowHolder and recycled through the
 * view tag. Each bind looks the code up in the inherited cache, resolves a matching quote, and
 * moves the holder's observer registrations from its previous order and quote to the new ones. The
 * futures and stock options flags switch the columns, the layout and the code normalization
 * between equity and derivative display.
 */
package app.portfolio2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model2.OrderField;
import app.order.Order3;
import app.quote3.Quote2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.SettingsClickListener;
import app.table.SectionListAdapter;
import app.ui2.UiUpdateTask;
import app.util.AppHelper;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import java.util.ArrayList;

public final class OrderBookAdapter extends SectionListAdapter {
    /**
     * Order codes in display order; row n shows rows.get(n), and the list size sets the row count.
     */
    public final ArrayList<String> rows = new ArrayList<>();
    /**
     * Copied into each holder only when the holder is created, so changing these flags later
     * affects only newly inflated rows.
     */
    public boolean futuresMode = false;
    public boolean stockOptionsMode = false;

    public OrderBookAdapter(final Activity activity, final TCCustListView listView) {
        super(activity, listView);
    }

    @Override
    public final int getCount() {
        // Starts at 1 to count the header; with one section and three codes the total is 1 + 3 =
        // 4.
        int count = 1;
        final int sectionCount = Math.max(1, 1);
        for (int section = 0; section < sectionCount; ++section) {
            count += this.getRowCount(section);
        }

        return count;
    }

    @Override
    public final Object getItem(final int position) {
        return null;
    }

    @Override
    public final int getItemViewType(final int position) {
        // Position 0 is the header (type 0) and every other position is an order row (type 1),
        // matching the two types reported by getViewTypeCount.
        int viewType = 1;
        if (position == 0) {
            viewType = 0;
        }

        return viewType;
    }

    @Override
    public final View getRowView(final ViewGroup parent, View convertView, final int column, final int row) {
        OrderRowHolder holder = null;
        // A recycled view carries its holder in its tag, so binding it skips inflation and the
        // label lookups.
        if (convertView != null) {
            holder = (OrderRowHolder) convertView.getTag();
        }

        if (holder == null) {
            holder = new OrderRowHolder(this.activity, parent);
            holder.futuresMode = this.futuresMode;
            holder.stockOptionsMode = this.stockOptionsMode;
            final ViewGroup rowView = (ViewGroup)holder.context.getLayoutInflater().inflate(LayoutRes.orderbook_row, holder.parentView, false);
            holder.cellHolder.view = rowView;
            rowView.setTag(holder);
            holder.cells.exchangeLabel = (TextView)rowView.findViewById(IdRes.lbl_Exchg);
            holder.cells.symbolLabel = (TextView)rowView.findViewById(IdRes.lbl_Symbol);
            holder.cells.nameLabel = (TextView)rowView.findViewById(IdRes.lbl_Name);
            holder.cells.orderTypeLabel = (TextView)rowView.findViewById(IdRes.lbl_OrderType);
            holder.cells.priceLabel = (TextView)rowView.findViewById(IdRes.lbl_Price);
            holder.cells.statusView = (TextView)rowView.findViewById(IdRes.lbl_Status);
            holder.cells.qtyLabel = (TextView)rowView.findViewById(IdRes.lbl_Qty);
            holder.cells.executedLabel = (TextView)rowView.findViewById(IdRes.lbl_Executed);
            holder.cells.bsLabel = (TextView)rowView.findViewById(IdRes.lbl_BS);
            // Buy/sell and exchange columns are only shown for equity orders
            if (holder.cells.bsLabel != null) {
                ((TextView)holder.cells.bsLabel).setVisibility(!holder.futuresMode && !holder.stockOptionsMode ? View.VISIBLE : View.GONE);
            }

            if ((TextView)holder.cells.exchangeLabel != null) {
                ((TextView)holder.cells.exchangeLabel).setVisibility(!holder.futuresMode && !holder.stockOptionsMode ? View.VISIBLE : View.GONE);
            }

            // In derivative modes the exchange column is hidden, so the symbol label is aligned to
            // the name label's left edge instead.
            if ((TextView)holder.cells.symbolLabel != null && (holder.futuresMode || holder.stockOptionsMode)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)((TextView)holder.cells.symbolLabel).getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ((TextView)holder.cells.nameLabel).getId());
                ((TextView)holder.cells.symbolLabel).setLayoutParams(layoutParams);
            }

            ((ViewGroup)holder.cellHolder.view).setOnClickListener(new SettingsClickListener(13, holder));
            convertView = holder.getCellView();
        }

        String orderCode = null;
        // A row index past the end of the list leaves the code null, and that null is passed to
        // the cache lookup as is.
        if (row < this.rows.size()) {
            orderCode = this.rows.get(row);
        }

        Quote2 quote = null;
        // This lookup passes true for the create flag, unlike the lookups in OrderBookView, which
        // pass false.
        final Order3 order = this.cache.getOrCreateOrder(orderCode, true, this.futuresMode, this.stockOptionsMode);
        if (order != null) {
            String quoteCode = order.symbol;
            // Equity quotes are keyed by a code normalized from symbol and market; derivative
            // quotes use the raw symbol.
            if (!this.futuresMode && !this.stockOptionsMode) {
                quoteCode = AppHelper.normalizeCode(order.symbol, order.market, 2);
            }

            quote = this.settings.getQuote(quoteCode, true);
        }

        holder.columnIndex = column;
        holder.rowIndex = row;
        holder.onUpdate(this.appState.language);
        holder.applyHighlight(this.appState.theme);
        // Drops the registration on the order this recycled holder showed before, so that order's
        // updates stop reaching the reused row.
        if (holder.order != null) {
            holder.order.unregister(holder);
            holder.order = null;
        }

        // initOrderFields rebuilds rowFields before registering, so the holder observes exactly
        // the eleven row fields.
        if (order != null) {
            holder.order = order;
            holder.initOrderFields();
            holder.order.addObservers(holder, holder.rowFields);
        }

        holder.ready = false;
        Order3 displayedOrder = holder.order;
        // With no order, the fields run against a blank Order3, so every field still gets an
        // update pass.
        if (displayedOrder == null) {
            displayedOrder = new Order3("");
        }

        // Iterates under the rowFields lock, the same lock initOrderFields takes while it rebuilds
        // the list.
        synchronized(holder.rowFields) {
            for (OrderField field : holder.rowFields) {
                holder.updateField(field, displayedOrder);
            }
        }

        AppHelper.runOnUiThread(new UiUpdateTask(15, holder));
        // The quote is attached last; setDataRecord moves the quote registration and fills the
        // name fields.
        holder.setDataRecord(quote);
        return convertView;
    }

    @Override
    public final int getRowCount(final int section) {
        return this.rows.size();
    }

    @Override
    public final View getSectionHeaderView(final int section, View convertView, final ViewGroup parent) {
        // Header holders are recycled the same way as row holders, through the view tag.
        OrderHeaderHolder holder = null;
        if (convertView != null) {
            holder = (OrderHeaderHolder) convertView.getTag();
        }

        if (holder == null) {
            holder = new OrderHeaderHolder(this.activity, parent);
            // Set only when the holder is created; it picks the derivative wording of the quantity
            // column title.
            holder.isDerivative = this.futuresMode || this.stockOptionsMode;
            final ViewGroup headerView = (ViewGroup)holder.activity.getLayoutInflater().inflate(LayoutRes.orderbook_header, holder.cellView, false);
            holder.cellHolder.view = headerView;
            headerView.setTag(holder);
            holder.headerViews.textA = (TextView)headerView.findViewById(IdRes.lbl_Name);
            holder.headerViews.textB = (TextView)headerView.findViewById(IdRes.lbl_Price);
            holder.headerViews.textC = (TextView)headerView.findViewById(IdRes.lbl_Qty);
            holder.headerViews.textD = (TextView)headerView.findViewById(IdRes.lbl_Status);
            convertView = holder.getCellView();
        }

        // onMeasured applies the header texts and onDataChanged applies the colours, on every
        // bind.
        holder.lastRow = section;
        holder.onMeasured(this.appState.language);
        holder.onDataChanged(this.appState.theme);
        return convertView;
    }

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

}
