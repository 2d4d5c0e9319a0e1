package items;

/**
 * Metadata of one chart point: the record (trade, bar, quote) the point was made from. It is kept
 * in a series' Comparable value list; metadata has no order, so items compare equal.
 */
public final class ObjectItem implements Comparable {
    public Object value;

    public ObjectItem() {}

    public ObjectItem(Object value) {
        this.value = value;
    }

    @Override
    public int compareTo(Object other) {
        return 0;
    }
}
