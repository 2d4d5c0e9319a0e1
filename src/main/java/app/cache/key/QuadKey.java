package app.cache.key;

import java.util.Locale;

public final class QuadKey implements Cloneable {
    public final String	first;
    public final String	second;
    public final String	third;
    public final String	fourth;

    @Override
    public final boolean equals(final Object obj) {
        boolean result;
        if (obj instanceof QuadKey) {
            final QuadKey key = (QuadKey)obj;
            // The argument's first two parts must not satisfy e_2.m; third must be null on both
            // sides or equal.
            result = !android.support.v4.media.e_2.m(key.first)
                     && !android.support.v4.media.e_2.m(key.second)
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
        this.first = android.support.v4.media.e_2.m(first) ? "" : first;
        this.second = android.support.v4.media.e_2.m(second) ? "" : second;
        // Here third gets the same e_2.m replacement as the other parts; the no-arg constructor
        // sets it to null.
        this.third = android.support.v4.media.e_2.m(third) ? "" : third;
        this.fourth = android.support.v4.media.e_2.m(fourth) ? "" : fourth;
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
        final String fourth = this.fourth;
        final String second = this.second;
        final String first = this.first;
        final String third = this.third;
        // Text order is first, second, third, fourth: "a", "b", null, "d" hashes "a^b^d"; with
        // third "c" it hashes "a^b^c^d".
        return (third == null
                ? String.format(Locale.US, "%s^%s^%s", first, second, fourth)
                : String.format(Locale.US, "%s^%s^%s^%s", first, second, third, fourth)).hashCode();
    }
}
