/*
 * Product entry holding one note, which starts null in both constructors.
 */
package model;

import app.protocol.ActionType;

public final class NoteRecord extends ProductEntry {
    public String note;

    public NoteRecord() {
        note = null;
    }

    public NoteRecord(int clientId, ActionType actionType, boolean locked) {
        super(clientId, actionType, locked);
        note = null;
    }
}
