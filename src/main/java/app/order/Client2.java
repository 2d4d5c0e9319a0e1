package app.order;

import app.base.ObserverRegistry;
import app.localization.LocalizedStrings;

/**
 * Client record. Identity is the code, compared without regard to case.
 */
public final class Client2 extends ObserverRegistry {
    public String code = null;
    public LocalizedStrings notes = new LocalizedStrings();

    @Override
    public final Object clone() {
        Client2 client = (Client2) super.clone();
        client.notes = (LocalizedStrings) this.notes.clone();
        return client;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Client2) {
            return ((Client2) obj).code != null && ((Client2) obj).code.equalsIgnoreCase(this.code);
        }
        return false;
    }
}
