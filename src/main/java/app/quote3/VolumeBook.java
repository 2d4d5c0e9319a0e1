package app.quote3;

import java.util.HashMap;

import app.base.ObserverRegistry;

public final class VolumeBook extends ObserverRegistry {

    /**
     * This is shared by every book. When set, buys and sells are keyed "B" and "S"; otherwise they
     * are keyed "A" and "B".
     */
    public static boolean isShort;

    public double price = Double.NaN;
    public long total = 0;
    public HashMap<String, Long> amounts = new HashMap<String, Long>();

    public VolumeBook(final double price, final long quantity, final String flag) {
        this.price = price;
        add(quantity, flag, true);
    }

    @Override
    public Object clone() {
        final VolumeBook volume_book = (VolumeBook) super.clone();
        // amounts is rebuilt so that adding to the clone leaves the original map unchanged.
        volume_book.amounts = new HashMap<String, Long>();
        for (final String key : amounts.keySet()) {
            volume_book.amounts.put(key, amounts.get(key));
        }
        return volume_book;
    }

    @Override
    public boolean equals(final Object object) {
        if ((object != null) && (object instanceof VolumeBook)) {
            final VolumeBook volume_book = (VolumeBook) object;
            // Books match on price alone, and a NaN price never matches.
            return (!Double.isNaN(price) && !Double.isNaN(volume_book.price) && (price == volume_book.price));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes on price to agree with equals; 0.0 and -0.0 compare equal, so both hash alike.
        return (price == 0.0) ? 0 : Double.valueOf(price).hashCode();
    }

    /**
     * Add trade volume to the book
     *
     * @param quantity added volume
     * @param flag     trade flag
     * @param clear    clear existing volume
     */
    public void add(long quantity, String flag, final boolean clear) {

        // Clearing happens before the quantity check, so clear with a non-positive quantity just
        // empties the book.
        if (clear) {
            amounts.clear();
            total = 0;
        }
        if ((flag == null) || (flag.length() <= 0)) {
            flag = "FlagOther";
        }
        // Non-positive quantities are ignored. For example, with "B" holding 200, adding 300 gives
        // 500 and raises total by 300.
        if (quantity > 0) {
            total += quantity;
            synchronized (amounts) {
                if (amounts.containsKey(flag)) {
                    quantity += amounts.get(flag);
                }
                amounts.put(flag, Long.valueOf(quantity));
            }
        }
    }

    /**
     * Total bid volume
     *
     * @return bid volume total
     */
    public long buyTotal() {
        final String key = isShort ? "B" : "A";
        return amounts.containsKey(key) ? amounts.get(key) : 0l;
    }

    /**
     * Total sell volume
     *
     * @return sell volume total
     */
    public long sellTotal() {
        final String key = isShort ? "S" : "B";
        return amounts.containsKey(key) ? amounts.get(key) : 0l;
    }

    /**
     * Total volume of all flags other than buy and sell
     *
     * @return other volume total
     */
    public long otherTotal() {
        long total = 0l;
        for (final String key : amounts.keySet()) {
            // This skips whichever two keys buyTotal and sellTotal read under the current isShort
            // setting.
            if (!key.equals(isShort ? "B" : "A") && !key.equals(isShort ? "S" : "B")) {
                total += amounts.containsKey(key) ? amounts.get(key) : 0l;
            }
        }
        return total;
    }
}
