/*
 * Tracks one instrument holding for an account: quantities, buy and sell totals, fees, profit and
 * loss figures, and prices stored both raw and divided by priceScale. Long.MIN_VALUE,
 * Short.MIN_VALUE and NaN mark unset values. mergeFrom copies only set source fields that differ
 * and notifies ObserverRegistry observers with one OrderField per change. mergeFrom never writes a
 * scaled price directly: a raw price change or a new priceScale runs the matching update method,
 * which recomputes the scaled value as raw divided by priceScale.
 */
package app.order;

import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.cache.key.OptionalTripleKey;
import app.model2.OrderField;
import app.util2.DataUtils;

public final class Position extends ObserverRegistry {

    // exposed value objects
    public final String code;
    public final String accountNo;
    /**
     * Built from code and accountNo, plus platform in the three-argument constructor. equals
     * compares only this key.
     */
    public final OptionalTripleKey key;
    // attributes
    public short exchangeCode; // the code of exchange which the trade occurs on
    public long availQty; // position quantity
    public long receivingQty; // quantity coming
    public long onHoldQty; // quantity on hold
    /**
     * marketPrice, avgBoughtPrice and avgSoldPrice are derived values: each one equals its raw
     * field divided by priceScale, or NaN when the raw value is NaN.
     */
    public double marketPrice;
    public double marketPriceRaw;
    public double marketValue; // current market value
    public short priceChgFlag;
    public double unrealizedPl; // unrealized PL
    public double unrealizedPlPct; // unrealized PL %
    public double weight; // weight of current stock
    public long totalBoughtQty; // total bought quantity
    public double totalBoughtConsideration; // fee-inclusive total bought amount
    public double avgBoughtPrice; // average bought raw price divided by priceScale
    public double avgBoughtPriceRaw; // average bought raw price
    public double boughtFee; // total bought fee
    public long totalSoldQty; // total sold quantity
    public double totalSoldConsideration; // fee-inclusive total sold amount
    public double avgSoldPrice; // average sold raw price divided by priceScale
    public double avgSoldPriceRaw; // average sold raw price
    public double soldFee; // total sold fee
    public double cashDividend; // total cash dividend received
    /**
     * setPriceScale keeps this positive by mapping zero, negative and NaN to 1.0. The constructors
     * start it at 1.0, so scaled prices equal raw ones until a scale arrives.
     */
    public double priceScale; // divisor applied to raw prices
    public double realizedPl; // realized PL
    // sort-of output
    public double settledBalance; // settled balance
    public double underdueBuy; // underdue quantity for buy orders
    public double underdueSell; // underdue quantity for sell orders

    /**
     * Uses an empty code and accountNo. Every quantity starts at Long.MIN_VALUE, exchangeCode and
     * priceChgFlag start at Short.MIN_VALUE, and each amount starts at NaN; these are the markers
     * mergeFrom skips.
     */
    public Position() {
        exchangeCode = Short.MIN_VALUE;
        code = "";
        accountNo = "";
        availQty = Long.MIN_VALUE;
        receivingQty = Long.MIN_VALUE;
        onHoldQty = Long.MIN_VALUE;
        marketPrice = Double.NaN;
        marketPriceRaw = Double.NaN;
        marketValue = Double.NaN;
        unrealizedPl = Double.NaN;
        unrealizedPlPct = Double.NaN;
        weight = Double.NaN;
        totalBoughtQty = Long.MIN_VALUE;
        totalBoughtConsideration = Double.NaN;
        avgBoughtPrice = Double.NaN;
        avgBoughtPriceRaw = Double.NaN;
        boughtFee = Double.NaN;
        totalSoldQty = Long.MIN_VALUE;
        totalSoldConsideration = Double.NaN;
        avgSoldPrice = Double.NaN;
        avgSoldPriceRaw = Double.NaN;
        soldFee = Double.NaN;
        cashDividend = Double.NaN;
        realizedPl = Double.NaN;
        settledBalance = Double.NaN;
        underdueBuy = Double.NaN;
        underdueSell = Double.NaN;
        priceChgFlag = Short.MIN_VALUE;
        priceScale = 1.0;
        key = new OptionalTripleKey("", "");
    }

