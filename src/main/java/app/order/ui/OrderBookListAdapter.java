/*
 * A table adapter with one section of order rows under a header row. List position 0 is the header
 * (view type 0) and every later position is an order row (view type 1), so the count is always one
 * more than the number of rows. Each order row is paired with the first quote in orderFilters
 * whose symbol matches, and it is shown checked when its code appears in selectedIds. Recycled
 * views are reused through their tag and then fully rebound on every call.
 */
package app.order.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.model2.CountryCode;
import app.model2.MarketCode;
import app.quote3.Quote2;
import app.order.Order3;
import app.res.FlagViewUpdateTask;
import app.settings.AppSettings;
import app.table2.AbstractTableAdapter;
import app.table2.TableHeaderRow;
import app.util.AppHelper;
import app.lang.Language;

public final class OrderBookListAdapter extends AbstractTableAdapter
{
    /**
     * rows holds Order3 items and orderFilters holds Quote2 candidates for symbol matching.
     * selectedIds holds the codes of checked orders and is read while synchronized on itself.
     */
    public final ArrayList rows = new ArrayList();
    public final ArrayList orderFilters = new ArrayList();
    public final ArrayList selectedIds = new ArrayList();

    /**
     * False only when marketType is VN and layoutType is 3. It is passed to setHeaderHidden for
     * both header and order rows.
     */
    public boolean showSeparator = true;

    public OrderBookListAdapter(Activity activity, CustListView listView)
    {
        super(activity, listView);
        AppSettings opts = this.dimens;
        this.showSeparator = opts.marketType != CountryCode.VN || opts.layoutType != 3;
    }

    @Override
    public final void bindItem(Object item)
    {
        if (item instanceof OrderItemView)
        {
            OrderItemView holder = (OrderItemView)item;
            holder.setData(null, null, false);
        }
    }

    @Override
    public final int itemCountInSection(int section)
    {
        return this.rows.size();
    }

    @Override
    public final int sectionCount()
    {
        return 1;
    }

    @Override
    public final int getCount()
    {
        return this.rows.size() + 1;
    }

    @Override
    public final Object getItem(int position)
    {
        return position == 0 ? null : this.rows.get(position - 1);
    }

    @Override
    public final int getItemViewType(int position)
    {
        return position == 0 ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public final View createSectionView(int section, View row, ViewGroup parent)
    {
        TableHeaderRow holder = null;
        if (row != null)
            holder = (TableHeaderRow)row.getTag();
        if (holder == null)
        {
            holder = new TableHeaderRow(this.activity, parent);
            holder.setSize(this.cellWidth, this.cellHeight);
            row = holder.getRowView();
        }
        holder.setHeaderHidden(this.showSeparator);
        holder.bind(section, this.tableData);
        holder.resize(this.cellWidth, this.cellHeight);
        holder.setScrollPos(this.scrollX);
        Language lang = this.dimens.language;
        holder.refreshTexts();
        holder.refreshColors();
        holder.setSortState(this.sortKey, this.sortOrder);
        return row;
    }

    @Override
    public final View createItemView(ViewGroup parent, View row, int section, int position)
    {
        OrderItemView holder = null;
        if (row != null)
            holder = (OrderItemView)row.getTag();
        if (holder == null)
        {
            holder = new OrderItemView(this.activity, parent);
            holder.setSize(this.cellWidth, this.cellHeight);
            row = holder.getContentView();
        }
        holder.setHeaderHidden(this.showSeparator);
        holder.setData(section, position, this.tableData);
        holder.layoutColumns(this.cellWidth, this.cellHeight);
        holder.scrollTo(this.scrollX);
        Language lang = this.dimens.language;
        holder.updateContent();
        holder.applyTheme(this.dimens.theme);
        Order3 item = position > -1 && position < this.rows.size() ? (Order3) this.rows.get(position) : null;
        String code = item.symbol;
        MarketCode market = item.market;
        Quote2 quote = null;
        if (!TextUtils.isEmpty(code))
        {
            code = AppHelper.normalizeCode(code, market, 2);
            for(Quote2 candidate : (ArrayList<Quote2>)this.orderFilters)
            {
                if (candidate != null && AppHelper.isSameSymbol(candidate.ric, code))
                {
                    quote = candidate;
                    break;
                }
            }
        }
        holder.setData(item, quote, true);
        String orderId = item.code;
        boolean isChecked = false;
        if (!TextUtils.isEmpty(orderId))
        {
            synchronized(this.selectedIds)
            {
                for(String selected : (ArrayList<String>)this.selectedIds)
                {
                    if (selected.equals(orderId))
                    {
                        isChecked = true;
                        break;
                    }
                }
            }
        }
        // The check-state update is posted to the UI thread only when the holder's current state
        // differs.
        if (holder.checked != isChecked)
            AppHelper.runOnUiThread(new FlagViewUpdateTask(holder, isChecked, 8), holder.activity);
        return row;
    }
}
