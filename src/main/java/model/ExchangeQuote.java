/*
 * Quote record with code, names, exchange and currency, which every constructor sets to empty
 * strings, and a price that starts as NaN. The same class also carries a cash transfer's account,
 * bank and amount fields.
 */
package model;

import app.message.MessageType;
import app.protocol.ActionType;

public final class ExchangeQuote extends ProductEntry {
    public String quoteCode;
    public String quoteName;
    public String exchange;
    public String currency;
    public Double price;
    public String shortName;
    public String longName;
    /* The cash transfer this record carries: built by the transfer page and published back by
       MessageDispatcher with the transfer request's details. */
    public String clientAccount;
    public String accountNo;
    public String accountName;
    public String bankName;
    public String bankAddress;
    public String targetNo;
    public Double amount;
    public String remark;
    public Object extra;
    public boolean loaded;

    /**
     * No constructor touches the transfer fields, so they start null and loaded starts false until
     * the record is filled in.
     */
    public ExchangeQuote() {
        quoteCode = "";
        quoteName = "";
        exchange = "";
        currency = "";
        price = Double.NaN;
        shortName = "";
        longName = "";
    }

    public ExchangeQuote(int clientId, MessageType messageType, boolean locked) {
        super(clientId, messageType, locked);
        quoteCode = "";
        quoteName = "";
        exchange = "";
        currency = "";
        price = Double.NaN;
        shortName = "";
        longName = "";
    }

    public ExchangeQuote(int clientId, ActionType actionType, boolean locked) {
        super(clientId, actionType, locked);
        quoteCode = "";
        quoteName = "";
        exchange = "";
        currency = "";
        price = Double.NaN;
        shortName = "";
        longName = "";
    }
}
