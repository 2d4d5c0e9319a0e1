/*
 * Keeps, for one Range key, a list of Series slots, one per distinct date, plus localized extras
 * and last key and label strings. slotFor finds or creates the slot for a date and keeps the list
 * in date order through sortSlots and NameComparator. reset empties the slots and clears
 * lastLabel, while lastKey keeps its value.
 */
package app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.base.ObserverRegistry;
import app.localization.LocalizedStrings;
import app.model2.OrderField;

public final class Timeline extends ObserverRegistry {
    public final Range key;

    public final short left;

    public final short right;

    public ArrayList<Series> slots = new ArrayList<>();

    public LocalizedStrings extras = new LocalizedStrings();

    public String lastKey = null;

    public String lastLabel = null;
    /* Underlying code of a stock-options contract (MessageDispatcher). */
    public String agentID = null;

    public Timeline(Range key) {
        if (key != null) {
            this.key = new Range(key.left, key.top, key.right, key.bottom);
            // Unlike Series, the copied key here keeps the source range's note.
            this.key.note = key.note;
        } else {
            this.key = new Range(Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE);
        }
        this.left = this.key.left;
        this.right = this.key.top;
        final short keyRight = this.key.right;
        final short keyBottom = this.key.bottom;
        final String keyNote = this.key.note;
    }

    public Timeline() {
        this.key = new Range(Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE);
        this.left = Short.MIN_VALUE;
        this.right = Short.MIN_VALUE;
    }

    /**
     * Returns the slot for the given date, adding it in date order when missing; null for an unset date.
     */
    public final Series slotFor(Date epoch) {
        if (android.support.v4.media.CompatUtils.isNullOrEpoch(epoch)) {
            return null;
        }
        // The probe shares this timeline's key, so indexOf, which calls Series.equals, in effect
        // matches on date; with an incomplete key nothing ever matches and each call appends a new
        // slot.
        Series count = new Series(this.key, epoch);
        synchronized (this.slots) {
            final int index = this.slots.indexOf(count);
            if (index > -1 && index < this.slots.size()) {
                count = this.slots.get(index);
            } else {
                // With slots dated d1 and d3, a call for d2 appends a slot, resorts to d1, d2, d3
                // and returns the new slot.
                this.slots.add(count);
                this.sortSlots();
            }
            return count;
        }
    }

    public final void reset() {
        this.lastLabel = null;
        synchronized (this.slots) {
            if (this.slots.size() > 0) {
                this.slots.clear();
            }
        }
    }

    public final void sortSlots() {
        if (this.slots.size() == 0) {
            return;
        }
        synchronized (this.slots) {
            final ArrayList<Series> clone = new ArrayList<>();
            clone.addAll(this.slots);
            final OrderField order = OrderField.None;
            // NameComparator compares dates only, so slots end up earliest first and a slot with a
            // null date throws here.
            Collections.sort(clone, new NameComparator(this));
            this.slots.clear();
            this.slots.addAll(clone);
        }
    }

    @Override
    public final Object clone() {
        final Timeline x = (Timeline) super.clone();
        x.extras = (LocalizedStrings) this.extras.clone();
        x.slots = new ArrayList<>();
        for (Series item : this.slots) {
            // Each slot is replaced by its Series.clone, so the copy gets its own slots list
            // holding those clones.
            final Series clone = (Series) item.clone();
            x.slots.add(clone);
        }
        return x;
    }

    @Override
    public final boolean equals(Object x) {
        if (x instanceof Timeline) {
            final Timeline other = (Timeline) x;
            if (this.key != null && this.key.isComplete() && other != null && other.key != null) {
                return this.key.equals(other.key);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Range key = this.key;
        return key != null ? key.hashCode() : Integer.MIN_VALUE;
    }

}
