/*
 * Applies a value passed in by its builder to an adapter, fragment, row or view, with kind
 * choosing the pair. The list kinds go through refill and then notify their adapter so it redraws.
 * Other kinds set a text, the labels of a picker, a model, a highlight, or a relayout. Any kind
 * without a label of its own, such as 0 or 10, falls to the default, which expects a
 * RightSubTicketFormFragment target and a CustEditText value.
 */
package androidx.fragment.app;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

import app.futures.FuturesAdapter;
import app.milavan.MilaVanAdapter;
import app.milavan.MilaVanPanel;
import app.news.NewsFragment;
import app.order.Account;
import app.order.ui.OrderListAdapter;
import app.orders.EquityTradeHistoryFragment;
import app.priralor.PriraLorListAdapter;
import app.profile.SettingOptionAdapter;
import app.rightsub.RightSubTicketFormFragment;
import app.rightsub.TicketConfirmRow;
import app.symbolsearch.SymbolSearchAdapter;
import watchlist.WatchlistAdapter;

/**
 * Task (target, value, kind) posted by its owner; most kinds hand a list to an adapter.
 */
public final class ListRefillTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public ListRefillTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    // Replaces the rows and redraws.
    private static void refill(ArrayList rows, Object items) {
        // The list is cleared in place, so the adapter keeps the same list object. A null items
        // leaves it empty instead of throwing; any other value must be an ArrayList, whose
        // elements are copied in.
        rows.clear();
        if (items != null) {
            rows.addAll((ArrayList) items);
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                FuturesAdapter adapter = (FuturesAdapter) target;
                refill(adapter.samples, value);
                // Notifying only after refill finishes means the adapter redraws once, with every
                // new row present.
                adapter.notifyDataSetChanged();
                return;
            }
            case 4: {
                WatchlistAdapter adapter = (WatchlistAdapter) target;
                refill(adapter.symbols, value);
                adapter.notifyDataSetChanged();
                return;
            }
            case 5: {
                SymbolSearchAdapter adapter = (SymbolSearchAdapter) target;
                refill(adapter.items, value);
                adapter.notifyDataSetChanged();
                return;
            }
            case 6:
            case 7: {
                // Language (6) or theme (7) options; both keep the same list.
                SettingOptionAdapter adapter = (SettingOptionAdapter) target;
                refill(adapter.items, value);
                adapter.notifyDataSetChanged();
                return;
            }
            case 8: {
                PriraLorListAdapter adapter = (PriraLorListAdapter) target;
                refill(adapter.rows, value);
                adapter.notifyDataSetChanged();
                return;
            }
            case 9: {
                // Status picker labels, index-aligned with statusFilterOptions.
                EquityTradeHistoryFragment fragment = (EquityTradeHistoryFragment) target;
                // The picker sits in the holder's actionViewB slot and may be absent, in which
                // case nothing changes.
                UCTextSelectView select = (UCTextSelectView) fragment.views.actionViewB;
                if (select != null) {
                    select.setSelections((ArrayList<String>) value);
                    // indexOf returns -1 when the current filter is not among the options; for
                    // example, options [A, B, C] with filter B select index 1.
                    select.setSelected(fragment.statusFilterOptions.indexOf(fragment.statusFilter));
                }
                return;
            }
            case 11:
                // Settings changed: the container is laid out again.
                ((View) value).requestLayout();
                return;
            case 13: {
                NewsFragment fragment = (NewsFragment) target;
                // The list is reached through the fragment, so newsAdapter must already exist.
                refill(fragment.newsAdapter.items, value);
                fragment.newsAdapter.notifyDataSetChanged();
                return;
            }
            case 14: {
                MilaVanAdapter adapter = (MilaVanAdapter) target;
                // The account replaces the secondary model as given, including null.
                adapter.secondaryModel = (Account) value;
                adapter.notifyDataSetChanged();
                return;
            }
            case 15:
                ((MilaVanPanel) target).rowHolder.captionText.setText((String) value);
                return;
            case 16: {
                OrderListAdapter adapter = (OrderListAdapter) target;
                refill(adapter.items, value);
                adapter.notifyDataSetChanged();
                return;
            }
            case 17:
                ((TextView) ((TicketConfirmRow) target).viewHolder.c).setText((String) value);
                return;
            case 18:
                ((TextView) ((RightSubTicketFormFragment) target).views.dateLabel).setText((String) value);
                return;
            default: {
                // 19: the shown editor becomes the highlighted one.
                RightSubTicketFormFragment fragment = (RightSubTicketFormFragment) target;
                CustEditText input = (CustEditText) value;
                // The field is set before the highlight and the click handler run, so code reached
                // from handleEditorClick finds input already recorded as highlighted.
                fragment.highlightedEdit = input;
                input.setHighlight(true);
                fragment.handleEditorClick(input, true);
            }
        }
    }
}
