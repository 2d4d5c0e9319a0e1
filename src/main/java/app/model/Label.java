package app.model;

import android.text.TextUtils;
import java.util.Locale;

import app.base.ObserverRegistry;
import app.localization.LocalizedStrings;

/**
 * Equality and hashing use only key. Rank, alias and extras are ignored.
 */
public final class Label extends ObserverRegistry {
    public final String key;

    public int rank = Integer.MIN_VALUE;

    public String alias = null;

    public LocalizedStrings extras = new LocalizedStrings();

    public Label(final int rank, final String key, final String alias) {
        // Key and alias become "" whenever TextUtils.isEmpty holds for them.
        this.key = TextUtils.isEmpty(key) ? "" : key;
        this.alias = TextUtils.isEmpty(alias) ? "" : alias;
        this.rank = rank;
    }

    public Label() {
        this.key = "";
        this.rank = Integer.MIN_VALUE;
    }

    /**
     * Returns a copy of this object.
     */
    @Override
    public final Object clone() {
        final Label x = (Label) super.clone();
        // Extras are cloned so the copy does not share them with the original.
        x.extras = (LocalizedStrings) this.extras.clone();
        return x;
    }

    /**
     * Checks whether this object is equal to the specified object.
     */
    @Override
    public final boolean equals(final Object x) {
        if (x instanceof Label) {
            final Label o = (Label) x;
            // Returns false whenever TextUtils.isEmpty(o.key) is true, whatever this key is.
            return !TextUtils.isEmpty(o.key) && o.key.equals(this.key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return String.format(Locale.US, "%s", this.key).hashCode();
    }

}
