/*
 * Holds the cursor logic shared by both map iterators: next returns the cursor and advances it
 * through the subclass's nextNode until the end entry has been returned. As a removal listener it
 * moves the cursor and the end off an entry that is being removed, so iteration continues without
 * visiting it.
 */
package app.collections;

import java.util.Iterator;

public abstract class SafeIteratorBase implements Iterator, NodeRemovalListener
{
    public Entry end;
    public Entry cursor;

    public SafeIteratorBase(final Entry start, final Entry end) {
        this.end = end;
        this.cursor = start;
    }

    private Entry nextEntry() {
        // Stopping at end means that entries appended after the iterator was created are not
        // visited.
        if (this.cursor == this.end || this.end == null) {
            return null;
        }
        return this.nextNode(this.cursor);
    }

    public abstract Entry nextNode(final Entry entry);

    @Override
    public final void onNodeRemoved(final Entry entry) {
        // Removing the only entry left in range clears both the cursor and the end, which ends the
        // iteration.
        if (this.end == entry && entry == this.cursor) {
            this.end = null;
            this.cursor = null;
        }
        if (this.end == entry) {
            this.end = this.prevNode(this.end);
        }
        if (this.cursor == entry) {
            this.cursor = this.nextEntry();
        }
    }

    @Override
    public final boolean hasNext() {
        return this.cursor != null;
    }

    @Override
    public final Object next() {
        final Entry cursor = this.cursor;
        this.cursor = this.nextEntry();
        return cursor;
    }

    public abstract Entry prevNode(final Entry entry);
}
