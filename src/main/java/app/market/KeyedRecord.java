package app.market;

import java.io.Serializable;

public final class KeyedRecord {
    public final String key;
    public String label = null;
    public Serializable payload = null;

    public KeyedRecord() {
        this.key = "";
    }

    /**
     * key and label each become an empty string when the e_2.m check on them is true.
     */
    public KeyedRecord(String key, String label) {
        String k = "";
        if (!android.support.v4.media.e_2.m(key))
            k = key;
        this.key = k;
        if (android.support.v4.media.e_2.m(label))
            label = "";
        this.label = label;
    }

    /**
     * Only key is compared; label and payload play no part.
     */
    @Override
    final public boolean equals(Object other) {
        return (other instanceof KeyedRecord) && this.key.equals(((KeyedRecord)other).key);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }
}
