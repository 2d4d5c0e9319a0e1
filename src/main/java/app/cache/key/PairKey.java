/*
 * Immutable two-string key whose parts are never null after construction, so equals can call
 * isEmpty on them directly. Its hash is the two parts joined with ^.
 */
package app.cache.key;

import android.text.TextUtils;
import java.util.Locale;

public final class PairKey implements Cloneable {
    public final String	first;
    public final String	second;

    public PairKey() {
        first = "";
        second = "";
    }

    public PairKey(final String first, final String second) {
        // Inputs for which TextUtils.isEmpty holds are stored as "".
        this.first = TextUtils.isEmpty(first) ? "" : first;
        this.second = TextUtils.isEmpty(second) ? "" : second;
    }

    @Override
    public final Object clone() {
        Object result;
        try {
            // Cannot fail since the class is Cloneable; the copy shares the two immutable strings.
            result = super.clone();
        } catch (final CloneNotSupportedException e) {
            result = this;
        }
        return result;
    }

    // Compares against a valid PairKey (both parts set) with the same parts.
    @Override
    public final boolean equals(final Object obj) {
        boolean result;
        if (obj instanceof PairKey) {
            final PairKey key = (PairKey)obj;
            result = !key.first.isEmpty() && !key.second.isEmpty() && key.first.equals(first) && key.second.equals(second);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Example: ("a","b") hashes "a^b"; both parts feed the hash as they feed equals, so equal
        // keys get equal hashes.
        return String.format(Locale.US, "%s^%s", first, second).hashCode();
    }
}
