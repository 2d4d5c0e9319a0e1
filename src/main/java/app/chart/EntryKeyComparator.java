/*
 * Orders Map.Entry objects by ascending Integer key; entries with non-Integer or null keys throw
 * when compared.
 */
package app.chart;

import java.util.Comparator;
import java.util.Map;

public final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ((Integer) ((Map.Entry) obj).getKey()).compareTo((Integer) ((Map.Entry) obj2).getKey());
    }
}
