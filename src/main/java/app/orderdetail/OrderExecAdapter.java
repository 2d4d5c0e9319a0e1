/*
 * List adapter for the execution table: one section whose rows are the Order objects in items,
 * preceded by a single header row. getSectionHeaderView and getRowView reuse views by reading the
 * holder stored as the view's tag, and inflate and wire the five text fields only when no holder
 * exists. Each time a row is bound, its holder is moved as an observer from its previous order to
 * the new one, so later field changes refresh only that row.
 */
package app.orderdetail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import app.base.ActionClickListener;
import app.base.ObserverRegistry;
import app.priralor.RowViewHolder;
import app.model2.OrderField;
import app.order.Order;
import app.res.IdRes;
import app.res.LayoutRes;
import app.table.SectionListAdapter;
import app.table.TitleViews;

import java.util.ArrayList;

public final class OrderExecAdapter extends SectionListAdapter {

    /**
     * Row data: getRowView indexes it by row number, and getItem shifts the position by one to
     * leave room for the header.
     */
    public final ArrayList items = new ArrayList();

    public OrderExecAdapter(Activity $parent, TCCustListView $table) {
        super($parent, $table);
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getRowCount(int $section) {
        return this.items.size();
    }

    @Override
    public View getSectionHeaderView(int $section, View $view, ViewGroup $list) {
        // A recycled view carries its holder as its tag; a null view or a view without a tag gets
        // a new holder and a new layout.
        OrderExecHeaderHolder holder = ($view != null) ? (OrderExecHeaderHolder) $view.getTag() : null;
        if (holder == null) {
            holder = new OrderExecHeaderHolder(this.activity, $list);

            // The inflated header becomes the holder's cell view and is tagged with the holder,
            // which is how the next call finds it for reuse.
            View cellView = (ViewGroup) holder.activity.getLayoutInflater().inflate(LayoutRes.order_exec_table_header, holder.cellView, false);
            holder.cellHolder.view = cellView;
            cellView.setTag(holder);

            TitleViews cellViews = holder.headerViews;
            // The header uses the same five ids as the row layout: match id, quantity, price,
            // broker and date, stored in the TitleViews fields as they are named.
            cellViews.titleLabel = (TextView) cellView.findViewById(IdRes.lbl_MatchID);
            cellViews.contentView = (TextView) cellView.findViewById(IdRes.lbl_Qty);
            cellViews.titleTopImage = (TextView) cellView.findViewById(IdRes.lbl_Price);
            cellViews.titleBar = (TextView) cellView.findViewById(IdRes.lbl_BrokerID);
            cellViews.backButton = (TextView) cellView.findViewById(IdRes.lbl_Date);

            // $view is replaced only when the header is newly built; a reused view is returned
            // unchanged.
            $view = holder.getCellView();
        }

        // Bind and Apply
        holder.lastRow = $section;
        holder.onMeasured(this.appState.language);
        holder.onDataChanged(this.appState.theme);

        return $view;
    }

    @Override
    public View getRowView(ViewGroup $list, View $view, int $section, int $row) {
        Order order = null;

        // Holders are reused the same way as in the header: the tag identifies an already wired
        // row.
        OrderExecRowHolder holder = ($view != null) ? (OrderExecRowHolder) $view.getTag() : null;
        if (holder == null) {
            holder = new OrderExecRowHolder(this.activity, $list);

            View cellView = (ViewGroup) holder.context.getLayoutInflater().inflate(LayoutRes.order_exec_table_row, holder.parentView, false);
            holder.cellHolder.view = cellView;
            cellView.setTag(holder);

            RowViewHolder cellViews = holder.rowViews;
            cellViews.primaryText = (TextView) cellView.findViewById(IdRes.lbl_MatchID);
            cellViews.secondaryText = (TextView) cellView.findViewById(IdRes.lbl_Qty);
            cellViews.valueText = (TextView) cellView.findViewById(IdRes.lbl_Price);
            cellViews.captionText = (TextView) cellView.findViewById(IdRes.lbl_BrokerID);
            cellViews.divider = (TextView) cellView.findViewById(IdRes.lbl_Date);
            ((ViewGroup) holder.cellHolder.view).setOnClickListener(new ActionClickListener(17, holder));

            $view = holder.getCellView();
        }

        // A row past the end of items leaves order null, so the holder is unbound and its cells
        // are filled from an empty Order("").
        if ($row < this.items.size()) {
            order = (Order) this.items.get($row);
        }

        // Bind and Apply
        holder.columnIndex = $section;
        holder.rowIndex = $row;
        holder.onUpdate(this.appState.language);
        holder.applyHighlight(this.appState.theme);

        // Move the row's observer from the old order to the new one
        ObserverRegistry oldOrder = holder.order;
        if (oldOrder != null) {
            oldOrder.unregister(holder);
            holder.order = null;
        }
        if (order != null) {
            holder.order = order;
            // visibleColumns is rebuilt before it is passed as the set of fields to observe on the
            // new order.
            holder.resetColumns();
            holder.order.addObservers(holder, holder.visibleColumns);
        }
        holder.ready = false;

        Order rowData = (holder.order != null) ? holder.order : new Order("");
        // The lock is the same one resetColumns takes, so the list is not rebuilt while the cells
        // are being filled.
        synchronized (holder.visibleColumns) {
            for (OrderField column : (ArrayList<OrderField>) holder.visibleColumns) {
                holder.fillCell(column, rowData);
            }
        }

        return $view;
    }

    /**
     * For example, three executions give a count of 4, with position 0 being the header.
     */
    @Override
    public int getCount() {
        // 1 Header
        return this.items.size() + 1;
    }

    @Override
    public Object getItem(int $position) {
        // Position 0 is the header and has no item; position p maps to items[p - 1].
        return ($position > 0) ? this.items.get($position - 1) : null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int $position) {
        // The two types match getViewTypeCount: 0 for the header at position 0 and 1 for every
        // row, so header and row views are never recycled into each other.
        int result = 1;

        // 0 = Header
        if ($position != 0) {
            return result;
        } else {
            return 0;
        }
    }


}
