/*
 * Holds one measured label (text, size and padding) and recycles instances through one shared
 * pool. obtain takes a pooled instance under the pool lock, or a new one from the factory, and
 * fills it. recycleAll clears each item, returns it to the pool and empties the list.
 */
package chart.axis;

import java.util.ArrayList;

import chart.core.ObjectPool;
import factory.ListFactory;
import chart.core.Recyclable;

public final class PooledLabel implements Recyclable {

    public float width;
    public float height;

    public CharSequence text;
    public LabelPadding padding;

    public PooledLabel() {
        super();
    }

    public static PooledLabel obtain(CharSequence text, float width, float height, LabelPadding padding) {

        ObjectPool pool = PooledLabel.pool;
        ListFactory factory = pool.factory;

        Recyclable recycled;

        // reuse a pooled instance when one is available, otherwise create a new one
        synchronized (pool.lock) {

            // With an empty pool the factory builds a new label, so obtain never waits for a free
            // item.
            recycled = (Recyclable) (pool.items.size() > 0 ? pool.items.remove() : factory.create());
        }

        PooledLabel item = (PooledLabel) recycled;

        item.text = text;

        item.width = width;
        item.height = height;

        // The padding is shared by reference, which works because LabelPadding is immutable.
        item.padding = padding;

        return item;
    }

    public static void recycleAll(ArrayList<PooledLabel> items) {

        for (int i = 0, size = items.size(); i < size; i++) {

            PooledLabel item = items.get(i);
            ObjectPool pool = PooledLabel.pool;

            // Cleared before pooling so a pooled label holds no text or padding.
            item.clear();

            synchronized (pool.lock) {

                pool.items.add(item);
            }
        }

        // The list ends empty, and its former items may be handed out again by obtain.
        items.clear();
    }

    @Override
    public void clear() {

        text = null;

        float total = 0;

        height = total;
        width = total;

        padding = null;
    }

    /**
     * Shared by every layout; both obtain and recycleAll touch its items only while holding
     * pool.lock.
     */
    public static final ObjectPool pool = new ObjectPool(new LabelPoolFactory());
}
