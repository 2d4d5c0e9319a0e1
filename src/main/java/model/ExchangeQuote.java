package model;

import app.message.MessageType;
import app.protocol.ActionType;

public final class ExchangeQuote extends ProductEntry {
    public String quoteCode;
    public String quoteName;
    public String exchange;
    public String currency;
    /**
     * The price is a boxed Double but starts as NaN, so it is not null after construction.
     */
    public Double price;
    public String shortName;
    public String longName;

    /**
     * All three constructors repeat the same defaults, so a new field needs its default in each of
     * them.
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
