/*
 * Trade record with id, broker, price, quantity, time, fees and amount. Constructors set the
 * numbers to NaN or Long.MIN_VALUE and the strings to null. Field initializers give the rights
 * fields the same sentinels before any constructor body runs.
 */
package model;

import app.protocol.ActionType;

public final class TradeRecord extends ProductEntry {
    public String tradeId;
    public String brokerCode;
    public double price;
    public long quantity;
    public long time;
    public double fee;
    public double commission;
    public double amount;
    public String remark;
    /** A rights subscription (QueryOTP) record: the entitlement's stock, ratio and quantities. */
    public String stockCode = null;
    /**
     * NaN and Long.MIN_VALUE mean a rights figure has not been filled in.
     */
    public double rateFrom = Double.NaN, rateTo = Double.NaN, exerciseAmount = Double.NaN;
    public long exercisableQty = Long.MIN_VALUE, exerciseQty = Long.MIN_VALUE;

    public TradeRecord() {
        tradeId = null;
        brokerCode = null;
        price = Double.NaN;
        quantity = Long.MIN_VALUE;
        time = Long.MIN_VALUE;
        fee = Double.NaN;
        commission = Double.NaN;
        amount = Double.NaN;
        remark = null;
    }

    public TradeRecord(int clientId, ActionType actionType, boolean locked) {
        super(clientId, actionType, locked);
        tradeId = null;
        brokerCode = null;
        price = Double.NaN;
        quantity = Long.MIN_VALUE;
        time = Long.MIN_VALUE;
        fee = Double.NaN;
        commission = Double.NaN;
        amount = Double.NaN;
        remark = null;
    }
}
