/*
 * Sorts String values ascending unless the order is SortOrder.Descending; any element that is not
 * a String throws ClassCastException.
 */
package app.orders;

import java.util.Comparator;

import app.model2.SortOrder;

public final class OrderComparator implements Comparator {

    public final SortOrder sortOrder;

    @Override
    public int compare(Object left, Object right) {
        int i = (sortOrder == SortOrder.Descending ? 1 : -1);
        int j = ((String) right).compareTo((String) left);
        return i * j;
    }

    public OrderComparator(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
}
