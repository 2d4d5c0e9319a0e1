/*
 * Product entry owning a list of symbols, created empty for each instance.
 */
package model;

import app.protocol.ActionType;

import java.util.ArrayList;

public final class WatchList extends ProductEntry {
    public final ArrayList symbols = new ArrayList();

    public WatchList() { }

    public WatchList(int id, ActionType actionType, boolean locked) {
        super(id, actionType, locked);
    }
}
