/*
 * Groups samples for one Range key and one date: keys lists positive numeric keys in first-added
 * order, and primary and secondary map each key to a Sample. putPrimary and putSecondary share the
 * keys list and lock on it. Timeline finds series through equals, which matches key and date,
 * while hashCode uses the key only, so equal series always hash alike.
 */
package app.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import app.base.ObserverRegistry;

public final class Series extends ObserverRegistry {
    public final Range key;

    public ArrayList<Double> keys = new ArrayList<>();

    public HashMap<Double, Sample> primary = new HashMap<>();

    public HashMap<Double, Sample> secondary = new HashMap<>();

    public Date date = android.support.v4.media.CompatUtils.epochDate();

    public boolean dirty = false;
    public boolean expired = false;

    /**
     * The date is stored as passed, null included; only the four coordinates of key are copied,
     * not its note.
     */
    public Series(Range key, Date date) {
        this.date = date;
        if (key != null) {
            this.key = new Range(key.left, key.top, key.right, key.bottom);
        } else {
            this.key = new Range(Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE);
        }
    }

    public Series() {
        this.key = new Range(Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE);
    }

    public final void putPrimary(double key, Sample value) {
        // Drops the call for NaN and for any key at or below zero, e.g. 0.0 or -2.5 leaves keys
        // and primary untouched.
        if (!Double.isNaN(key) && !(key <= 0.0D)) {
            Double fkey = key;
            synchronized (this.keys) {
                // A key already listed by either map is not added twice: putPrimary(1.5, a) then
                // putSecondary(1.5, b) leaves keys as [1.5] with both maps filled, and a later
                // putPrimary(1.5, c) replaces a.
                if (!this.keys.contains(fkey)) {
                    this.keys.add(fkey);
                }
                this.primary.put(fkey, value);
                return;
            }
        }
    }

    public final void putSecondary(double key, Sample value) {
        if (!Double.isNaN(key) && !(key <= 0.0D)) {
            Double fkey = key;
            synchronized (this.keys) {
                if (!this.keys.contains(fkey)) {
                    this.keys.add(fkey);
                }
                this.secondary.put(fkey, value);
                return;
            }
        }
    }

    @Override
    public final Object clone() {
        final Series x = (Series) super.clone();
        // The copy starts with a new keys list holding the same keys and does not share this one.
        x.keys = new ArrayList<>(this.keys);
        // Both maps are refilled with the results of Sample.clone rather than the original sample
        // references.
        x.primary = new HashMap<>();
        x.secondary = new HashMap<>();

        try {
            final Iterator<Double> i = this.primary.keySet().iterator();
            while (i.hasNext()) {
                final double q = i.next();
                final Sample v = (Sample) this.primary.get(q).clone();
                x.primary.put(q, v);
            }
            final Iterator<Double> j = this.secondary.keySet().iterator();
            while (j.hasNext()) {
                final double q = j.next();
                final Sample v = (Sample) this.secondary.get(q).clone();
                x.secondary.put(q, v);
            }
        } catch (final Exception e) {
            // copying stops at the first entry that fails; the clone is still returned
        }
        return x;
    }

    @Override
    public final boolean equals(Object x) {
        boolean result;
        if (x instanceof Series) {
            Series other = (Series) x;
            // The result is false unless this key is complete and CompatUtils.isNullOrEpoch(this.date) is false.
            if (this.key != null && this.key.isComplete() && other != null && other.key != null && !android.support.v4.media.CompatUtils.isNullOrEpoch(this.date) && other.date != null) {
                // Dates are compared with Date.equals, so two series match only for the same key
                // and the same instant.
                result = this.key.equals(other.key) && this.date.equals(other.date);
                return result;
            }
        }

        result = false;
        return result;
    }

    @Override
    public final int hashCode() {
        return this.key != null ? this.key.hashCode() : Integer.MIN_VALUE;
    }

}
