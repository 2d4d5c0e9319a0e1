/*
 * Product entry owning a list of symbols, created empty by field initialization in both
 * constructors.
 */
package model;

import app.protocol.ActionType;

import java.util.ArrayList;

public final class SymbolGroup extends ProductEntry {
    public final ArrayList symbols = new ArrayList();

    public SymbolGroup() { }

    public SymbolGroup(int clientId, ActionType actionType, boolean locked) {
        super(clientId, actionType, locked);
    }
}
