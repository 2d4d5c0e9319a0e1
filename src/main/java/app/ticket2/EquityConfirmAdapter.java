/*
 * Fills the sectioned list on the equity order confirmation screen from items, a list of RowItem
 * sections, and one shared order. Header and row cells each keep a holder in the view tag, so a
 * recycled view is bound again rather than inflated again. Each bind drops the holder's previous
 * order and takes the current one. Titles and values come from switches on OrderField ordinals
 * that read fields of the order, while Charges sections read order.points instead. The loading and
 * empty flags collapse the list to no sections, a single view type and hidden holders.
 */
package app.ticket2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import java.util.ArrayList;
import java.util.Locale;

import app.model2.OrderField;
import app.order.PriceBar;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.UiTaskRunner;
import app.table.SectionListAdapter;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import model.ChartSeries;

/**
 * Section list for the equity order confirmation. Each RowItem in items is one section: a header
 * plus its rows. A Charges section takes its rows from order.points instead of subItems.
 */
public final class EquityConfirmAdapter extends SectionListAdapter
{

    /**
     * Sections in display order. Each element is cast to RowItem, and an index at or past the end
     * reads as a missing section.
     */
    public final ArrayList items;
    /**
     * Source of every cell's text. While it is null, binding a header or row leaves that cell's
     * text untouched.
     */
    public ChartSeries order;
    /**
     * Either this or empty makes getSectionCount return 0, getViewTypeCount return 1 and
     * getItemViewType return 0 for every position.
     */
    public boolean loading;
    public boolean empty;

    public EquityConfirmAdapter(Activity activity, TCCustListView view)
    {
        super(activity, view);
        items = new ArrayList();
        order = null;
        loading = false;
        empty = false;
    }

    @Override
    public final View getSectionHeaderView(int i, View view, ViewGroup viewgroup)
    {
        String title = null;
        HeaderHolder holder = null;
        // A recycled view without a HeaderHolder tag falls through to a fresh holder below.
        if (view != null)
        {
            holder = (HeaderHolder)view.getTag();
        }
        // 0 is View.VISIBLE; it becomes 8, View.GONE, when the holder is hidden.
        int visibility = 0;
        if (holder == null)
        {
            holder = new HeaderHolder(activity, viewgroup);
            // The cell is inflated without attaching it to the parent. The tag set next is what
            // lets later calls reuse the holder.
            View cell = (ViewGroup)holder.activity.getLayoutInflater().inflate(LayoutRes.ticket_equity_confirm_header_ctrl, holder.cellView, false);
            holder.cellHolder.view = cell;
            cell.setTag(holder);
            holder.views.title = (TextView)cell.findViewById(IdRes.lbl_Title);
            holder.views.value = (TextView)cell.findViewById(IdRes.lbl_Value);
            holder.views.unit = (TextView)cell.findViewById(IdRes.lbl_Unit);
            holder.views.separatorH1 = cell.findViewById(IdRes.viewSepH1);
            holder.views.separatorH2 = cell.findViewById(IdRes.viewSepH2);
            holder.views.imageSeparator = (ImageView)cell.findViewById(IdRes.imgView_imgSep);
            // Fixed at creation, so a reused holder keeps the loading/empty state from when its
            // cell was first made.
            holder.hidden = loading || empty;
            view = holder.getCellView();
        }
        RowItem item;
        // An out-of-range section yields kind None, so no text is posted, but theme and visibility
        // still apply.
        if (i < items.size())
        {
            item = (RowItem)items.get(i);
        } else
        {
            item = null;
        }
        OrderField kind;
        if (item != null)
        {
            kind = item.kind;
        } else
        {
            kind = OrderField.None;
        }
        holder.lastRow = i;
        // Recolors the background and title from the current theme on every bind, not only on
        // creation.
        holder.onDataChanged(appState.theme);
        ChartSeries current = order;
        // Cleared first so that a null order leaves no stale order on the holder.
        if (holder.order != null)
        {
            holder.order = null;
        }
        HeaderViews views = holder.views;
        if (current != null)
        {
            holder.order = current;
            if (kind != OrderField.None)
            {
                // The unit is "-" whenever TextUtils.isEmpty(current.seriesSymbol) holds.
                String unit = !TextUtils.isEmpty(current.seriesSymbol) ? current.seriesSymbol : "-";
                String value;
                // Cases are OrderField ordinals
                switch (kind.ordinal())
                {
                // Ordinal 183 leaves the title blank and shows scaledBid.
                case 183:
                    value = ValueFormatter.format(QuoteField.TicketCharges, current.scaledBid);
                    title = "";
                    break;

                case 817:
                    title = AppHelper.getStringRes(StringRes.LBL_EST_CONSIDERATION);
                    value = ValueFormatter.format(QuoteField.TicketCharges, current.total);
                    break;

                case 823:
                    title = AppHelper.getStringRes(StringRes.LBL_EST_CHARGES);
                    value = ValueFormatter.format(QuoteField.TicketCharges, current.deviation);
                    break;

                // Unknown kinds post null for both title and value.
                default:
                    value = null;
                    break;
                }
                // Text goes through the holder's post method rather than a direct setText.
                holder.postTextUpdate(views.title, title);
                holder.postTextUpdate(views.value, value);
                holder.postTextUpdate(views.unit, unit);
            }
        }
        if (holder.hidden)
        {
            visibility = 8;
        }
        views.title.setVisibility(visibility);
        views.value.setVisibility(visibility);
        views.unit.setVisibility(visibility);
        views.separatorH2.setVisibility(visibility);
        // Section 0 leaves its top separators as inflated; later sections show or hide them
        // together with the text.
        if (holder.lastRow != 0)
        {
            ((ImageView)views.imageSeparator).setVisibility(visibility);
            views.separatorH1.setVisibility(visibility);
        }
        // Queued on the UI thread with the holder after all text has been posted.
        AppHelper.runOnUiThread(new UiTaskRunner(17, holder));
        return view;
    }

