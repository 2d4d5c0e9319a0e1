/*
 * Adapter for one section of prices. Position 0 is the section header, and each later position
 * shows one `Double` from `values`. Header and row views are reused through the holder stored as
 * each view's tag, and a fresh layout is inflated only when no holder is found.
 */
package app.options;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import java.util.ArrayList;

import app.chart.ChartStyle;
import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.AppSettings;
import app.table.SectionListAdapter;

public final class OptionsListAdapter extends SectionListAdapter {

    /**
     * One `Double` per row; `getRowView` casts each entry to `Double`.
     */
    public final ArrayList values;

    @Override
    public final View getSectionHeaderView(int row, View contentView, ViewGroup parent) {
        OptionsHeaderHolder cell;
        if ( contentView != null ) {
            cell = (OptionsHeaderHolder) contentView.getTag();
        } else {
            cell = null;
        }

        // A view without an `OptionsHeaderHolder` tag gets a new holder and a newly inflated
        // header layout.
        if ( cell == null ) {
            cell = new OptionsHeaderHolder(this.activity, parent);
            View headerView = (ViewGroup) cell.activity.getLayoutInflater().inflate(LayoutRes.options_udrly_header_ctrl, cell.cellView, false);
            cell.cellHolder.view = headerView;
            headerView.setTag(cell);
            ChartStyle labels = cell.labels;
            labels.contractLabel = (TextView) headerView.findViewById(IdRes.lbl_Contract);
            labels.exPriceLabel = (TextView) headerView.findViewById(IdRes.lbl_ExPrice);
            contentView = cell.getCellView();
        }

        // Records the row, then runs the language and theme hooks, which are empty for this
        // holder.
        cell.lastRow = row;

        AppSettings appState = this.appState;
        cell.onMeasured(appState.language);
        cell.onDataChanged(appState.theme);
        return contentView;
    }

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final int getRowCount(int section) {
        return values.size();
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Two view types keep the list from handing a header view to a price row or the reverse.
        return position == 0 ? 0 : 1;
    }

    @Override
    public final int getCount() {
        // One extra position for the header.
        return values.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        // Shifts by one for the header, so position 3 returns `values.get(2)`.
        return position == 0 ? null : values.get(position - 1);
    }

    @Override
    public final View getRowView(ViewGroup parent, View contentView, int section, int row) {
        OptionsRowHolder cell;
        if ( contentView != null ) {
            cell = (OptionsRowHolder) contentView.getTag();
        } else {
            cell = null;
        }

        if ( cell == null ) {
            cell = new OptionsRowHolder(this.activity, parent);
            View rowView = (ViewGroup) cell.context.getLayoutInflater().inflate(LayoutRes.options_udrly_row_ctrl, cell.parentView, false);
            cell.cellHolder.view = rowView;
            rowView.setTag(cell);
            cell.cells.view = (TextView) rowView.findViewById(IdRes.lbl_Price);
            contentView = cell.getCellView();
        }

        // A row past the end of `values` keeps `NaN` as its price.
        double price = Double.NaN;
        if (row < values.size()) {
            ArrayList values = this.values;
            price = (Double)values.get(row);
        }

        cell.columnIndex = section;
        cell.rowIndex = row;

        AppSettings appState = this.appState;
        // `onUpdate` draws whatever price the holder still has; the `showPrice` after assigning
        // `price` is what leaves this row's value on screen.
        cell.onUpdate(appState.language);
        cell.applyHighlight(appState.theme);
        cell.price = price;
        cell.showPrice();
        return contentView;
    }

    public OptionsListAdapter(Activity activity, TCCustListView listView) {
        super(activity, listView);
        new ArrayList<>();
        values = new ArrayList<>();
    }
}
