/*
 * Comparator used by OrderExecTableView.sortBy that orders two Order objects by execution time and
 * takes its direction from the owner's sortOrder.
 */
package app.orderdetail;

import java.util.Comparator;

import app.model2.OrderField;
import app.model2.SortOrder;
import app.order.Order;

public final class ExecComparator implements Comparator {
    public final OrderExecTableView owner;
    public final OrderField column;

    public ExecComparator(OrderExecTableView owner, OrderField column) {
        this.owner = owner;
        this.column = column;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        Order stock1 = (Order) obj1;
        Order stock2 = (Order) obj2;

        int ret = 0;
        int i = 1;

        // The multiplier keeps compareTo's sign for ascending and flips it for descending, so an
        // earlier time sorts first ascending and last descending.
        if (this.owner.sortOrder == SortOrder.Descending) {
            i = -1;
        }
        // Only ExecTime is handled; any other column returns 0 and leaves pairs as equal.
        switch (this.column) {
            case ExecTime: {
                ret = stock1.execTime.compareTo(stock2.execTime) * i;
                break;
            }
        }
        return ret;
    }
}
