/*
 * Immutable key of two strings, each stored as "" when null or empty. isValid reports whether both
 * parts are set, and equals checks it on the argument before comparing the parts.
 */
package app.cache.key;

import android.text.TextUtils;
import java.util.Locale;

public final class StrictPairKey implements Cloneable {
    public final String	first;
    public final String	second;

    public StrictPairKey() {
        first = "";
        second = "";
    }

    public StrictPairKey(final String first, final String second) {
        this.first = TextUtils.isEmpty(first) ? "" : first;
        this.second = TextUtils.isEmpty(second) ? "" : second;
    }

    public final boolean isValid() {
        return !TextUtils.isEmpty(first) && !TextUtils.isEmpty(second);
    }

    @Override
    public final Object clone() {
        Object result;
        try {
            // Succeeds because the class is Cloneable; the two strings are shared.
            result = super.clone();
        } catch (final CloneNotSupportedException e) {
            result = this;
        }
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result;
        if (obj instanceof StrictPairKey) {
            final StrictPairKey key = (StrictPairKey)obj;
            // An argument with an empty part never matches, so such a key finds no equal.
            result = key.isValid() && key.first.equals(first) && key.second.equals(second);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Example: ("a","b") hashes "a^b".
        return String.format(Locale.US, "%s^%s", first, second).hashCode();
    }
}
