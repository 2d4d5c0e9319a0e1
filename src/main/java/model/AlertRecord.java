/*
 * Alert or message record built on ProductEntry. Every constructor sets symbol to null, type and
 * priority to zero, and enabled to Boolean.FALSE.
 */
package model;

import app.message.MessageType;
import app.protocol.ActionType;

public final class AlertRecord extends ProductEntry {
    public String message;
    /* The order id or symbol an alert names (MessageDispatcher). */
    public String alertText;
    public String alertKey;
    public String alertSymbol;
    public int alertType;
    public int priority;
    public Boolean enabled;

    public AlertRecord() {
        message = "";
        alertSymbol = null;
        alertType = 0;
        priority = 0;
        enabled = Boolean.FALSE;
    }

    public AlertRecord(int clientId, ActionType actionType, boolean locked) {
        super(clientId, actionType, locked);
        message = "";
        alertSymbol = null;
        alertType = 0;
        priority = 0;
        enabled = Boolean.FALSE;
    }

    /**
     * Stores the message argument as given, so a null argument leaves message null instead of the
     * empty default the other constructors set.
     */
    public AlertRecord(int clientId, MessageType messageType, String message, boolean locked) {
        super(clientId, messageType, locked);
        alertSymbol = null;
        alertType = 0;
        priority = 0;
        enabled = Boolean.FALSE;
        this.message = message;
    }

    /** A transaction reply (MessageDispatcher.handleCashTransferRecord): no message text. */
    public AlertRecord(int clientId, MessageType messageType, boolean locked) {
        // Delegates with a null message, so records built this way carry no text.
        this(clientId, messageType, null, locked);
    }
}
