/*
 * Holds a record identified by a QuadKey of client id, transaction type, transaction date and
 * code. Equality uses that key alone.
 */
package app.order;

import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.cache.key.QuadKey;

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
     * Null or empty clientId, transType and code become empty strings. transDate goes into the
     * QuadKey exactly as given, null included.
     */
    public Key(String clientId, String transType, String transDate, String code) {
        this.count = Long.MIN_VALUE;
        if (TextUtils.isEmpty(clientId)) {
            clientId = "";
        }
        if (TextUtils.isEmpty(transType)) {
            transType = "";
        }
        if (TextUtils.isEmpty(code)) {
            code = "";
        }
        this.code = code;
        this.key = new QuadKey(clientId, transType, transDate, code);
    }

    @Override
    public final Object clone() {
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
