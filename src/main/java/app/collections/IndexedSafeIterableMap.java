/*
 * Keeps a HashMap from key to entry in step with the linked chain, so findEntry, putIfAbsent and
 * remove find an entry by hashing instead of scanning the chain.
 */
package app.collections;

import java.util.HashMap;

/* Uses a HashMap for direct lookup and removal of entries. */

public final class IndexedSafeIterableMap<K, V> extends SafeIterableMap<K, V>
{
    public final HashMap<K, Entry<K, V>> index;

    public IndexedSafeIterableMap() {
        super();
        this.index = new HashMap<K, Entry<K, V>>();
    }

    /**
     * If the key is present, returns its existing value and leaves the map unchanged; otherwise it
     * appends a new entry at the tail, indexes it and returns null.
     */
    public final V putIfAbsent(final K k, final V v) {
        final Entry<K, V> entry = this.findEntry(k);
        final V value;
        if (entry != null) {
            value = entry.value;
        }
        else {
            final Entry<K, V> newEntry = new Entry<K, V>(k, v);
            ++this.size;
            final Entry tail = this.tail;
            if (tail == null) {
                this.head = newEntry;
            }
            else {
                tail.next = newEntry;
                newEntry.previous = tail;
            }
            this.tail = newEntry;
            this.index.put(k, newEntry);
            return null;
        }
        return value;
    }

    @Override
    public final Entry<K, V> findEntry(final Object o) {
        return this.index.get(o);
    }

    @Override
    public final V remove(final Object o) {
        // super.remove locates the entry through the overridden index lookup, so the key can be
        // dropped from the index only afterwards.
        final V remove = (V) super.remove(o);
        this.index.remove(o);
        return remove;
    }
}
