package app.model;

import android.text.TextUtils;
import java.util.Locale;

import app.base.ObserverRegistry;
import app.localization.LocalizedStrings;

/**
 * Equality and hashing use only name. The four extras play no part in them.
 */
public final class Group extends ObserverRegistry {
    public final String name;

    public LocalizedStrings extrasA = new LocalizedStrings();

    public LocalizedStrings extrasB = new LocalizedStrings();

    public LocalizedStrings extrasC = new LocalizedStrings();

    public LocalizedStrings extrasD = new LocalizedStrings();

    public Group(final String name) {
        // A name for which TextUtils.isEmpty holds is stored as "".
        this.name = TextUtils.isEmpty(name) ? "" : name;
    }

    public Group() {
        this.name = "";
    }

    /**
     * Returns a copy of this object.
     */
    @Override
    public final Object clone() {
        final Group x = (Group) super.clone();
        // Each of the four extras is cloned, so the copy shares none of them with the original.
        x.extrasA = (LocalizedStrings) this.extrasA.clone();
        x.extrasB = (LocalizedStrings) this.extrasB.clone();
        x.extrasC = (LocalizedStrings) this.extrasC.clone();
        x.extrasD = (LocalizedStrings) this.extrasD.clone();
        return x;
    }

    /**
     * Checks whether this object is equal to the specified object.
     */
    @Override
    public final boolean equals(final Object x) {
        if (x instanceof Group) {
            final Group o = (Group) x;
            // Returns false whenever TextUtils.isEmpty(o.name) is true.
            return !TextUtils.isEmpty(o.name) && o.name.equals(this.name);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return String.format(Locale.US, "%s", this.name).hashCode();
    }


}
