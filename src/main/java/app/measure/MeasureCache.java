package app.measure;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sizes shared by charts measured together: each size calculator stores its measured width or
 * height under itself, and the totals are kept in width and height.
 */
public final class MeasureCache {
    public final HashMap widths = new HashMap();
    public final HashMap heights = new HashMap();
    public final ArrayList nodes = new ArrayList();
    public int width;
    public int height;

    /** The sum of the Integer values. */
    public static int sumValues(HashMap items) {
        int total = 0;
        for (Object value : items.values()) {
            total += (Integer) value;
        }
        return total;
    }
}
