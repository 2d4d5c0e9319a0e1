package app.resources;

import android.view.View;

import java.util.ArrayList;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.fundamental.TextRowView;
import app.futures.FuturesHkexFragment;
import app.symbolsearch.SymbolSearchRow;

/**
 * Task (target, value, kind) whose kind picks what it does:
 * 4  the mini chart's type selector takes its chart-type names (value: the names);
 * 5  the HKEX futures page subscribes the chosen contract's symbols (value: their tags);
 * 7  a symbol-search row shows "added" when its symbol is already in the watchlist, else its add
 *    button (value: Boolean, only where the row offers adding);
 * 10 a fundamentals row rebound to new cells shows them (value: the TextRowView);
 * 11 the world-index list takes its new rows and redraws (value: the rows).
 * 12 a pending transaction row after its status text: its cancel button shows only while the
 *    transaction is pending (status 2, the rows the pending-transaction page lists and cancels).
 * The other kinds are written with the callers that post them.
 */
public final class ColumnUpdateTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public ColumnUpdateTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                // The mini chart's chart-type names go to its type selector.
                UCChartMiniView chart = (UCChartMiniView) target;
                ((UCTextSelectView) chart.viewHolder.footerView).setSelections((ArrayList<String>) value);
                break;
            }
            case 5:
                ((FuturesHkexFragment) target).updateSubscriptions((ArrayList) value);
                break;
            case 7: {
                SymbolSearchRow row = (SymbolSearchRow) target;
                boolean added = Boolean.TRUE.equals(value);
                if (row.views.addButton != null)
                    row.views.addButton.setVisibility(row.showAddButton && !added ? View.VISIBLE : View.GONE);
                if (row.views.addedLabel != null)
                    row.views.addedLabel.setVisibility(row.showAddButton && added ? View.VISIBLE : View.GONE);
                break;
            }
            case 10:
                ((TextRowView) value).bindCells();
                break;
            case 11: {
                app.index.QuoteListAdapter adapter = (app.index.QuoteListAdapter) target;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (value != null) adapter.items.addAll((ArrayList) value);
                }
                adapter.notifyDataSetChanged();
                break;
            }
            case 3: {
                // The pager page's query time (value: its text).
                android.widget.TextView label = ((app.cell.CellPagerFragment) target).queryTimeValue;
                if (label != null) label.setText((String) value);
                break;
            }
            case 6: {
                // The order queue's bid/ask bar splits at the bid ratio (value: the quote), as the quote
                // row's bar does (QuoteDetailView BidRatio); NaN draws half and half in the plain colour.
                android.view.View bar = ((com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView) target).views.barLayout;
                double ratio = ((app.quote3.Quote2) value).bidRatio;
                boolean noVal = Double.isNaN(ratio);
                if (bar != null) bar.setBackground(new app.base.ProgressDrawable(
                        app.util.AppHelper.getThemeColor(noVal ? app.res.ColorRes2.BGCOLOR_BAR_DEF : app.res.ColorRes2.BGCOLOR_BAR_BID),
                        app.util.AppHelper.getThemeColor(noVal ? app.res.ColorRes2.BGCOLOR_BAR_DEF : app.res.ColorRes2.BGCOLOR_BAR_ASK),
                        (float) (noVal ? 0.5 : ratio)));
                break;
            }
            case 8:
                // A pair-data child attached before it had its size: the rows are laid out again.
                ((app.ui.pairdata.PairDataView) target).relayoutRows();
                break;
            case 9: {
                // The VN quote's price caption (Last, Close, Suspend, est. ATO/ATC; value: its text).
                android.widget.TextView caption = ((com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2) target).views.value;
                if (caption != null) caption.setText((String) value);
                break;
            }
            case 12: {
                android.widget.ImageButton cancel = ((app.trade.view.TransactionRowBinder) target).cells.cancelButton;
                if (cancel != null) cancel.setVisibility(((app.order.Transaction) value).status == 2 ? View.VISIBLE : View.INVISIBLE);
                break;
            }
            default:
                throw new IllegalStateException("ColumnUpdateTask kind " + kind + " is not written yet");
        }
    }
}
