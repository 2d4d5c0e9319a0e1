package app.keys;

import app.model2.NewsSource;

import java.util.Objects;

/**
 * Map key of a watchlist: its source and name. A null name is kept as "", the form Watchlist
 * gives an empty name, so MarketDataStore's lookup key and the stored watchlist's key match.
 */
public final class StockKey {
    public final NewsSource source;
    public final String key;

    public StockKey(NewsSource source, String key) {
        this.source = source;
        this.key = key == null ? "" : key;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StockKey)) return false;
        StockKey other = (StockKey) obj;
        return source == other.source && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(source, key);
    }
}
