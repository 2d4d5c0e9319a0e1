package app.trade.quote;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tcworkspace.info.quote.BrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

import app.action.BaseRecord;
import app.action.OrderDetail;
import app.model2.ModuleId;
import app.quote3.Quote2;
import app.quote3.Watchlist2;
import app.ui5.WorkspaceFragment;

/**
 * HK quote page of the single-page layout: one quote with its broker queue and trade log, and
 * the "my quote" list it adds the symbol to. The routes open app.quote4.QuotePageFragment for
 * PageId.Quote; this page keeps the members its click and layout tasks use.
 */
public class QuoteHKFragment extends WorkspaceFragment {

    /** Views the tasks reach; each stays null when the layout lacks it. */
    public static final class Views {
        public SwipeRefreshLayout swipeRefresh;
        public View refreshLayout;
        public View contentView;
        public View upIcon;
        public View downIcon;
        public TextView statusText;
        public UCTLogMiniView logView;
        public BrokerQueueView brokerQueueView;
    }

    public final Views views = new Views();
    public Quote2 quote = null;
    public Watchlist2 symbolListSubscription = null;

    /** Pull-to-refresh is offered only for a loaded quote while the info line is up. */
    public final boolean canRefresh() {
        return quote != null && isTradeConnected();
    }

    /** A price button opens the equity ticket for the quote, at the price in the button's tag. */
    public static void onDirectOrderClick(QuoteHKFragment page, View view) {
        if (page.quote == null || TextUtils.isEmpty(page.quote.ric)) return;
        Object tag = view.getTag();
        OrderDetail order = new OrderDetail();
        order.comment = page.quote.ric;
        order.price = tag instanceof Double ? (Double) tag : Double.NaN;
        order.isOpen = true;
        BaseRecord context = new BaseRecord();
        context.extra = order;
        page.dispatchRequest(ModuleId.EquityTicket, context);
    }

    /** The broker-queue button shows or hides the broker queue; its selected state follows. */
    public static void toggleBrokerQueueMode(QuoteHKFragment page, View button) {
        boolean show = !button.isSelected();
        button.setSelected(show);
        if (page.views.brokerQueueView != null) {
            page.views.brokerQueueView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
