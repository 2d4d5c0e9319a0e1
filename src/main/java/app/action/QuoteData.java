/*
 * Quote values on top of BaseRequest, with both constructors setting the same starting values.
 * Doubles start at NaN and longs at Long.MIN_VALUE instead of zero, and symbol2 starts null.
 */
package app.action;

public final class QuoteData extends BaseRequest {
    public String symbol2;
    public double bid;
    public long volume;
    public long openInterest;
    public double high;
    public double low;
    public double last;
    /** The rights ticket's OTP query snapshot: entitlement period, price and quantity, entered quantity and amount. */
    public java.util.Date startDate = null, endDate = null;
    /**
     * These field initializers run after the super call and before each constructor body, so both
     * constructors get them without repeating them.
     */
    public double price = Double.NaN, lastValue = Double.NaN;
    public long quantity = Long.MIN_VALUE, lastTime = Long.MIN_VALUE;

    public QuoteData() {
        super(null);
        this.symbol2 = null;
        this.bid = Double.NaN;
        this.volume = Long.MIN_VALUE;
        this.openInterest = Long.MIN_VALUE;
        this.high = Double.NaN;
        this.low = Double.NaN;
        this.last = Double.NaN;
    }

    public QuoteData(String key) {
        super(key);
        this.symbol2 = null;
        this.bid = Double.NaN;
        this.volume = Long.MIN_VALUE;
        this.openInterest = Long.MIN_VALUE;
        this.high = Double.NaN;
        this.low = Double.NaN;
        this.last = Double.NaN;
    }
}
