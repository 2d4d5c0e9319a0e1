package app.model;

import android.text.TextUtils;
import java.util.ArrayList;

import app.base.ObserverRegistry;
import app.localization.LocalizedStrings;

/**
 * Equality and hashing use only key. Entries, tags, title and summary are ignored.
 */
public final class Route extends ObserverRegistry {
    public final Range key;

    public final short left, right;

    public ArrayList<Sample> entries = new ArrayList<>();

    public LocalizedStrings extras = new LocalizedStrings();

    public String title = "";

    public String summary = "";

    public final ArrayList<String> tags = new ArrayList<>();
    /* The first spread product id of the route (MessageDispatcher); null once a plain product arrives. */
    public String spreadCode = null;

    public Route(final Range key) {
        // The caller's Range is copied without its note. A null key gives a range with every side
        // at Short.MIN_VALUE, and such a route equals nothing.
        this.key = key != null ? new Range(key.left, key.top, key.right, key.bottom) : new Range();
        this.left = this.key.left;
        this.right = this.key.top;
    }

    public Route() {
        this.key = new Range(Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE);
        this.left = Short.MIN_VALUE;
        this.right = Short.MIN_VALUE;
    }

    /**
     * Deduplication relies on Sample.equals. A sample with an incomplete key, or one for which
     * TextUtils.isEmpty holds on its tag, never matches, so it is added again on every call.
     */
    public final void addEntry(final Sample sample) {
        synchronized (this.entries) {
            if (!this.entries.contains(sample)) this.entries.add(sample);
        }
    }

    public final void addTag(final String tag) {
        synchronized (this.tags) {
            // Skips a tag when TextUtils.isEmpty holds for it, and skips exact duplicates.
            if (!TextUtils.isEmpty(tag) && !this.tags.contains(tag)) this.tags.add(tag);
        }
    }

    /**
     * Returns a copy of this object.
     */
    @Override
    public final Object clone() {
        final Route x = (Route) super.clone();
        x.extras = (LocalizedStrings) this.extras.clone();
        x.entries = new ArrayList<>();
        for (Sample s : this.entries) {
            final Sample y = (Sample) s.clone();
            x.entries.add(y);
        }
        return x;
    }

    /**
     * Checks whether this object is equal to the specified object.
     */
    @Override
    public final boolean equals(final Object x) {
        if (x instanceof Route) {
            final Route o = (Route) x;
            // Only this key has to be complete, and Range.equals then also demands that the other
            // key be complete.
            return this.key != null && this.key.isComplete() && o != null && o.key != null && this.key.equals(o.key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key != null ? this.key.hashCode() : Integer.MIN_VALUE;
    }

}
