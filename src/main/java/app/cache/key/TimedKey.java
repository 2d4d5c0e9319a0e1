/*
 * Key pairing a name with a long version number. isValid needs a non-empty name and a version
 * other than Long.MIN_VALUE. equals accepts only a valid argument with the same name and version.
 */
package app.cache.key;

import android.text.TextUtils;
import java.util.Locale;

public final class TimedKey implements Cloneable {
    public final String	name;
    public final long	version;

    // Long.MIN_VALUE marks a key without a version.
    public TimedKey() {
        name = "";
        version = Long.MIN_VALUE;
    }

    public TimedKey(final String name, final long version) {
        // A name for which TextUtils.isEmpty holds is stored as "", so name is never null after this
        // constructor.
        this.name = TextUtils.isEmpty(name) ? "" : name;
        this.version = version;
    }

    public final boolean isValid() {
        // Passing Long.MIN_VALUE to the two-argument constructor also yields an invalid key.
        return !TextUtils.isEmpty(name) && version != Long.MIN_VALUE;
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
    public final boolean equals(final Object obj) {
        boolean result;
        if (obj instanceof TimedKey) {
            final TimedKey key = (TimedKey)obj;
            result = key.isValid() && key.name.equals(name) && key.version == version;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Locale.US keeps %d in ASCII digits with a leading minus sign, so ("q",-5) hashes "q^-5".
        return String.format(Locale.US, "%s^%d", name, version).hashCode();
    }
}
