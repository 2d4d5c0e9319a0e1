/*
 * Holds one order or execution record: a localized description, raw and per-lot prices, executed
 * quantity, amount and time, and several code strings. price (rawPrice / lotSize) and execAmt
 * (rawPrice * execQty) are derived values, recomputed by updatePrice and updateExecAmt whenever
 * their inputs change through these methods. mergeFrom folds in another record with the same
 * non-empty orderId, copying only values that are set. The unset markers are NaN, Long.MIN_VALUE,
 * empty strings and a null or epoch date.
 */
package app.order;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.model2.OrderField;
import java.util.Date;
import app.lang.Language;
import app.localization.LocalizedStrings;

public final class Order extends ObserverRegistry {
    public final String orderId;
    public LocalizedStrings description = new LocalizedStrings();
    public String rejectCode = "";
    public double price = Double.NaN;
    public double rawPrice = Double.NaN;
    /**
     * Long.MIN_VALUE marks a quantity that is not set; mergeFrom skips it, and updateExecAmt
     * treats it as no quantity.
     */
    public long execQty = Long.MIN_VALUE;
    public double execAmt = Double.NaN;
    public Date execTime = CompatUtils.epochDate();
    public String voidTradeUser = "";
    /**
     * Divides rawPrice in updatePrice. mergeFrom replaces a non-positive lot size with 1.0.
     */
    public double lotSize = 1.0;
    public String brokerId = "";

    public final void setDescription(Language lang, String value) {
        if (lang == Language.None) {
            return;
        }
        if (value == null) {
            return;
        }
        this.description.setText(lang, value);
        notifyChanged(OrderField.Description);
    }

    /**
     * A null time becomes the epoch date. A different time is copied into the existing Date object
     * rather than replacing it.
     */
    public final void setExecTime(Date value) {
        Date d = value;
        if (d == null) {
            d = CompatUtils.epochDate();
        }
        if (!this.execTime.equals(d)) {
            this.execTime.setTime(d.getTime());
            notifyChanged(OrderField.ExecTime);
        }
    }

    public Order() {
        this.orderId = "";
    }

    /**
     * The description and execTime are mutable, so they are cloned; the other fields are
     * primitives or immutable strings.
     */
    public final Object clone() {
        Order c = (Order)super.clone();
        c.description = (LocalizedStrings)this.description.clone();
        c.execTime = (Date)this.execTime.clone();
        return c;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof Order) {
            Order order = (Order)obj;
            // An orderId for which TextUtils.isEmpty returns true makes the order unequal to everything,
            // itself included, so mergeFrom ignores it.
            if (!TextUtils.isEmpty(order.orderId) && order.orderId.equals(this.orderId)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final void updateExecAmt() {
        // For example, rawPrice 12.5 and execQty 200 give 2500.0. A NaN or non-positive rawPrice,
        // or an execQty of 0 or less (the Long.MIN_VALUE marker included), gives NaN.
        double value = !Double.isNaN(this.rawPrice) && this.rawPrice > 0.0 && this.execQty > 0L ? this.rawPrice * (double)this.execQty : Double.NaN;
        if (this.execAmt != value) {
            this.execAmt = value;
            notifyChanged(OrderField.ExecAmt);
        }
    }

    public final void setExecQty(long value) {
        if (this.execQty != value) {
            this.execQty = value;
            notifyChanged(OrderField.ExecQty);
            // ExecQty is reported first, then the amount is recomputed, which may also report
            // ExecAmt.
            this.updateExecAmt();
        }
    }

    public final void updatePrice() {
        double value = Double.NaN;
        if (!Double.isNaN(this.rawPrice)) {
            // For example, rawPrice 250 with lotSize 100 gives 2.5; a NaN rawPrice keeps price at
            // NaN.
            value = this.rawPrice / this.lotSize;
        }
        if (this.price != value) {
            this.price = value;
            notifyChanged(OrderField.Price);
        }
    }

    public Order(String orderId) {
        String string = orderId;
        if (string == null) {
            string = "";
        }
        this.orderId = string;
    }

    /** Copies the set values of an equal order into this one. */
    public final void mergeFrom(Order right) {
        double mergeValue;
        // Merges only a record whose orderId is the same non-empty id.
        if (right == null || !right.equals(this)) {
            return;
        }
        // When the other record has any description texts, they replace this one's, and
        // Description is notified.
        if (right.description.hasTexts()) {
            LocalizedStrings ls = right.description;
            if (ls != null) {
                this.description.copyFrom(ls);
            } else {
                this.description.clear();
            }
            notifyChanged(OrderField.Description);
        }
        if (!TextUtils.isEmpty(right.rejectCode) && (this.rejectCode == null || right.rejectCode == null || !this.rejectCode.equals(right.rejectCode))) {
            this.rejectCode = right.rejectCode;
            notifyChanged(OrderField.RejectCode);
        }
        if (!TextUtils.isEmpty(right.voidTradeUser) && (this.voidTradeUser == null || right.voidTradeUser == null || !this.voidTradeUser.equals(right.voidTradeUser))) {
            this.voidTradeUser = right.voidTradeUser;
            notifyChanged(OrderField.VoidTradeUser);
        }
        // The lot size is merged before rawPrice, so the updatePrice call in the rawPrice branch
        // divides by the new lot size. For example, a right.lotSize of 0 becomes 1.0.
        mergeValue = right.lotSize > 0.0 ? right.lotSize : 1.0;
        if (this.lotSize != mergeValue) {
            this.lotSize = mergeValue;
            this.updatePrice();
        }
        // Only a set rawPrice that differs is taken over; both derived values are then recomputed
        // from it.
        if (!Double.isNaN(right.rawPrice) && this.rawPrice != right.rawPrice) {
            this.rawPrice = right.rawPrice;
            this.updatePrice();
            this.updateExecAmt();
        }
        if (right.execQty != Long.MIN_VALUE) {
            // This also recomputes execAmt, this time with the merged quantity.
            this.setExecQty(right.execQty);
        }
        // A null or epoch execTime on the other record counts as unset and is not copied.
        if (!CompatUtils.isNullOrEpoch(right.execTime)) {
            this.setExecTime(right.execTime);
        }
        if (!TextUtils.isEmpty(right.brokerId) && (this.brokerId == null || right.brokerId == null || !this.brokerId.equals(right.brokerId))) {
            this.brokerId = right.brokerId;
            notifyChanged(OrderField.BrokerID);
        }
    }
}
