/*
 * Quote record of bid, ask, last, change and volume plus buying-power figures. Field initializers
 * give every number NaN or Long.MIN_VALUE and every string an empty value, whichever constructor
 * is used.
 */
package model;

import app.protocol.ActionType;

public final class PriceQuote extends ProductEntry {
    public long timestamp = Long.MIN_VALUE;
    public double bid = Double.NaN;
    public double ask = Double.NaN;
    public double last = Double.NaN;
    public double change = Double.NaN;
    public String quoteName = "";
    public String ric = "";
    public double volume = Double.NaN;
    /** A BuyingPower reply's figures (the rights ticket's balance labels). */
    public double buyingPower = Double.NaN, availBalance = Double.NaN, maxWithdrawBalance = Double.NaN;

    public PriceQuote() {
    }

    /**
     * The int argument is ignored, so this matches the no-argument constructor.
     */
    public PriceQuote(int unused) {
    }

    public PriceQuote(int id, ActionType actionType, boolean locked) {
        super(id, actionType, locked);
    }
}
