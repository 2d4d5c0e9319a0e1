package app.filter;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import app.model2.OrderFilter;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.order.Order3;
import app.orders.EquityTradeHistoryFragment;
import app.util.AppHelper;
import app.util.Filter;

/**
 * Order-history filter over order reference numbers: the order must belong to the client, match
 * the symbol when one is given, lie in the page's dates and pass its side and status filters. Completed means fully
 * filled; any other status filter matches the order's status group or status by name.
 */
public final class AccountIdContent implements Filter {
    public final EquityTradeHistoryFragment owner;
    public final String code;
    public final String clientId;
    public final java.util.Date last = CompatUtils.epochDate(); // the range toDate..fromDate (the page's week) to the last day's end, as HistOrderbookFragment.filterOrders

    public AccountIdContent(EquityTradeHistoryFragment owner, String code, String clientId) {
        this.owner = owner;
        this.code = code;
        this.clientId = clientId;
        CompatUtils.setDateEndOfDay(last, owner.fromDate, true);
    }

    @Override
    public boolean accept(Object item) {
        Order3 order = owner.userModel.getOrCreateOrder((String) item, false, false, false);
        if (order == null || TextUtils.isEmpty(order.clientId) || !order.clientId.equals(clientId)) return false;
        if (!TextUtils.isEmpty(code) && !AppHelper.isSameSymbol(order.symbol, AppHelper.formatCode(code, 2))) return false; // the trade code, as the page's query sends it (700.HK: 700)
        if (owner.sideFilter != OrderSide.All && order.bsType != owner.sideFilter) return false;
        if (!CompatUtils.isBetweenDates(order.lastInstrTime, owner.toDate, last)) return false;
        OrderFilter filter = owner.statusFilter;
        if (filter == OrderFilter.All) return true;
        if (filter == OrderFilter.Completed) return order.status == OrderStatus.FF;
        return filter.name().equals(order.statusGroup.name()) || filter.name().equals(order.status.name());
    }
}
