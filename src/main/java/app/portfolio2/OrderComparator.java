/*
 * Compares order codes by the orders they name. Each order is looked up in the owning
 * OrderBookView's data cache with that view's current mode flags, and refreshContent sorts
 * sortedSymbols with this comparator.
 */
package app.portfolio2;

import app.order.Order3;
import app.settings.TradingDataCache;

import java.util.Comparator;

public final class OrderComparator implements Comparator<String> {

    public final OrderBookView orderBook;

    public OrderComparator(OrderBookView orderBook) {
        this.orderBook = orderBook;
    }

    @Override
    public final int compare(String firstCode, String secondCode) {
        OrderBookView orderBook = this.orderBook;
        
        TradingDataCache dataStore = orderBook.dataStore;
        boolean futuresMode = orderBook.futuresMode;
        boolean stockOptionsMode = orderBook.stockOptionsMode;
        Order3 order1 = dataStore.getOrCreateOrder(firstCode, 
            true, futuresMode, stockOptionsMode);
        Order3 order2 = orderBook.dataStore.getOrCreateOrder(secondCode, 
            true, futuresMode, stockOptionsMode);
            
        // Newest input time first, then descending order code
        int result = order2.inputTime.compareTo(order1.inputTime);
        // Example: if one order has the later input time, that order comes first; with equal input
        // times, codes B and A sort as B then A.
        if (result == 0) {
            result = order2.code.compareTo(order1.code);
        }
        return result;
    }
}