    @Override
    public final View getRowView(ViewGroup viewgroup, View view, int i, int j)
    {
        String title = null;
        RowHolder holder;
        if (view != null)
        {
            holder = (RowHolder)view.getTag();
        } else
        {
            holder = null;
        }
        // Same reuse scheme as headers: a null or untagged view gets a new RowHolder and a freshly
        // inflated cell.
        if (holder == null)
        {
            holder = new RowHolder(activity, viewgroup);
            View cell = (ViewGroup)holder.context.getLayoutInflater().inflate(LayoutRes.ticket_equity_confirm_row_ctrl, holder.parentView, false);
            holder.cellHolder.view = cell;
            cell.setTag(holder);
            holder.rowViews.title = (TextView)cell.findViewById(IdRes.lbl_Title);
            holder.rowViews.value = (TextView)cell.findViewById(IdRes.lbl_Value);
            // As with headers, hidden is fixed when the holder is created.
            holder.hidden = loading || empty;
            view = holder.getCellView();
        }
        RowItem item;
        if (i < items.size())
        {
            item = (RowItem)items.get(i);
        } else
        {
            item = null;
        }
        ArrayList subItems;
        OrderField field;
        // A missing section, null subItems or a row past the list gives None, so the field switch
        // is skipped.
        if (item != null && (subItems = item.subItems) != null && j < subItems.size())
        {
            field = (OrderField)subItems.get(j);
        } else
        {
            field = OrderField.None;
        }
        // Section and row indexes are stored on the holder, and the Charges branch reads rowIndex
        // back.
        holder.columnIndex = i;
        holder.rowIndex = j;
        // Theme colors are reapplied to both labels before any text is set.
        holder.applyHighlight(appState.theme);
        ChartSeries current = order;
        // Whether a row is a charge depends on the section kind, not on the row field.
        boolean isCharges = item.kind.equals(OrderField.EstCharges);
        if (holder.order != null)
        {
            holder.order = null;
        }
        if (current != null)
        {
            holder.order = current;
            String blank = "";
            androidx.fragment.app.TitleValueViews rowViews = holder.rowViews;
            // Charges rows map row j to order.points[j] and return early. A row beyond the list
            // falls through to the field switch.
            if (isCharges)
            {
                ArrayList charges = current.points;
                // Example: with 3 points, rows 0 to 2 show charges, and row 3 goes on to the field
                // switch below.
                if (charges != null && holder.rowIndex < charges.size())
                {
                    PriceBar charge = (PriceBar)holder.order.points.get(holder.rowIndex);
                    if (charge != null)
                    {
                        title = charge.label.getText(holder.appState.language);
                    }
                    // The title comes from the charge label in the holder's language. When
                    // TextUtils.isEmpty(title) holds, the string resource charge.sequence is used instead.
                    String label = charge != null && TextUtils.isEmpty(title) ? AppHelper.getStringRes(charge.sequence) : title;
                    // A null charge gives a blank value and, since title is still null, a null
                    // label.
                    String value = charge != null ? ValueFormatter.format(QuoteField.TicketCharges, Double.valueOf(charge.low)) : blank;
                    holder.setCellText((TextView)rowViews.title, label);
                    holder.setCellText((TextView)rowViews.value, value);
                    // Returning here means a charge row never also shows a field value.
                    return view;
                }
            }
            ChartSeries rowOrder = holder.order;
            if (rowOrder != null && field != OrderField.None)
            {
                String value;
                // Cases are OrderField ordinals
                switch (field.ordinal())
                {
                // Price shows scaledBid only for markets that isSupportedMarket accepts by
                // seriesCode; other markets show the market price label.
                case 183:
                    title = AppHelper.getStringRes(StringRes.LBL_PRICE);
                    if (AppHelper.isSupportedMarket(rowOrder.seriesCode))
                    {
                        value = ValueFormatter.format(QuoteField.FormatPrice, holder.order.scaledBid);
                    } else
                    {
                        value = AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE);
                    }
                    break;

                // Ordinals 494 and 865 both show validity. A null or epoch date shows the today
                // label. The (T+1) suffix is added only when the holder is hidden and the order is
                // flagged, and it is joined with no space: a date text D becomes D(T+1).
                case 494:
                case 865:
                    title = AppHelper.getStringRes(StringRes.LBL_VALIDITY);
                    String date = android.support.v4.media.CompatUtils.isNullOrEpoch(rowOrder.date) ? AppHelper.getStringRes(StringRes.LBL_TODAY)
                            : ValueFormatter.formatDate(QuoteField.Date, rowOrder.date);
                    String nextDay = holder.hidden && rowOrder.flagged ? "(T+1)" : blank;
                    value = String.format(Locale.US, "%s%s", date, nextDay);
                    break;

                case 517:
                    title = AppHelper.getStringRes(StringRes.LBL_ORDER_TYPE);
                    // seriesCode serves as the order type key here, as it does for the market
                    // check above.
                    String orderType = rowOrder.seriesCode;
                    // Hidden cells use the trade type label, and visible ones the settings label.
                    // Either falls back to LBL_OT_LO when TextUtils.isEmpty(value) holds.
                    if (holder.hidden)
                    {
                        value = ValueFormatter.getTradeTypeLabel(orderType);
                    } else
                    {
                        value = holder.settings.getQuoteValue(holder.appState.language, orderType);
                    }
                    if (TextUtils.isEmpty(value))
                    {
                        value = AppHelper.getStringRes(StringRes.LBL_OT_LO);
                    }
                    break;

                case 523:
                    // Hidden cells label the quantity as a number of contracts and visible ones as
                    // quantity; the value is volume either way.
                    title = AppHelper.getStringRes(holder.hidden ? StringRes.LBL_NUM_OF_CONTRACT : StringRes.LBL_QTY);
                    value = ValueFormatter.format(QuoteField.FormatQty, rowOrder.volume);
                    break;

                case 760:
                    title = AppHelper.getStringRes(StringRes.LBL_AMOUNT);
                    value = ValueFormatter.format(QuoteField.TicketAmount, rowOrder.value);
                    break;

                case 818:
                    title = AppHelper.getStringRes(StringRes.LBL_TRIGGER_PRICE);
                    value = ValueFormatter.format(QuoteField.FormatPrice, rowOrder.high);
                    break;

                case 819:
                    title = AppHelper.getStringRes(StringRes.LBL_INITIAL_LOWER_LIMIT);
                    value = ValueFormatter.format(QuoteField.FormatPrice, rowOrder.low);
                    break;

                case 820:
                    title = AppHelper.getStringRes(StringRes.LBL_STOP_GAIN);
                    value = ValueFormatter.format(QuoteField.FormatPrice, rowOrder.scaledBid);
                    break;

                case 821:
                    title = AppHelper.getStringRes(StringRes.LBL_STOP_LOSS);
                    value = ValueFormatter.format(QuoteField.FormatPrice, rowOrder.open);
                    break;

                case 822:
                    title = AppHelper.getStringRes(StringRes.LBL_LOWER_LIMIT);
                    value = ValueFormatter.format(QuoteField.FormatPrice, rowOrder.close);
                    break;

                // Unknown fields set both title and value to null.
                default:
                    value = null;
                    break;
                }
                // Title and value are set together even when null, which overwrites the reused
                // cell's previous text.
                holder.setCellText((TextView)rowViews.title, title);
                holder.setCellText((TextView)rowViews.value, value);
            }
        }
        // Also reached when order is null, which leaves the cell's previous text in place.
        return view;
    }

    /**
     * A Charges section counts order.points, or 0 when order or charges is null. Other sections
     * count subItems, and a missing section counts 0.
     */
    @Override
    public final int getRowCount(int i)
    {
        RowItem rowitem;
        if (i < items.size())
        {
            rowitem = (RowItem)items.get(i);
        } else
        {
            rowitem = null;
        }
        if (rowitem == null)
        {
            return 0;
        }
        if (rowitem.kind.equals(OrderField.EstCharges))
        {
            if (order != null && order.points != null)
            {
                return order.points.size();
            } else
            {
                return 0;
            }
        } else
        {
            // subItems is final and created in RowItem's constructor, so it is never null here.
            return rowitem.subItems.size();
        }
    }

    @Override
    public final int getSectionCount()
    {
        // While loading or empty, no headers are reported, whatever items holds.
        if (loading || empty)
        {
            return 0;
        } else
        {
            return items.size();
        }
    }

    @Override
    public final int getCount()
    {
        // Counts headers plus rows. Example: sections with 3 and 2 rows give 2 + 3 + 2 = 7.
        int count = getSectionCount();
        // The loop makes at least one pass, so section 0 is counted even when no section is
        // reported. With empty items, getRowCount(0) is 0.
        int max = Math.max(1, count);
        for (int j = 0; j < max; j++)
        {
            count += getRowCount(j);
        }

        // While loading or empty, the total is only section 0's row count, for example 4 if that
        // section has 4 rows.
        if (loading || empty)
        {
            count = getRowCount(0);
        }
        return count;
    }

    @Override
    public final Object getItem(int i)
    {
        // There is no backing object per position; cells are built from items and order.
        return null;
    }

    /**
     * Section k's header sits at the sum of (getRowCount + 1) over the earlier sections. For
     * row counts of 3 and 2, headers fall at 0 and 4. A Charges section counts order.points.
     */
    @Override
    public final int getItemViewType(int i)
    {
        int isHeader = 0;
        int position;
        int section;
        // Walks items directly rather than getSectionCount, so headers are located even while
        // loading. The loop stops at the first match.
        for (position = 0, section = 0; section < items.size(); position += getRowCount(section++) + 1)
        {
            isHeader = i == position ? 1 : isHeader;
            if (isHeader != 0)
            {
                break;
            }
        }

        // Headers are type 0 and rows are type 1. While loading or empty, every position is type
        // 0, which matches the single view type then.
        return isHeader != 0 || loading || empty ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount()
    {
        // One type while loading or empty and two otherwise, matching the 0/1 split in
        // getItemViewType.
        byte single = 1;
        int i = single;
        if (!loading)
        {
            if (empty)
            {
                i = single;
            } else
            {
                i = 2;
            }
        }
        return i;
    }
}
