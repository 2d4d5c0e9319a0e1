/*
 * Order detail values on top of BaseRequest, with the same starting values in both constructors.
 * Prices and quantities start at NaN, timestamp at Long.MIN_VALUE and status2 at Short.MIN_VALUE
 * instead of zero, while isOpen starts true and remark null.
 */
package app.action;

import app.localization.LocalizedStrings;

public final class OrderDetail extends BaseRequest {
    public String remark;
    public double price;
    public double stopPrice;
    public double limitPrice;
    public double averagePrice;
    public double filledQty;
    public long timestamp;
    public boolean isOpen;
    /** Set by the options page: the ticket opens with its symbol fixed (the chosen option). */
    public boolean locked;
    public short status2;

    public OrderDetail() {
        super(null);
        new LocalizedStrings();
        this.status2 = Short.MIN_VALUE;
        this.price = Double.NaN;
        this.stopPrice = Double.NaN;
        this.limitPrice = Double.NaN;
        this.averagePrice = Double.NaN;
        this.filledQty = Double.NaN;
        this.timestamp = Long.MIN_VALUE;
        this.isOpen = true;
        this.remark = null;
    }

    /**
     * key goes to BaseRequest, which stores an empty name when the key is null or empty.
     */
    public OrderDetail(String key) {
        super(key);
        new LocalizedStrings();
        this.status2 = Short.MIN_VALUE;
        this.price = Double.NaN;
        this.stopPrice = Double.NaN;
        this.limitPrice = Double.NaN;
        this.averagePrice = Double.NaN;
        this.filledQty = Double.NaN;
        this.timestamp = Long.MIN_VALUE;
        this.isOpen = true;
        this.remark = null;
    }
}
