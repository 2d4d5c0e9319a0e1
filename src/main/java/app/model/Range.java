/*
 * Holds four short coordinates that Sample, Series, Route and Timeline use as a key, plus a free
 * note. Short.MIN_VALUE marks an unset coordinate; the no-argument constructor sets all four to
 * it, so isComplete is false.
 */
package app.model;

import java.util.Locale;

public final class Range {
    public final short left;

    public final short top;

    public final short right;

    public final short bottom;

    public String note = null;

    public Range(short left, short top, short right, short bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Range() {
        this.left = Short.MIN_VALUE;
        this.top = Short.MIN_VALUE;
        this.right = Short.MIN_VALUE;
        this.bottom = Short.MIN_VALUE;
    }

    public final boolean isComplete() {
        return this.left != Short.MIN_VALUE && this.top != Short.MIN_VALUE && this.right != Short.MIN_VALUE && this.bottom != Short.MIN_VALUE;
    }

    /**
     * Returns a copy of this object, or this object itself when it cannot be cloned.
     */
    @Override
    public final Object clone() {
        Range copy;
        try {
            copy = (Range) super.clone();
        } catch (CloneNotSupportedException e) {
            copy = this;
        }

        return copy;
    }

    @Override
    public final boolean equals(Object x) {
        if (x instanceof Range) {
            Range other = (Range) x;
            // Only the other range must be complete, and note is ignored; an incomplete range
            // never equals anything, e.g. new Range().equals(new Range()) is false.
            if (other.isComplete() && other.left == this.left && other.top == this.top && other.right == this.right && other.bottom == this.bottom) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Range(1, 2, 3, 4) hashes the text "1-2-3-4", so equal ranges produce equal hashes.
        return String.format(Locale.US, "%d-%d-%d-%d", Short.valueOf(this.left), Short.valueOf(this.top), Short.valueOf(this.right), Short.valueOf(this.bottom)).hashCode();
    }

}
