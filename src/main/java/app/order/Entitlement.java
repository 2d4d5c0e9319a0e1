/*
 * Models an observable entitlement record whose identity is the code-and-name pair held in a
 * SimplePairKey. Numeric and text fields start at unset markers (NaN, Long.MIN_VALUE,
 * Short.MIN_VALUE, null), and merge skips incoming fields that still hold them. Most fields that
 * merge changes raise notifyObservers with a matching OrderField. price is never copied directly.
 * It is derived from rawPrice and currencyFactor by updatePrice, which merge calls after a price
 * change and again at the end, so a new factor is applied too. clone gives the copy its own Date
 * objects and its own description clone.
 */
package app.order;

import java.util.Date;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.cache.key.SimplePairKey;
import app.localization.LocalizedStrings;
import app.model2.OrderField;

public final class Entitlement extends ObserverRegistry {
    /**
     * Always true: it is final and both constructors set it to true.
     */
    public final boolean active;
    public final String code;
    public final String name;
    /**
     * merge changes dateFrom and dateTo in place through setTime, so any holder of these Date
     * objects sees the new times.
     */
    public Date dateFrom = CompatUtils.epochDate();
    public Date dateTo = CompatUtils.epochDate();
    public final SimplePairKey key;
    public LocalizedStrings description = new LocalizedStrings();
    public String rate;
    public double rateFrom;
    public double rateTo;
    public double price;
    public double rawPrice;
    public long exercisedQty;
    public long exercisableQty;
    public String stockCode;
    public short exchange;
    public String exchangeRaw;
    public String entId;
    /**
     * Divisor that updatePrice applies to rawPrice. The default of 1.0 leaves the price equal to
     * rawPrice.
     */
    public double currencyFactor;

    public Entitlement() {
        this.active = true;
        this.rate = null;
        this.rateFrom = Double.NaN;
        this.rateTo = Double.NaN;
        this.price = Double.NaN;
        this.rawPrice = Double.NaN;
        this.exercisedQty = Long.MIN_VALUE;
        this.exercisableQty = Long.MIN_VALUE;
        this.stockCode = null;
        this.exchange = Short.MIN_VALUE;
        this.exchangeRaw = null;
        this.entId = null;
        this.currencyFactor = 1.0d;
        this.code = "";
        this.name = "";
        this.key = new SimplePairKey("", "");
    }

    public Entitlement(String code, String name) {
        this.active = true;
        this.rate = null;
        this.rateFrom = Double.NaN;
        this.rateTo = Double.NaN;
        this.price = Double.NaN;
        this.rawPrice = Double.NaN;
        this.exercisedQty = Long.MIN_VALUE;
        this.exercisableQty = Long.MIN_VALUE;
        this.stockCode = null;
        this.exchange = Short.MIN_VALUE;
        this.exchangeRaw = null;
        this.entId = null;
        this.currencyFactor = 1.0d;
        // A null or empty code or name becomes an empty string, so the key never holds null.
        if (TextUtils.isEmpty(code)) {
            code = "";
        }
        this.code = code;
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        this.name = name;
        // The key is built from the normalised values, so Entitlement(null, "x") and
        // Entitlement("", "x") compare equal.
        this.key = new SimplePairKey(code, name);
    }

