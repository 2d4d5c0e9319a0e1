package app.order;

import app.base.ObserverRegistry;
import app.cache.key.QuadKey;
import android.support.v4.media.e_2;

/**
 * Observable holder of a count. Identity is the four-part QuadKey.
 */
public final class Key extends ObserverRegistry {
    public final String code;
    public final QuadKey key;
    public long count;

    public Key() {
        this.count = Long.MIN_VALUE;
        this.code = "";
        this.key = new QuadKey("", "", "", "");
    }

    /**
     * Blank parts become "", except transDate, which is passed to the QuadKey as given.
     */
    public Key(String clientId, String transType, String transDate, String code) {
        this.count = Long.MIN_VALUE;
        if (e_2.m(clientId)) {
            clientId = "";
        }
        if (e_2.m(transType)) {
            transType = "";
        }
        if (e_2.m(code)) {
            code = "";
        }
        this.code = code;
        this.key = new QuadKey(clientId, transType, transDate, code);
    }

    @Override
    public final Object clone() {
        // The only reference fields are final, so a shallow copy is enough. The QuadKey is shared
        // with the original.
        return (Key) super.clone();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Key) {
            return ((Key) obj).key.equals(this.key);
        }
        return false;
    }
}
