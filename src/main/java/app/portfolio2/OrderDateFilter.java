/*
 * Decides which order codes the order book shows. An order must be found in the view's cache and
 * belong to the view's data context. Equity orders must also meet the trade date cutoff.
 */
package app.portfolio2;

import app.order.Order3;
import app.settings.TradingDataCache;
import app.util.AppHelper;
import app.util.Filter;

import java.util.Date;

public final class OrderDateFilter implements Filter {

    public final OrderBookView orderBook;
    public final Date cutoffDate;

    public OrderDateFilter(OrderBookView orderBook, Date cutoffDate) {
        this.orderBook = orderBook;
        this.cutoffDate = cutoffDate;
    }

    @Override
    public final boolean accept(Object item) {
        boolean accepted = false;
        // Non-string items and codes with no cached order are rejected.
        if (item instanceof String) {
            String orderCode = (String) item;
            OrderBookView orderBook = this.orderBook;
            TradingDataCache dataCache = orderBook.dataStore;
            Order3 order = dataCache.getOrCreateOrder(
                    orderCode, false, orderBook.futuresMode,
                    orderBook.stockOptionsMode
            );

            if (order != null) {
                accepted = AppHelper.isSameCode(order.clientId, this.orderBook.dataContext);
                // Equity orders older than the cutoff date are hidden
                if (accepted && !this.orderBook.futuresMode && !this.orderBook.stockOptionsMode) {
                    // A validity equal to the cutoff compares as 0 and is kept; only a result of
                    // -1 rejects the order.
                    accepted = order.validity.compareTo(this.cutoffDate) != -1;
                }
            }
        }
        return accepted;
    }
}