    public Position(String instIdRaw, String accountNoRaw, String platform) {
        exchangeCode = Short.MIN_VALUE;
        code = TextUtils.isEmpty(instIdRaw) ? "" : instIdRaw;
        accountNo = TextUtils.isEmpty(accountNoRaw) ? "" : accountNoRaw;
        availQty = Long.MIN_VALUE;
        receivingQty = Long.MIN_VALUE;
        onHoldQty = Long.MIN_VALUE;
        marketPrice = Double.NaN;
        marketPriceRaw = Double.NaN;
        marketValue = Double.NaN;
        unrealizedPl = Double.NaN;
        unrealizedPlPct = Double.NaN;
        weight = Double.NaN;
        totalBoughtQty = Long.MIN_VALUE;
        totalBoughtConsideration = Double.NaN;
        avgBoughtPrice = Double.NaN;
        avgBoughtPriceRaw = Double.NaN;
        boughtFee = Double.NaN;
        totalSoldQty = Long.MIN_VALUE;
        totalSoldConsideration = Double.NaN;
        avgSoldPrice = Double.NaN;
        avgSoldPriceRaw = Double.NaN;
        soldFee = Double.NaN;
        cashDividend = Double.NaN;
        realizedPl = Double.NaN;
        settledBalance = Double.NaN;
        underdueBuy = Double.NaN;
        underdueSell = Double.NaN;
        priceChgFlag = Short.MIN_VALUE;
        priceScale = 1.0;
        DataUtils.toIntOr(Integer.MIN_VALUE, accountNo, false);
        key = new OptionalTripleKey(code, accountNo, platform);
    }

    public Position(String instIdRaw, String accountNoRaw) {
        exchangeCode = Short.MIN_VALUE;
        code = TextUtils.isEmpty(instIdRaw) ? "" : instIdRaw;
        accountNo = TextUtils.isEmpty(accountNoRaw) ? "" : accountNoRaw;
        availQty = Long.MIN_VALUE;
        receivingQty = Long.MIN_VALUE;
        onHoldQty = Long.MIN_VALUE;
        marketPrice = Double.NaN;
        marketPriceRaw = Double.NaN;
        marketValue = Double.NaN;
        unrealizedPl = Double.NaN;
        unrealizedPlPct = Double.NaN;
        weight = Double.NaN;
        totalBoughtQty = Long.MIN_VALUE;
        totalBoughtConsideration = Double.NaN;
        avgBoughtPrice = Double.NaN;
        avgBoughtPriceRaw = Double.NaN;
        boughtFee = Double.NaN;
        totalSoldQty = Long.MIN_VALUE;
        totalSoldConsideration = Double.NaN;
        avgSoldPrice = Double.NaN;
        avgSoldPriceRaw = Double.NaN;
        soldFee = Double.NaN;
        cashDividend = Double.NaN;
        realizedPl = Double.NaN;
        settledBalance = Double.NaN;
        underdueBuy = Double.NaN;
        underdueSell = Double.NaN;
        priceChgFlag = Short.MIN_VALUE;
        priceScale = 1.0;
        DataUtils.toIntOr(Integer.MIN_VALUE, accountNo, false);
        key = new OptionalTripleKey(code, accountNo);
    }

