package items;

/**
 * Metadata of one chart point: the record (trade, bar, quote) the point was made from.
 */
public final class ObjectItem {
    public Object value;

    public ObjectItem() {}

    public ObjectItem(Object value) {
        this.value = value;
    }
}
