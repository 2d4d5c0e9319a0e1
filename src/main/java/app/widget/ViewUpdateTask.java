/*
 * A Runnable that makes one UI change picked by taskType, on a target whose type depends on that
 * code. The boolean decides visibility or enabled state. Codes 0 to 3 expect a CompositeCtrl,
 * QuoteDetailFragment, TicketEquityInputView or ChartFragment, and any other code expects a
 * WatchlistFragment. A target of the wrong type throws ClassCastException.
 */
package app.widget;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.chart4.ChartFragment;
import app.datepick.DateListAdapter;
import app.listing.LayoutViews;
import app.listing.WatchlistFragment;
import app.quote3.Quote2;
import app.quote4.QuoteDetailFragment;
import app.ticket2.TicketEquityInputView;

import java.util.ArrayList;
import java.util.Date;

public final class ViewUpdateTask implements Runnable {
    public final Object target;
    public final boolean visible;
    public final int taskType;

    public ViewUpdateTask(Object target, boolean visible, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.visible = visible;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                SwipeRefreshLayout layout = (SwipeRefreshLayout) ((CompositeCtrl) target).refreshHolder.refreshView;
                // Enables or disables pull-to-refresh on the control's refresh view.
                if (layout != null) layout.setEnabled(visible);
                break;
            case 1:
                QuoteDetailFragment fragment = (QuoteDetailFragment) target;
                int DEFAULT_MODE = QuoteDetailFragment.DEFAULT_MODE;
                if (visible) {
                    // Only a resumed fragment rebinds. It does so when the pending quote differs
                    // by reference from the bound one, or is null.
                    if (fragment.isResumed()) {
                        Quote2 newQuote = fragment.pendingQuote;
                        if (newQuote != fragment.quote || newQuote == null) fragment.bindQuote(newQuote);
                    }
                } else fragment.getClass();
                break;

            case 2:
                TicketEquityInputView ticket = (TicketEquityInputView) target;
                // In this case the flag means hide, the reverse of the other cases.
                boolean hide = visible;
                DateListAdapter adapter = ticket.views.dateListAdapter;
                if (adapter != null) {
                    ArrayList<Date> options = ticket.dateOptions;
                    Date selection = ticket.expiryDate;

                    // Rebuilds the dates under the list's lock, keeping option order and dropping
                    // repeats; for example, [d1, d2, d1] becomes [d1, d2]. Null or empty options
                    // leave the list empty.
                    synchronized (adapter.dates) {
                        adapter.dates.clear();
                        if (options != null && options.size() > 0)
                            for (Date d : options)
                                if (!adapter.dates.contains(d))
                                    adapter.dates.add(d);
                    }

                    // The selection is applied after the list is rebuilt.
                    adapter.setSelectedDate(selection);

                    ticket.views.dateListAdapter.setVisibility(hide ? View.GONE : View.VISIBLE);
                }
                View dateHint = ticket.views.imgDownArrow;
                // The arrow follows the same flag even when there is no date adapter.
                if (dateHint != null)
                    dateHint.setVisibility(hide ? View.GONE : View.VISIBLE);
                break;

            case 3:
                // INVISIBLE keeps the web chart's layout space.
                View progress = ((ChartFragment) target).views.webView; // the web chart, shown when its URL was built
                if (progress != null)
                    progress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                break;

            default:
                LayoutViews holder = ((WatchlistFragment) target).holder;
                View footerView = holder.footerView;
                // Footer and header take opposite states: visible true shows the footer and leaves
                // the header invisible but still laid out.
                if (footerView != null)
                    footerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                View headerView = holder.headerView;
                if (headerView != null)
                    headerView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                break;
        }
    }
}
