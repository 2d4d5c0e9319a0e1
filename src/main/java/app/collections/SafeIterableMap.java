/*
 * Keeps insertion order in a chain from head to tail, together with a size count. Each call to
 * iterator() registers a new ForwardIterator as a weak key, so live iterators are told of
 * removals. remove finds the entry, notifies those listeners while the entry's links are still
 * intact, and then unlinks it. equals, hashCode and toString each walk the chain through such a
 * registered iterator.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/* Doubly linked map whose iterators are notified of removals, so they stay valid while the map changes. */

public class SafeIterableMap<K, V> implements Iterable
{
    public Entry head;
    /**
     * Only the keys matter here and the values are placeholders; with weak keys, an iterator the
     * caller no longer holds can drop out without being unregistered.
     */
    public final WeakHashMap iterators;
    public int size;
    public Entry tail;

    public SafeIterableMap() {
        super();
        this.iterators = new WeakHashMap();
        this.size = 0;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SafeIterableMap)) {
            return false;
        }
        final SafeIterableMap safeIterableMap = (SafeIterableMap)o;
        // Maps of different sizes cannot match, so the pairwise walk is skipped.
        if (this.size != safeIterableMap.size) {
            return false;
        }
        final Iterator<Map.Entry<K, V>> iterator = this.iterator();
        final Iterator<Map.Entry<K, V>> iterator2 = ((SafeIterableMap<K, V>)safeIterableMap).iterator();
        while (((SafeIteratorBase)iterator).hasNext() && ((SafeIteratorBase)iterator2).hasNext()) {
            final Map.Entry<K, V> entry = iterator.next();
            final Map.Entry<K, V> entry2 = iterator2.next();
            if ((entry == null && entry2 != null) || (entry != null && !entry.equals(entry2))) {
                return false;
            }
        }
        return !((SafeIteratorBase)iterator).hasNext() && !((SafeIteratorBase)iterator2).hasNext();
    }

    public Entry findEntry(final Object o) {
        // perform O(N) scan for an element
        Entry a;
        // Returns null when no key equals o; every key must be non-null, because equals is called
        // on it.
        for (a = this.head; a != null && !a.key.equals(o); a = a.next) {}
        return a;
    }

    public Object remove(final Object o) {
        final Entry entry = this.findEntry(o);
        if (entry == null) {
            return null;
        }
        --this.size;
        // Listeners run before the unlinking because they read the entry's next and previous links
        // to step past it; for example, in A, B, C an iterator whose cursor is B moves to C.
        if (!this.iterators.isEmpty()) {
            final Iterator<NodeRemovalListener> iterator = ((Set<NodeRemovalListener>)this.iterators.keySet()).iterator();
            while (iterator.hasNext()) {
                iterator.next().onNodeRemoved(entry);
            }
        }
        // A null previous means the entry was the head, so the head passes to its successor;
        // likewise a null next makes its predecessor the new tail.
        if (entry.previous != null) {
            entry.previous.next = entry.next;
        }
        else {
            this.head = entry.next;
        }
        if (entry.next != null) {
            entry.next.previous = entry.previous;
        }
        else {
            this.tail = entry.previous;
        }
        // Clearing both links cuts the removed entry off from the chain.
        entry.previous = (entry.next = null);
        return entry.value;
    }

    @Override
    public final int hashCode() {
        final Iterator<Map.Entry<K, V>> iterator = this.iterator();
        Object entry;
        int n;
        // Sums the entry hashes with int overflow wrapping, so the same entries give the same hash
        // regardless of their order.
        for (n = 0; ((SafeIteratorBase)iterator).hasNext(); n += entry.hashCode()) {
            entry = iterator.next();
        }
        return n;
    }

    @Override
    public final Iterator iterator() {
        final ForwardIterator key = new ForwardIterator(this.head, this.tail);
        this.iterators.put(key, Boolean.FALSE);
        return key;
    }

    @Override
    public final String toString() {
        // Gives, for example, [a=1, b=2], and [] for an empty map.
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        final Iterator<Map.Entry<K, V>> iterator = this.iterator();
        while (((SafeIteratorBase)iterator).hasNext()) {
            final Map.Entry<K, V> entry = iterator.next();
            sb.append(entry.toString());
            if (((SafeIteratorBase)iterator).hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
