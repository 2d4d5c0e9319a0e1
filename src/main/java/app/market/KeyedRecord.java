package app.market;

import android.text.TextUtils;
import java.io.Serializable;

public final class KeyedRecord {
    public final String key;
    public String label = null;
    public Serializable payload = null;

    public KeyedRecord() {
        this.key = "";
    }

    /**
     * key and label each become an empty string when the TextUtils.isEmpty check on them is true.
     */
    public KeyedRecord(String key, String label) {
        String k = "";
        if (!TextUtils.isEmpty(key))
            k = key;
        this.key = k;
        if (TextUtils.isEmpty(label))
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
