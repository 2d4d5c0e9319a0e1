/*
 * Checks that TicketEquityInputView's quantity buttons step by the lot size received through a
 * TradeLotSize event, and never below zero. The view is created without a layout, so the test sets
 * the fields and button tags itself.
 */
package app.ticket2;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import app.model2.OrderField;
import app.quote3.Quote2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ticket's quantity buttons step by the product's lot size. */
@RunWith(RobolectricTestRunner.class)
public class TicketEquityInputViewTest {

    @Test
    public void quantityStepsLandOnLotMultiplesAndStopAtZero() {
        TicketEquityInputView t = new TicketEquityInputView();
        Quote2 product = new Quote2();
        product.lotSize = 100;
        // The lot size reaches the view only through this event, so it must come before any click.
        t.handleEvent(OrderField.TradeLotSize, product);
        // Set directly so the clicks below are handled.
        t.buttonsEnabled = true;
        Button up = new Button(RuntimeEnvironment.getApplication()), down = new Button(RuntimeEnvironment.getApplication());
        // The tag is what tells the buttons apart: a tag of "1" steps up, and no tag steps down.
        up.setTag("1"); // as the layout: Qty Up tagged 1, Qty Dw untagged
        t.quantity = 250;
        t.onQtyButtonClick(up);
        // 250 is between lots; a step up lands on the next multiple of 100, which is 300.
        assertEquals(300, t.quantity);
        t.quantity = 50;
        t.onQtyButtonClick(down);
        // 50 minus a lot of 100 would go negative, so the quantity stops at 0.
        assertEquals(0, t.quantity);
    }
}
