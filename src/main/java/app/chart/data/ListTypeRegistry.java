package app.chart.data;

import java.util.Date;
import java.util.HashMap;

/**
 * Holds only the wrapIndex helper; the static block keeps nothing.
 */
public final class ListTypeRegistry {
    static {
        // Instantiates the per-type factories; the map itself is not kept.
        HashMap lists = new HashMap<>();
        lists.put(Double.class, new LongFactory(0));
        lists.put(Float.class, new IntegerFactory(0));
        lists.put(Long.class, new ShortFactory(0));
        lists.put(Integer.class, new ListFactoryOne(0));
        lists.put(Short.class, new ListFactoryTwo(0));
        lists.put(Byte.class, new ListFactoryThree(0));
        lists.put(Date.class, new ListFactoryFour(0));
    }

    // Returns offset unchanged when head is -1, otherwise the position offset past head, wrapped at capacity.
    public static int wrapIndex(int offset, int capacity, int head) {
        // Example: offset 3, capacity 8, head 6 gives (6 + 1 + 3) % 8 = 2.
        return head == -1 ? offset : (head + 1 + offset) % capacity;
    }
}
