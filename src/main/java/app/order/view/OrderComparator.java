/*
 * Sorts Order3 rows by one chosen column and a direction. Three column ordinals compare by symbol
 * and one by lastInstrTime, always with the second argument first, which alone yields descending
 * order. The direction then negates that result for anything but Descending. Ties, and every other
 * column, fall back to the order code, which is always descending and never flipped.
 */
package app.order.view;

import java.util.Comparator;

import app.model2.OrderField;
import app.model2.SortOrder;
import app.order.Order3;

final public class OrderComparator
    implements Comparator
{

    public final OrderField column;
    public final SortOrder direction;

    public OrderComparator(OrderField column, SortOrder direction)
    {
        this.column = column;
        this.direction = direction;
    }

    @Override
    public final int compare(Object obj1, Object obj2)
    {
        // Both arguments must be Order3; anything else throws ClassCastException here.
        Order3 order1 = (Order3)obj1;
        Order3 order2 = (Order3)obj2;

        Boolean flag = true;
        int result = 0;

        // cases are OrderField ordinals
        switch(column.ordinal())
        {
            case 185:
            case 486:
            case 516:
                result = order2.symbol.compareTo(order1.symbol);

                break;

            case 493:
                result = order2.lastInstrTime.compareTo(order1.lastInstrTime);

                break;

            default:
                break;
        }

        if(result == 0)
        {
            result = Long.valueOf(order2.code).compareTo(Long.valueOf(order1.code));

            flag = false;
        }

        if(flag == true)
        {
            // Example: first symbol A, second B gives B.compareTo(A) > 0, so with Descending B
            // sorts before A; any other direction negates this to ascending.
            return result * ((direction == SortOrder.Descending) ? 1 : -1);
        }
        else
            return result;
    }
}
