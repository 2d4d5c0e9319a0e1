/*
 * Immutable four-part string key. The four-argument constructor stores every null or empty part as
 * "". equals requires the argument's first two parts to be non-empty and compares all four.
 * hashCode picks a three- or four-part string depending on whether third is null.
 */
package app.cache.key;

import android.text.TextUtils;
import java.util.Locale;

public final class QuadKey implements Cloneable {
    public final String	first;
    public final String	second;
    public final String	third;
    public final String	fourth;

    @Override
    public final boolean equals(final Object obj) {
        boolean result;
        // fourth is compared with equals directly because both constructors assign it a non-null
        // string.
        if (obj instanceof QuadKey) {
            final QuadKey key = (QuadKey)obj;
            // The argument's first two parts must not satisfy TextUtils.isEmpty; third must be null on both
            // sides or equal.
            result = !TextUtils.isEmpty(key.first)
                     && !TextUtils.isEmpty(key.second)
                     && key.first.equals(first)
                     && key.second.equals(second)
                     && key.fourth.equals(fourth)
                     && ((key.third == null && third == null)
                         || (key.third != null && key.third.equals(third)));
        } else {
            result = false;
        }
        return result;
    }

    public QuadKey() {
        first = "";
        second = "";
        third = null;
        fourth = "";
    }

    public QuadKey(final String first, final String second, final String third,
                   final String fourth) {
        this.first = TextUtils.isEmpty(first) ? "" : first;
        this.second = TextUtils.isEmpty(second) ? "" : second;
        // Here third gets the same TextUtils.isEmpty replacement as the other parts; the no-arg constructor
        // sets it to null.
        this.third = TextUtils.isEmpty(third) ? "" : third;
        this.fourth = TextUtils.isEmpty(fourth) ? "" : fourth;
    }

    @Override
    public final Object clone() {
        Object result;
        try {
            // Always succeeds for this Cloneable class; the copy shares the four immutable
            // strings.
            result = super.clone();
        } catch (final CloneNotSupportedException e) {
            result = this;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        final String fourth = this.fourth;
        final String second = this.second;
        final String first = this.first;
        final String third = this.third;
        // Example: ("a","b",null,"d") stores third as "" and hashes "a^b^^d"; only the no-argument
        // key reaches the three-part form, giving "^^".
        return (third == null
                ? String.format(Locale.US, "%s^%s^%s", first, second, fourth)
                : String.format(Locale.US, "%s^%s^%s^%s", first, second, third, fourth)).hashCode();
    }
}
