/*
 * Shows Order rows as a one-section table whose adapter position 0 is a TableHeaderRow and whose
 * later positions are OrderRowView cells. Each builder reuses the holder stored in a recycled
 * view's tag or creates one, then applies cell size, table data, scroll offset and theme. Row
 * views observe the Order they show through OrderRowView.bindData, and bindItem ends that
 * observation.
 */
package app.order.view2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.order.Order;
import app.settings.AppSettings;
import app.lang.Language;
import app.table2.AbstractTableAdapter;
import app.table2.TableHeaderRow;

public final class OrderListAdapter extends AbstractTableAdapter {

    public static final int HEADER_TYPE;

    static {
        HEADER_TYPE = 0;
    }

    /**
     * Raw list that must hold only Order objects, since createItemView casts each element it reads
     * to Order.
     */
    public final ArrayList rows;

    public OrderListAdapter(final Activity activity, final CustListView target) {
        super(activity, target);
        rows = new ArrayList();
    }

    @Override
    public final View createItemView(final ViewGroup parent, View view, int sectionIndex, int row) {

        // The view's tag is taken as its OrderRowView holder; a null view or a null tag leads to
        // building a new row.
        OrderRowView orderRow = view != null ? (OrderRowView) view.getTag() : null;
        if(orderRow == null) {
            orderRow = new OrderRowView(activity, parent);
            orderRow.setSize(cellWidth, cellHeight);
            view = orderRow.getContentView();
        }
        orderRow.setHeaderHidden(true);
        orderRow.setData(sectionIndex, row, tableData);
        orderRow.layoutColumns(cellWidth, cellHeight);
        orderRow.scrollTo(scrollX);

        final AppSettings dimens = this.dimens;
        final Language language = dimens.language;
        orderRow.applyTheme(dimens.theme);
        final Order item;
        // An out-of-range row reads as null under the list's monitor; bindData then only drops the
        // previous order and refreshes.
        synchronized(rows) {
            item = row > -1 && row < rows.size()
                ? (Order)rows.get(row) : null;
        }
        // Moves the row's observer registration from any previous order to this one for the fields
        // in fieldOrder, then refreshes.
        orderRow.bindData(item, true);
        return view;
    }

    @Override
    public final View createSectionView(final int sectionIndex, View view, final ViewGroup parent) {

        TableHeaderRow row = view != null ? (TableHeaderRow) view.getTag() : null;
        if(row == null) {
            row = new TableHeaderRow(activity, parent);
            row.setSize(cellWidth, cellHeight);
            row.setHeaderHidden(true);
            view = row.getRowView();
        }
        row.bind(sectionIndex, tableData);
        row.resize(cellWidth, cellHeight);
        row.setScrollPos(scrollX);

        final AppSettings dimens = this.dimens;
        final Language language = dimens.language;
        row.refreshTexts();
        row.refreshColors();
        row.setSortState(sortKey, sortOrder);
        return view;
    }

    /**
     * bindData(null, false) unregisters the row from its current order and does not refresh its
     * cells.
     */
    @Override
    public final void bindItem(final Object view) {
        if(view instanceof OrderRowView) {
            ((OrderRowView)view).bindData(null, false);
        }
    }

    @Override
    public final int itemCountInSection(final int sectionIndex) {
        return rows.size();
    }

    @Override
    public final int sectionCount() {
        return 1;
    }

    @Override
    public final int getCount() {
        return rows.size() + 1 /* +1 for header row */;
    }

    @Override
    public final Object getItem(final int index) {
        return index == 0 ? null : rows.get(index - 1);
    }

    @Override
    public final int getItemViewType(final int position) {
        return position == 0 ? HEADER_TYPE : 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2 /* types*/;
    }

}
