/*
 * Walks a FloatListBase front to back by counting remaining elements, failing fast when the list's
 * modCount differs from the value captured at construction or at the last remove.
 */
package app.chart.data;

import androidx.annotation.NonNull;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

// Float list iterator
public final class FloatListIterator implements Iterator {
    public final FloatListBase list;
    public int remaining;
    public int lastIndex;
    public int expectedModCount;

    public FloatListIterator(final @NonNull FloatListBase list) {
        this.list = list;

        expectedModCount = list.modCount;
        remaining = list.count;
        lastIndex = -1;
    }

    @Override
    public boolean hasNext() {
        return remaining != 0;
    }

    @NonNull
    @Override
    public Object next() {
        if (list.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }

        if (remaining == 0) {
            throw new NoSuchElementException();
        }

        // Index is count - remaining: for count 3, successive calls read 0, 1, 2.
        lastIndex = list.count - remaining;
        --remaining;

        return list.get(lastIndex);
    }

    @Override
    public void remove() {
        if (list.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }

        if (lastIndex < 0) {
            throw new IllegalStateException();
        }

        list.remove(lastIndex);
        lastIndex = -1;

        // Bumps the list's counter and adopts it, so this iterator stays valid while other
        // iterators see a change.
        expectedModCount = ++list.modCount;
    }
}
