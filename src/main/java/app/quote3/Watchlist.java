/*
 * Holds a named watchlist for one market: its items, localized title, colour, category, snapshot
 * flag and last query time, notifying observers through OrderField values. Identity rests on the
 * StockKey built from market and name at construction, and both stay fixed afterwards; the
 * remaining fields are public and mutable. clearAll empties the mutable fields in one pass.
 */
package app.quote3;

import java.util.ArrayList;
import java.util.Date;

import app.base.ObserverRegistry;

import app.keys.StockKey;

import app.localization.LocalizedStrings;

import app.model2.NewsSource;

import app.model2.OrderField;


import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

public final class Watchlist extends ObserverRegistry {

    /**
     * This is the identity used by equals. It is built from market and name, with the name
     * replaced by "" when TextUtils.isEmpty(name) is true.
     */
    public final StockKey symbol;
    public final NewsSource market;
    public ArrayList<Object> items = new ArrayList<Object>();
    public LocalizedStrings title = new LocalizedStrings();
    /**
     * clearAll sets this to null rather than back to this default.
     */
    public String colorStr = "#FFA0A0A0";
    public String categoryId = null;
    public int snapshotFlag = 0;
    public Date lastQueryTime = CompatUtils.epochDate();

    public Watchlist() {
        market = NewsSource.None;
        symbol = new StockKey(market, "");
    }

    public Watchlist(final NewsSource market) {
        this.market = market;
        symbol = new StockKey(market, "");
    }

    public Watchlist(final NewsSource market, final String name) {
        this.market = market;
        symbol = new StockKey(market, TextUtils.isEmpty(name) ? "" : name);
    }

    @Override
    public Object clone() {
        final Watchlist watchlist = (Watchlist) super.clone();
        // items gets a new list holding the same elements, so adding or removing in the copy
        // leaves the original list alone; title and lastQueryTime are cloned as well.
        watchlist.items = new ArrayList<Object>();
        watchlist.items.addAll(items);
        watchlist.title = (LocalizedStrings) title.clone();
        watchlist.lastQueryTime = (Date) lastQueryTime.clone();
        return watchlist;
    }

    @Override
    public boolean equals(final Object object) {
        return (object instanceof Watchlist) && ((Watchlist)object).symbol.equals(symbol);
    }

    public void clearAll() {
        synchronized (items) {
            if (items.size() > 0) {
                items.clear();
                // This notification runs while the items lock is still held.
                notifyObservers(OrderField.Pnacs);
            }
        }

        // LongName, ColorStr and CategoryID are announced on every call, even when the values were
        // already empty, unlike items and snapshotFlag.
        title.clear();
        notifyObservers(OrderField.LongName);

        colorStr = null;
        notifyObservers(OrderField.ColorStr);

        categoryId = null;
        notifyObservers(OrderField.CategoryID);

        if (snapshotFlag != 0) {
            snapshotFlag = 0;
            notifyObservers(OrderField.IsSnapshot);
        }

        // lastQueryTime is set to a fresh CompatUtils.epochDate() value and notifies only if that value differs.
        Date last_query_time = CompatUtils.epochDate();
        if (!lastQueryTime.equals(last_query_time)) {
            lastQueryTime.setTime(last_query_time.getTime());
            notifyObservers(OrderField.LastQueryTime);
        }
    }
}
