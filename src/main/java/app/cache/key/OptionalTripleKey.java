/*
 * Value key made of a required first and second string plus an optional third. First and second
 * become "" when null or empty, and third is left as given. Equality needs the argument's first
 * two parts to be non-empty. The hash string includes third only when it is not null.
 */
package app.cache.key;

import android.text.TextUtils;
import java.util.Locale;

public final class OptionalTripleKey implements Cloneable {
    public final String	first;
    public final String	second;
    public final String	third;

    public OptionalTripleKey() {
        first = "";
        second = "";
        third = null;
    }

    public OptionalTripleKey(final String first, final String second) {
        this.first = TextUtils.isEmpty(first) ? "" : first;
        this.second = TextUtils.isEmpty(second) ? "" : second;
        third = null;
    }

    public OptionalTripleKey(final String first, final String second, final String third) {
        this.first = TextUtils.isEmpty(first) ? "" : first;
        this.second = TextUtils.isEmpty(second) ? "" : second;
        // Unlike first and second, third is not normalised, so null, "" and text are three
        // distinct states for equals and hashCode.
        this.third = third;
    }

    public final boolean isValid() {
        return !TextUtils.isEmpty(first) && !TextUtils.isEmpty(second);
    }

    @Override
    public final Object clone() {
        Object result;
        try {
            // A shallow copy is enough because every field is an immutable String; the catch
            // cannot run since the class is Cloneable.
            result = super.clone();
        } catch (final CloneNotSupportedException e) {
            result = this;
        }
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result;
        if (obj instanceof OptionalTripleKey) {
            final OptionalTripleKey key = (OptionalTripleKey)obj;
            result = key.isValid()
                     && key.first.equals(first)
                     && key.second.equals(second)
                     && ((key.third == null && third == null)
                         || (key.third != null && key.third.equals(third)));
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        final String third = this.third;
        // An empty third still takes this branch: ("a","b","") hashes "a^b^", not "a^b" as for
        // null.
        return (third == null
                ? String.format(Locale.US, "%s^%s", first, second)
                : String.format(Locale.US, "%s^%s^%s", first, second, third)).hashCode();
    }
}
