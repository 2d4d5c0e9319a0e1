package app.collections;

/**
 * Told by SafeIterableMap when an entry is removed, before its links are cut.
 */
public interface NodeRemovalListener {
    void onNodeRemoved(Entry entry);
}
