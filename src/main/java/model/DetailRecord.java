/*
 * Titled text record. title and text default to empty strings, and timestamp defaults to
 * Long.MIN_VALUE.
 */
package model;

import app.protocol.ActionType;

public final class DetailRecord extends ProductEntry {
    public String title;
    public long timestamp;
    public String text;

    public DetailRecord() {
        title = "";
        timestamp = Long.MIN_VALUE;
        text = "";
    }

    public DetailRecord(int clientId, ActionType actionType, boolean locked) {
        super(clientId, actionType, locked);
        title = "";
        timestamp = Long.MIN_VALUE;
        text = "";
    }
}
