/*
 * Keeps a list of price tiers per key. Each tier is a Vector3 holding tick size x for prices from
 * y up to z. The tiers are used to snap prices to the tick grid and to step them one tick up or
 * down. findTier scans tiers in list order, so sortTiers must run after tiers are added. The map
 * lock is always taken before a list lock.
 */
package app.config2;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;


import app.message2.Vector3;
import app.model2.CountryCode;
import app.settings.AppSettings;

public final class TickSizeTable {

    public static TickSizeTable instance;
    public final HashMap tiersByKey;

    public final AppSettings appConfig;
    public boolean vietnamMode;

    /**
     * vietnamMode is fixed from the market type at construction, so a later change to
     * appConfig.marketType does not alter the fallback tick.
     */
    public TickSizeTable() {
        tiersByKey = new HashMap();
        appConfig = AppSettings.getInstance();
        vietnamMode = false;
        if (appConfig.marketType == CountryCode.VN) {
            vietnamMode = true;
        }
    }

    /**
     * Creates the key's list on first use and skips an entry that Vector3.equals finds already
     * present. Unlike addTier, it does not check that y is below z.
     */
    public final void addTierEntry(final String key, final Vector3 obj) {
        synchronized (tiersByKey) {
            if (!TextUtils.isEmpty(key) && obj.x > 0.0 && obj.y >= 0.0 && obj.z > 0.0) {
                if (!tiersByKey.containsKey(key)) {
                    tiersByKey.put(key, new ArrayList());
                }
                final ArrayList list = (ArrayList) tiersByKey.get(key);
                synchronized (list) {
                    final int index = list.indexOf(obj);
                    if (index <= -1 || index >= list.size()) {
                        list.add(obj);
                    }
                }
            }
        }
    }

    /**
     * Rounds a positive price up to the next multiple of its tier's tick, working in thousandths.
     * Example: tick 0.05 and price 10.12 give 10120 % 50 = 20, so the result is 0.05 × 203 =
     * 10.15. Price 10.15 gives a remainder of 0 and stays 10.15. Prices below 0.0005 return one
     * tick.
     */
    public final double roundToTick(final String str, final double n) {
        final double tier = this.findTier(n, str, false);
        double n2 = n;
        if (!Double.isNaN(tier) && tier > 0.0 && !Double.isNaN(n) && n > 0.0) {
            final long round = Math.round(n * 1000.0);
            final long round2 = Math.round(tier * 1000.0);
            if (round2 > 0L) {
                if (round <= 0L) {
                    return tier;
                }
                if (round % round2 != 0L) {
                    n2 = tier * (round / round2 + 1L);
                }
                else {
                    n2 = round / 1000.0;
                }
            }
        }
        return n2;
    }

    /**
     * Copies the keys under the map lock, then relocks for each key and rechecks it, because
     * clearTiers may remove a key in between.
     */
    public final void sortTiers() {
        final ArrayList<String> list;
        synchronized (tiersByKey) {
            list = new ArrayList<String>(tiersByKey.keySet());
        }
        int size = list.size();
        while (size-- > 0) {
            final String s = list.get(size);
            if (!TextUtils.isEmpty(s)) {
                synchronized (tiersByKey) {
                    if (tiersByKey.containsKey(s)) {
                        final ArrayList list2 = (ArrayList) tiersByKey.get(s);
                        synchronized (list2) {
                            Collections.sort(list2, new TierComparator());
                        }
                    }
                }
            }
        }
    }

    public static synchronized TickSizeTable getInstance() {
        if (instance == null) {
            instance = new TickSizeTable();
        }
        return instance;
    }

    /**
     * Accepts a tier only when the key is non-empty, the tick is positive and 0 ≤ lower < upper,
     * with no NaN. Invalid input is dropped without any signal.
     */
    public final void addTier(final String s, final double n, final double n2, final double n3) {
        if (!TextUtils.isEmpty(s)) {
            if (!Double.isNaN(n)) {
                if (n > 0.0) {
                    if (!Double.isNaN(n2)) {
                        if (n2 >= 0.0) {
                            if (!Double.isNaN(n3)) {
                                if (n2 < n3) {
                                    this.addTierEntry(s, new Vector3(n, n2, n3));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rounds the price up, then subtracts the tick of the tier below a boundary. With the tiers in
     * findTier's example, 10 becomes 9.99. The original price is returned when the rounded price
     * is not above one tick.
     */
    public final double subtractTick(final String s, final double price) {
        final double roundToTick = this.roundToTick(s, price);
        final double tier = this.findTier(price, s, true);
        if (!Double.isNaN(tier) && tier > 0.0) {
            if (!Double.isNaN(roundToTick) && roundToTick > tier) {
                return roundToTick - tier;
            }
        }
        return price;
    }

    /**
     * Rounds the price up, then adds the tick of the tier it falls in, with a boundary price going
     * to the upper tier; with findTier's example tiers, 10 becomes 10.05.
     */
    public final double addTick(final String s, final double price) {
        final double roundToTick = this.roundToTick(s, price);
        final double tier = this.findTier(price, s, false);
        if (!Double.isNaN(tier) && tier > 0.0) {
            return roundToTick + tier;
        }
        return price;
    }

    // When b is set, a price on a tier boundary belongs to the lower tier.
    public final double findTier(final double d, final String s, final boolean b) {
        // x holds the tick of the last tier whose lower bound the price has reached, and the scan
        // stops at the first tier whose upper bound lies beyond it. Example: tiers [0,10) with
        // tick 0.01 and [10,50) with tick 0.05, price 10. Without b the result is 0.05; with b the
        // scan stops at the first tier, giving 0.01.
        double x = Double.NaN;
        if (!TextUtils.isEmpty(s)) {
            synchronized (tiersByKey) {
                if (tiersByKey.containsKey(s)) {
                    final ArrayList list = (ArrayList) tiersByKey.get(s);
                    synchronized (list) {
                        for (final Vector3 vector3 : (ArrayList<Vector3>) list) {
                            if ((b && d > vector3.y) || (!b && d >= vector3.y)) {
                                x = vector3.x;
                            }
                            if ((b && d <= vector3.z) || (!b && d < vector3.z)) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        double n = x;
        if (Double.isNaN(x)) {
            if (vietnamMode) {
                n = 1.0;
            }
            else {
                n = 0.001;
            }
        }
        return n;
    }

    public final void clearTiers(final String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        synchronized (tiersByKey) {
            if (tiersByKey.containsKey(s)) {
                tiersByKey.remove(s);
            }
        }
    }

}
