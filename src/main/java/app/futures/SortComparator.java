/*
 * Compares samples by date for sorting. The constructor fixes the field to LastTradeDate and the
 * order to Ascending. A Descending order would negate each result.
 */
package app.futures;

import java.util.Comparator;

import app.model.Sample;

import app.model2.OrderField;
import app.model2.SortOrder;

/**
 * Sorts samples by last trade date, ascending or descending by SortOrder.
 */
public final class SortComparator implements Comparator<Sample> {
    public final OrderField sortField;
    public final SortOrder order;

    public SortComparator() {
        this.sortField = OrderField.LastTradeDate;
        this.order = SortOrder.Ascending;
    }

    @Override
    public int compare(Sample item0, Sample item1) {
        int direction = (this.order == SortOrder.Descending) ? -1 : 1;
        int compareResult = 0;

        // compare by date
        if (this.sortField.ordinal() == 194) {
            compareResult = item0.date.compareTo(item1.date);
        }

        return compareResult * direction;
    }
}
