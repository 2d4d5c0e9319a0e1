/*
 * Holds an identifier fixed at construction plus a mutable display name, description and enabled
 * flag, defaulting to null and false.
 */
package app.market;

public final class NamedRecord {
    public final String identifier;
    public String displayName = null;
    public String description = null;
    public boolean enabled    = false;

    public NamedRecord() {
        this.identifier = "";
    }

    public NamedRecord(String identifier) {
        this.identifier = identifier;
    }
}
