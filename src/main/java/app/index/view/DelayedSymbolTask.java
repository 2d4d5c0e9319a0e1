package app.index.view;

import app.listing.WatchlistFragment;
import app.model2.MarketCode;

/**
 * Posted by the full watchlist 400 ms after a symbol is picked in its search panel and the stock
 * pad is shown: the pad's check for that code runs (onAction with no market, as a typed code).
 */
public final class DelayedSymbolTask implements Runnable {
    public final WatchlistFragment target;
    public final String code;
    public final int kind;

    public DelayedSymbolTask(WatchlistFragment target, String code, int kind) {
        this.target = target;
        this.code = code;
        this.kind = kind;
    }

    @Override
    public final void run() {
        target.onAction(code, MarketCode.None);
    }
}
