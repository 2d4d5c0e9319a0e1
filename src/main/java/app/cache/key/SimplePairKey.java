package app.cache.key;

import android.text.TextUtils;
import java.util.Locale;

public final class SimplePairKey implements Cloneable {
    public final String	first;
    public final String	second;

    @Override
    public final boolean equals(final Object obj) {
        boolean result;
        if (obj instanceof SimplePairKey) {
            final SimplePairKey key = (SimplePairKey)obj;
            // Same test isValid makes elsewhere, written inline: TextUtils.isEmpty must hold for neither part
            // of the argument.
            result = !TextUtils.isEmpty(key.first)
                     && !TextUtils.isEmpty(key.second)
                     && key.first.equals(first)
                     && key.second.equals(second);
        } else {
            result = false;
        }
        return result;
    }

    public SimplePairKey() {
        first = "";
        second = "";
    }

    public SimplePairKey(final String first, final String second) {
        // Inputs for which TextUtils.isEmpty holds are stored as "", so both parts read "" rather than what
        // was passed.
        this.first = TextUtils.isEmpty(first) ? "" : first;
        this.second = TextUtils.isEmpty(second) ? "" : second;
    }

    @Override
    public final Object clone() {
        Object result;
        try {
            result = super.clone();
        } catch (final CloneNotSupportedException e) {
            result = this;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Hashes "first^second", e.g. "a", "b" hashes "a^b".
        return String.format(Locale.US, "%s^%s", first, second).hashCode();
    }
}
