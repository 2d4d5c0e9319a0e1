package app.model;

import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.localization.LocalizedStrings;

/**
 * Short.MIN_VALUE marks an unset coordinate.
 */
public final class Spot extends ObserverRegistry {
    public String name = null;

    public short left = Short.MIN_VALUE;

    public short right = Short.MIN_VALUE;

    public LocalizedStrings extras = new LocalizedStrings();

    public Spot(final String name, final short left, final short right) {
        this.name = name;
        this.left = left;
        this.right = right;
    }

    public Spot() {
    }

    /**
     * Returns a copy of this object.
     */
    @Override
    public final Object clone() {
        final Spot x = (Spot) super.clone();
        x.extras = (LocalizedStrings) this.extras.clone();
        return x;
    }

    /**
     * Checks whether this object is equal to the specified object.
     */
    @Override
    public final boolean equals(final Object x) {
        if (x != null && x instanceof Spot) {
            final Spot o = (Spot) x;
            // Both spots must be valid. After that only the names are compared, and left and right
            // are not.
            return this.isValid() && o.isValid() && this.name.equals(o.name);
        }
        return false;
    }

    public final boolean isValid() {
        // A spot is valid only when TextUtils.isEmpty does not hold for the name and both coordinates are set.
        return !TextUtils.isEmpty(this.name) && this.left != Short.MIN_VALUE && this.right != Short.MIN_VALUE;
    }


}
