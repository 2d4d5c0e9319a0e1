/*
 * Walks entries from tail to head by swapping the links: next follows previous, and a removed end
 * entry moves forward along next.
 */
package app.collections;

public final class ReverseIterator extends SafeIteratorBase
{
    public ReverseIterator(final Entry start, final Entry end) {
        super(start, end);
    }

    @Override
    public final Entry nextNode(final Entry entry) {
        return entry.previous;
    }

    @Override
    public final Entry prevNode(final Entry entry) {
        return entry.next;
    }
}