    @Override
    public final Object clone() {
        return super.clone();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Position) {
            return ((Position) obj).key.equals(key);
        }
        return false;
    }

    public final boolean hasPosition() {
        // Unset quantities hold Long.MIN_VALUE and so count as none. Example: availQty 0,
        // receivingQty 500 and onHoldQty unset give true, because 500 > 0.
        return availQty > 0 || receivingQty > 0 || onHoldQty > 0;
    }

    public final void mergeFrom(Position position) {
        // Only a position with an equal key is merged. Any other returns here with no change and
        // no notification.
        if (!position.equals(this)) {
            return;
        }
        if (position.exchangeCode != Short.MIN_VALUE && exchangeCode != position.exchangeCode) {
            exchangeCode = position.exchangeCode;
            notifyObservers(OrderField.Exchange);
        }
        // Only the Long.MIN_VALUE sentinel is skipped, so a real zero quantity in the source is
        // copied.
        if (position.availQty != Long.MIN_VALUE && availQty != position.availQty) {
            availQty = position.availQty;
            notifyObservers(OrderField.AvailQty);
        }
        if (position.receivingQty != Long.MIN_VALUE && receivingQty != position.receivingQty) {
            receivingQty = position.receivingQty;
            notifyObservers(OrderField.ReceivingQty);
        }
        if (position.onHoldQty != Long.MIN_VALUE && onHoldQty != position.onHoldQty) {
            onHoldQty = position.onHoldQty;
            notifyObservers(OrderField.OnHoldQty);
        }
        // Only the raw price is copied. updateMarketPrice then derives marketPrice with the
        // current priceScale, which may still change at the end of this merge.
        if (!Double.isNaN(position.marketPriceRaw) && marketPriceRaw != position.marketPriceRaw) {
            marketPriceRaw = position.marketPriceRaw;
            updateMarketPrice();
        }
        // marketValue, the profit and loss figures and weight are copied as given, not computed
        // from price and quantity here.
        if (!Double.isNaN(position.marketValue) && marketValue != position.marketValue) {
            marketValue = position.marketValue;
            notifyObservers(OrderField.MarketValue);
        }
        if (position.priceChgFlag != Short.MIN_VALUE && priceChgFlag != position.priceChgFlag) {
            priceChgFlag = position.priceChgFlag;
            notifyObservers(OrderField.PriceChgFlag);
        }
        if (!Double.isNaN(position.unrealizedPl) && unrealizedPl != position.unrealizedPl) {
            unrealizedPl = position.unrealizedPl;
            notifyObservers(OrderField.UnrealizedPL);
        }
        if (!Double.isNaN(position.unrealizedPlPct)
                && unrealizedPlPct != position.unrealizedPlPct) {
            unrealizedPlPct = position.unrealizedPlPct;
            notifyObservers(OrderField.UnrealizedPLPct);
        }
        if (!Double.isNaN(position.weight) && weight != position.weight) {
            weight = position.weight;
            notifyObservers(OrderField.Weight);
        }
        if (position.totalBoughtQty != Long.MIN_VALUE
                && totalBoughtQty != position.totalBoughtQty) {
            totalBoughtQty = position.totalBoughtQty;
            notifyObservers(OrderField.TotalBoughtQty);
        }
        if (!Double.isNaN(position.totalBoughtConsideration)
                && totalBoughtConsideration != position.totalBoughtConsideration) {
            totalBoughtConsideration = position.totalBoughtConsideration;
            notifyObservers(OrderField.TotalBoughtConsideration);
        }
        // avgBoughtPriceRaw and avgSoldPriceRaw follow the same path: copy the raw value, then
        // derive the scaled average from it.
        if (!Double.isNaN(position.avgBoughtPriceRaw)
                && avgBoughtPriceRaw != position.avgBoughtPriceRaw) {
            avgBoughtPriceRaw = position.avgBoughtPriceRaw;
            updateAvgBoughtPrice();
        }
        if (!Double.isNaN(position.boughtFee) && boughtFee != position.boughtFee) {
            boughtFee = position.boughtFee;
            notifyObservers(OrderField.BoughtFee);
        }
        if (position.totalSoldQty != Long.MIN_VALUE && totalSoldQty != position.totalSoldQty) {
            totalSoldQty = position.totalSoldQty;
            notifyObservers(OrderField.TotalSoldQty);
        }
        if (!Double.isNaN(position.totalSoldConsideration)
                && totalSoldConsideration != position.totalSoldConsideration) {
            totalSoldConsideration = position.totalSoldConsideration;
            notifyObservers(OrderField.TotalSoldConsideration);
        }
        if (!Double.isNaN(position.avgSoldPriceRaw)
                && avgSoldPriceRaw != position.avgSoldPriceRaw) {
            avgSoldPriceRaw = position.avgSoldPriceRaw;
            updateAvgSoldPrice();
        }
        if (!Double.isNaN(position.soldFee) && soldFee != position.soldFee) {
            soldFee = position.soldFee;
            notifyObservers(OrderField.SoldFee);
        }
        if (!Double.isNaN(position.cashDividend)
                && cashDividend != position.cashDividend) {
            cashDividend = position.cashDividend;
            notifyObservers(OrderField.CashDividend);
        }
        if (!Double.isNaN(position.realizedPl) && realizedPl != position.realizedPl) {
            realizedPl = position.realizedPl;
            notifyObservers(OrderField.RealizedPL);
        }
        if (!Double.isNaN(position.settledBalance)
                && settledBalance != position.settledBalance) {
            settledBalance = position.settledBalance;
            notifyObservers(OrderField.SettledBalance);
        }
        if (!Double.isNaN(position.underdueBuy) && underdueBuy != position.underdueBuy) {
            underdueBuy = position.underdueBuy;
            notifyObservers(OrderField.UnderdueBuy);
        }
        if (!Double.isNaN(position.underdueSell) && underdueSell != position.underdueSell) {
            underdueSell = position.underdueSell;
            notifyObservers(OrderField.UnderdueSell);
        }
        // Applied last and without a check, because priceScale has no unset marker. Example: with
        // scale 1.0 and a NaN raw price, a source with marketPriceRaw 12345 and priceScale 100
        // first sets marketPrice to 12345 and notifies. This call then changes the scale, and
        // updateMarketPrice sets 123.45 and notifies again. A source left at the default 1.0 sets
        // this position's scale back to 1.0.
        setPriceScale(position.priceScale);
    }

    public final void updateAvgBoughtPrice() {
        // A NaN raw value stays NaN instead of being divided. When the old and new averages are
        // both NaN, the != test is still true because NaN never equals itself, so AvgBoughtPrice
        // is sent again.
        final double updatedAvgBoughtPrice =
                Double.isNaN(avgBoughtPriceRaw)
                        ?
                        avgBoughtPriceRaw
                        :
                        avgBoughtPriceRaw / priceScale;
        if (avgBoughtPrice != updatedAvgBoughtPrice) {
            avgBoughtPrice = updatedAvgBoughtPrice;
            notifyObservers(OrderField.AvgBoughtPrice);
        }
    }

    public final void updateAvgSoldPrice() {
        // Same derivation as updateAvgBoughtPrice, for the sold side. Example: avgSoldPriceRaw
        // 2500 with priceScale 100 gives 25.0.
        final double updatedAvgSoldPrice =
                Double.isNaN(avgSoldPriceRaw)
                        ?
                        avgSoldPriceRaw
                        :
                        avgSoldPriceRaw / priceScale;
        if (avgSoldPrice != updatedAvgSoldPrice) {
            avgSoldPrice = updatedAvgSoldPrice;
            notifyObservers(OrderField.AvgSoldPrice);
        }
    }

    public final void updateMarketPrice() {
        // Example: marketPriceRaw 980 with priceScale 10 gives marketPrice 98.0; a NaN raw price
        // gives NaN.
        final double updatedMarketPrice =
                Double.isNaN(marketPriceRaw) ? marketPriceRaw : marketPriceRaw / priceScale;
        if (marketPrice != updatedMarketPrice) {
            marketPrice = updatedMarketPrice;
            notifyObservers(OrderField.MarketPrice);
        }
    }

    public final void setPriceScale(double priceScale) {
        // non-positive and NaN scales fall back to 1.0
        final double updatedPriceScale = priceScale > 0.0 ? priceScale : 1.0;
        if (this.priceScale != updatedPriceScale) {
            this.priceScale = updatedPriceScale;
            // All three derived prices are recomputed because each one divides by the scale.
            // Nothing is recomputed or sent when the scale is unchanged.
            updateMarketPrice();
            updateAvgBoughtPrice();
            updateAvgSoldPrice();
        }
    }
}
