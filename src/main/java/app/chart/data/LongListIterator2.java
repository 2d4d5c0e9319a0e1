/*
 * Iterates an AbstractLongList by position, counting down the elements left and throwing
 * ConcurrentModificationException when the list's modCount no longer matches the value it
 * recorded.
 */
package app.chart.data;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LongListIterator2 implements Iterator<Long> {
    public final AbstractLongList list;
    public int remaining;
    public int expectedModCount;
    public int lastReturned;

    public LongListIterator2(AbstractLongList list) {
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
    public Long next() {
        if (list.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        int rem = remaining;
        if (rem == 0) {
            throw new NoSuchElementException();
        }
        // Example: with 5 elements and 3 left, this reads index 2.
        lastReturned = list.count - rem;
        remaining--;
        return list.get(lastReturned);
    }

    @Override
    public void remove() {
        if (list.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }

        if (lastReturned < 0) {
            throw new IllegalStateException();
        }

        list.remove(lastReturned);
        lastReturned = -1;
        // After a removal count shrinks while remaining does not, so count - remaining still
        // points at the next unread element; the raised modCount is recorded so this removal does
        // not trip the check.
        expectedModCount = ++list.modCount;
    }
}
