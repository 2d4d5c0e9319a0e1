package app.util3;

/**
 * Maps an item of a source list to the item ProjectedReadOnlyList shows for it.
 */
public interface Projection {
    Object apply(Object item);
}
