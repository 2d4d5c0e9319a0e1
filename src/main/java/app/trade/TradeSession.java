/*
 * Base session holding the shared singleton stores and static market flags derived from the
 * account's market type. It also has a symbol lookup that returns the cached quote object and sets
 * its index group for symbols not yet in the search cache.
 */
package app.trade;

import android.text.TextUtils;
import app.config2.PendingQueues;
import app.util.AppHelper;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.quote3.Quote2;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import app.settings.TradingDataCache;

public class TradeSession {
    /**
     * These flags are static, so each new TradeSession overwrites them for all code; before the
     * first construction isHongKong reads true.
     */
    public static boolean isHongKong = true;
    public static boolean isVietnam = false;
    public static boolean isReady = false;

    public TradeSession() {
        // Field initializers run before this constructor body, so accountStore is already set
        // here.
        CountryCode marketType = this.accountStore.marketType;
        isVietnam = marketType == CountryCode.VN;
        isHongKong = marketType == CountryCode.HK;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public final PendingQueues streams = PendingQueues.getInstance();
    public final AppSettings accountStore = AppSettings.getInstance();
    public final MarketState orderStore = MarketState.getInstance();
    public final MarketDataStore symbolStore = MarketDataStore.getInstance();
    public final TradingDataCache quoteStore = TradingDataCache.getInstance();
    public final FeatureConfig stateStore = FeatureConfig.getInstance();
    public Thread workerThread;

    /**
     * Returns null when TextUtils.isEmpty(symbol) holds.
     */
    public Quote2 getSymbolInfo(String symbol) {
        if (TextUtils.isEmpty(symbol)) {
            return null;
        }
        // Cache membership is checked before getStockList runs, so the index group is only
        // recomputed for symbols absent from stockSearchCache before this lookup.
        Boolean isKnownStock = !TextUtils.isEmpty(symbol) && this.symbolStore.stockSearchCache.containsKey(symbol);
        Quote2 info = this.symbolStore.getStockList(symbol, true);
        if (!isKnownStock.booleanValue()) {
            short indexType = AppHelper.getIndexGroup(symbol);
            // Observers hear of IndexType only when the value actually changes.
            if (info.indexType != indexType) {
                info.indexType = indexType;
                info.notifyObservers(OrderField.IndexType);
            }
        }
        return info;
    }
}
