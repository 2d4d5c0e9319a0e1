/*
 * Holds one fixed key and value pair plus next and previous links, which the owning maps rewrite
 * as entries are appended or unlinked. equals and hashCode call methods on both the key and the
 * value, so neither may be null, and setValue always throws.
 */
package app.collections;

import java.util.Map;

// an entry of linked double list
public final class Entry<K, V> implements Map.Entry<K, V>
{
    public final K key;
    public Entry next;
    public Entry previous;
    public final V value;

    public Entry(final K key, final V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(final Object o) {
        return o == this || (o instanceof Entry && this.key.equals(((Entry)o).key) && this.value.equals(((Entry)o).value));
    }

    @Override
    public final K getKey() {
        return this.key;
    }

    @Override
    public final V getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        // The key and value hashes are combined with XOR, so equal entries give equal hashes
        // whichever map holds them.
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public final V setValue(final V v) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
