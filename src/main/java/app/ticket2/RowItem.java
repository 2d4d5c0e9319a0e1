/*
 * One section: kind picks the header and the charges handling, and subItems lists the section's
 * row fields.
 */
package app.ticket2;

import java.util.ArrayList;

import app.model2.OrderField;

public final class RowItem
{

    public OrderField kind;
    public final ArrayList subItems;

    public RowItem()
    {
        kind = OrderField.None;
        subItems = new ArrayList();
    }
}
