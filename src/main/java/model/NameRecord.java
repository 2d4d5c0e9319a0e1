/*
 * Product entry holding one display name. It starts as an empty string in each of the three
 * constructors, which take either a message type or an action type.
 */
package model;

import app.message.MessageType;
import app.protocol.ActionType;

public final class NameRecord extends ProductEntry {
    public String displayName;

    public NameRecord() {
        displayName = "";
    }

    public NameRecord(int clientId, MessageType messageType, boolean locked) {
        super(clientId, messageType, locked);
        displayName = "";
    }

    public NameRecord(int clientId, ActionType actionType, boolean locked) {
        super(clientId, actionType, locked);
        displayName = "";
    }
}