    @Override
    public final Object clone() {
        // Replaces the mutable parts with fresh clones so that changing the copy's dates or
        // description leaves the original as it was.
        Entitlement entitlement = (Entitlement) super.clone();
        entitlement.description = (LocalizedStrings) this.description.clone();
        entitlement.dateFrom = (Date) this.dateFrom.clone();
        entitlement.dateTo = (Date) this.dateTo.clone();
        return entitlement;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Entitlement) {
            // Only the code-and-name key decides equality. Prices, dates and quantities are
            // ignored.
            return ((Entitlement) obj).key.equals(this.key);
        }
        return false;
    }

    /**
     * Unlike Transaction.merge, this runs whatever the keys are. dateFrom and dateTo are updated in place, so
     * their times are copied with setTime.
     */
    public final void merge(Entitlement other) {
        // The description is taken only when the incoming one has texts, and Description is
        // notified without checking whether the texts actually differ.
        if (other.description.hasTexts()) {
            if (other.description != null) {
                this.description.copyFrom(other.description);
            } else {
                this.description.clear();
            }
            notifyObservers(OrderField.Description);
        }
        // Comparing first means an unchanged date sends no notification.
        if (other.dateFrom != null && !this.dateFrom.equals(other.dateFrom)) {
            this.dateFrom.setTime(other.dateFrom.getTime());
            notifyObservers(OrderField.DateFrom);
        }
        if (other.dateTo != null && !this.dateTo.equals(other.dateTo)) {
            this.dateTo.setTime(other.dateTo.getTime());
            notifyObservers(OrderField.DateTo);
        }
        if (other.rate != null && (this.rate == null || !this.rate.equals(other.rate))) {
            this.rate = other.rate;
            notifyObservers(OrderField.Rate);
        }
        // NaN is the unset marker. A NaN current value is unequal to every number, so the first
        // real rateFrom is always taken and notified.
        if (!Double.isNaN(other.rateFrom) && this.rateFrom != other.rateFrom) {
            this.rateFrom = other.rateFrom;
            notifyObservers(OrderField.RateFrom);
        }
        if (!Double.isNaN(other.rateTo) && this.rateTo != other.rateTo) {
            this.rateTo = other.rateTo;
            notifyObservers(OrderField.RateTo);
        }
        // The incoming price, not its rawPrice, becomes this record's rawPrice. updatePrice then
        // divides it by this record's factor as it stands before the factor check below.
        if (!Double.isNaN(other.price) && this.rawPrice != other.price) {
            this.rawPrice = other.price;
            updatePrice();
        }
        // Long.MIN_VALUE marks an unset quantity and is never copied.
        if (!(other.exercisedQty == Long.MIN_VALUE || this.exercisedQty == other.exercisedQty)) {
            this.exercisedQty = other.exercisedQty;
            notifyObservers(OrderField.ExercisedQty);
        }
        if (!(other.exercisableQty == Long.MIN_VALUE || this.exercisableQty == other.exercisableQty)) {
            this.exercisableQty = other.exercisableQty;
            notifyObservers(OrderField.ExercisableQty);
        }
        if (other.stockCode != null && (this.stockCode == null || !this.stockCode.equals(other.stockCode))) {
            this.stockCode = other.stockCode;
            notifyObservers(OrderField.StockCode);
        }
        if (!(other.exchange == (short) 0 || this.exchange == other.exchange)) {
            this.exchange = other.exchange;
            notifyObservers(OrderField.Exchange);
        }
        if (other.exchangeRaw != null && (this.exchangeRaw == null || !this.exchangeRaw.equals(other.exchangeRaw))) {
            this.exchangeRaw = other.exchangeRaw;
            notifyObservers(OrderField.ExchangeRaw);
        }
        if (other.entId != null && (this.entId == null || !this.entId.equals(other.entId))) {
            this.entId = other.entId;
            notifyObservers(OrderField.EntID);
        }
        // The factor changes silently. Observers learn of it only through the Price change that
        // the final updatePrice reports.
        if (this.currencyFactor != other.currencyFactor) {
            this.currencyFactor = other.currencyFactor;
        }
        // Example: this factor 1, other price 200 and other factor 100. The earlier call sets
        // price to 200 and notifies, then this call gives 200 / 100 = 2 and notifies again.
        updatePrice();
    }

    // Price is the raw price scaled down by the currency factor
    public final void updatePrice() {
        // A NaN rawPrice stays NaN. A rawPrice of 250 with a factor of 100 gives 2.5. A factor of
        // 0.0 yields Infinity for a non-zero rawPrice.
        double price = Double.isNaN(this.rawPrice) ? this.rawPrice : this.rawPrice / this.currencyFactor;
        // Because NaN != NaN is true, a NaN rawPrice makes every call reassign price and notify
        // Price.
        if (this.price != price) {
            this.price = price;
            notifyObservers(OrderField.Price);
        }
    }
}
