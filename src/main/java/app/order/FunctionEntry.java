/*
 * Stores a function record keyed by its code. clone gives the copy its own notes object, and
 * equals matches another entry by code, ignoring case.
 */
package app.order;

import app.base.ObserverRegistry;
import app.localization.LocalizedStrings;

/**
 * Function record. Identity is the code, compared without regard to case.
 */
public final class FunctionEntry extends ObserverRegistry {
    public String code = null;
    public LocalizedStrings notes = new LocalizedStrings();

    @Override
    public final Object clone() {
        FunctionEntry client = (FunctionEntry) super.clone();
        client.notes = (LocalizedStrings) this.notes.clone();
        return client;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FunctionEntry) {
            // A null code on either side makes this false, so an entry with a null code equals
            // nothing, not even itself.
            return ((FunctionEntry) obj).code != null && ((FunctionEntry) obj).code.equalsIgnoreCase(this.code);
        }
        return false;
    }
}
