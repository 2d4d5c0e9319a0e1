package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 32 and 38: the equity order ticket and its order book, from the start after the equity login. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

    /** Login demo/demo, Equity Trade (the equity portfolio), its menu's Trade: the equity ticket. */
    static Launch ticket() throws Exception {
        Launch l = LoginJobsTest.login("demo");
        l.step("idle:3000");
        l.step("clickText:Equity Trade");
        l.step("idle:2000");
        l.step("clickText:Trade");
        l.step("idle:2000");
        return l;
    }

    static String text(Launch l, String id) {
        View v = Launch.byIdName(l.topRoot(), id);
        assertNotNull(id + " missing", v);
        return ((TextView) v).getText().toString();
    }

    @Test
    public void ticketShowsSidesAndPads() throws Exception {
        Launch l = ticket();
        assertEquals("Buy", text(l, "btn_Buy"));
        assertEquals("Sell", text(l, "btn_Sell"));
        assertEquals("Price", text(l, "lblCap_Price1"));
        assertEquals("Max Buy Qty", text(l, "lblCap_MaxQty"));
        assertNotNull(Launch.byIdName(l.topRoot(), "btn_QtyUp"));
        l.close();
    }

    @Test
    public void ticketOrderBookTab() throws Exception {
        Launch l = ticket();
        assertEquals("Order Book", text(l, "btnOrderbook"));
        View status = Launch.byIdName(l.topRoot(), "lbl_Status");
        int[] at = new int[2];
        status.getLocationOnScreen(at);
        assertEquals("order list beside the positions", 720, at[0]);
        l.step("click:btnOrderbook");
        l.step("idle:1000");
        assertEquals("Status", text(l, "lbl_Status"));
        status.getLocationOnScreen(at);
        assertEquals("order list not shown", 0, at[0]);
        l.close();
    }
}
