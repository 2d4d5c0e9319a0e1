/*
 * Holds the live or non-live quote of one instrument and notifies observers, by OrderField value,
 * of each field that changes. The raw price is divided by the split factor to give the shown
 * price, and raw price and volume together decide the auction state. Sentinels mark unset values:
 * Long.MIN_VALUE for volume, Integer.MIN_VALUE for key and trade count, NaN for prices. Each
 * setter compares before writing, so an unchanged value raises no notification.
 */
package app.quote3;

import app.base.ObserverRegistry;

import app.model2.OrderField;

/**
 * Quote data for an instrument
 */
public final class Quote extends ObserverRegistry {

    public final int key;
    public final boolean isLive;

    /**
     * Trading volume
     */
    public long volume = Long.MIN_VALUE;

    /**
     * Adjusted price
     */
    public double price = Double.NaN;
    /**
     * Unadjusted price
     */
    public double rawPrice = Double.NaN;

    public short priceChange = Short.MIN_VALUE;

    /**
     * Trade count
     */
    public int tradeCount = Integer.MIN_VALUE;

    /**
     * Split factor
     */
    public double splitFactor = 1d;

    /**
     * Auction matching
     */
    public boolean isAuction = false;

    /**
     * Volume change since the last update
     */
    public double volumeChange = Double.NaN;

    /**
     * reset runs after the field initializers, which already hold its target values, so a new
     * quote notifies nothing.
     */
    public Quote() {
        key = Integer.MIN_VALUE;
        isLive = true;
        reset();
    }

    public Quote(final int key, final boolean is_live) {
        this.key = key;
        isLive = is_live;
        reset();
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    @Override
    public boolean equals(final Object object) {
        if ((object instanceof Quote)) {
            Quote quote = (Quote) object;
            // A quote whose key is the Integer.MIN_VALUE sentinel equals nothing, not even itself;
            // otherwise key and isLive must both match, as hashCode also uses.
            return ((key != Integer.MIN_VALUE) && (key == quote.key) && isLive == quote.isLive);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return (31 * key) + (isLive ? 1 : 0);
    }

    /**
     * Reset the quote data
     */
    public void reset() {
        if (tradeCount != Integer.MIN_VALUE) {
            tradeCount = Integer.MIN_VALUE;
            notifyObservers(OrderField.NumOfTrade);
        }

        setVolume(Long.MIN_VALUE);
        // Clearing rawPrice sets price to NaN, priceChange to 0 and isAuction to false.
        if (!Double.isNaN(rawPrice)) {
            rawPrice = Double.NaN;
            updatePrice();
            updatePriceChange(Double.NaN);
            updateAuction();
        }

        if (splitFactor != 1d) {
            splitFactor = 1d;
            updatePrice();
        }
    }

    /**
     * Set the trading volume for the Quote
     *
     * @param volume trading volume
     */
    public void setVolume(final long volume) {
        if (this.volume != volume) {
            double volumeChange;
            // A change is known only when old and new volume are both positive: 100 then 150 gives
            // 50, while a first volume after the sentinel gives NaN.
            if ((this.volume == Long.MIN_VALUE) || (this.volume <= 0) || (volume == Long.MIN_VALUE) || (volume <= 0)) {
                volumeChange = Double.NaN;
            } else {
                volumeChange = volume - this.volume;
            }

            this.volume = volume;
            updateAuction();
            // NaN never equals NaN, so this extra test stops a NaN-to-NaN step from notifying.
            if ((this.volumeChange != volumeChange) && !(Double.isNaN(this.volumeChange) && Double.isNaN(volumeChange))) {
                this.volumeChange = volumeChange;
                notifyObservers(OrderField.VolPrevChg);
            }

            notifyObservers(OrderField.Volume);
        }
    }

    /*
     * Update the auction status
     */
    public void updateAuction() {
        // An auction needs a set but non-positive raw price with positive volume, such as a price
        // of 0 with volume 500.
        final boolean is_auction = !Double.isNaN(rawPrice) && (rawPrice <= 0) && (volume > 0);
        if (isAuction != is_auction) {
            isAuction = is_auction;
            notifyObservers(OrderField.IsAuction);
        }
    }

    /**
     * Set the price change
     *
     * @param price new price
     */
    public void updatePriceChange(final double price) {
        int price_change;
        final double last_price = rawPrice;

        // The argument is compared with the current rawPrice; NaN or a non-positive value on
        // either side gives 0.
        if (Double.isNaN(price) || Double.isNaN(last_price) || (price <= 0) || (last_price <= 0)) {
            price_change = 0;
        } else if (last_price > price) {
            price_change = 1;
        } else if (last_price < price) {
            price_change = -1;
        } else {
            price_change = 0;
        }

        if (priceChange != price_change) {
            priceChange = (short)price_change;
            notifyObservers(OrderField.Price);
        }
    }

    /**
     * Update the price
     */
    public void updatePrice() {
        // A raw 20 with split factor 2 shows as 10, a NaN raw price stays NaN, and the NaN test
        // below stops repeat notifications.
        final double displayPrice = (!Double.isNaN(rawPrice)) ? (rawPrice / splitFactor) : rawPrice;
        if ((price != displayPrice) && !(Double.isNaN(price) && Double.isNaN(displayPrice))) {
            price = displayPrice;
            notifyObservers(OrderField.Price);
        }
    }
}
