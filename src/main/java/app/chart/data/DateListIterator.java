/*
 * Walks a DoubleListBase forward by index, throwing when the list's modCount changes under it, and
 * supports removing the value last returned.
 */
package app.chart.data;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class DateListIterator implements Iterator {

    public final DoubleListBase list;

    public int expectedModCount;
    public int remaining;
    /**
     * Index of the value last returned by next, or -1 when none is pending, so remove cannot run
     * twice for one next.
     */
    public int lastReturned;

    public DateListIterator(DoubleListBase list) {
        super();
        this.list = list;
        expectedModCount = list.modCount;
        remaining = list.count;
        lastReturned = -1;
    }

    @Override
    public boolean hasNext() {
        return remaining != 0;
    }

    @Override
    public Object next() {
        final DoubleListBase list = this.list;
        if (list.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        final int remaining = this.remaining;
        if (remaining == 0) {
            throw new NoSuchElementException();
        }
        final int offset = list.count;
        // The index is recomputed from the current count: with count 5 and remaining 3 it returns
        // index 2.
        final int index = offset - remaining;
        lastReturned = index;
        this.remaining = remaining - 1;
        return list.get(index);
    }

    @Override
    public void remove() {
        final DoubleListBase list = this.list;
        if (list.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        final int lastReturned = this.lastReturned;
        if (lastReturned < 0) {
            throw new IllegalStateException();
        }
        list.remove(lastReturned);
        this.lastReturned = -1;
        // The iterator bumps modCount itself and adopts the new value, so its own removal does not
        // trip the check in next.
        expectedModCount = ++list.modCount;
    }

}
