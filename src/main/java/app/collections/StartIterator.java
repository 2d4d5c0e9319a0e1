/*
 * Reads the links lazily at each step, so entries appended after the current one are still
 * returned when it reaches them.
 */
package app.collections;

import java.util.Iterator;

/* Iterator that starts before the head and steps back when its current entry is removed. */

public final class StartIterator implements Iterator, NodeRemovalListener
{
    public Entry current;
    public final SafeIterableMap map;
    public boolean atStart;

    public StartIterator(final SafeIterableMap map) {
        super();
        this.map = map;
        this.atStart = true;
    }

    @Override
    public final void onNodeRemoved(final Entry entry) {
        if (entry == this.current) {
            // Stepping back to the previous entry makes the next call return the successor of the
            // removed entry; with no previous entry it returns to the start state and reads head
            // again.
            this.atStart = ((this.current = this.current.previous) == null);
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.atStart) {
            return this.map.head != null;
        }
        // Only true when the current entry has a successor.
        return this.current != null && this.current.next != null;
    }

    @Override
    public final Object next() {
        Entry entry = null;
        if (this.atStart) {
            this.atStart = false;
            entry = map.head;
        }
        else if (this.current != null) {
            entry = this.current.next;
        }
        return this.current = entry;
    }
}
