package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import app.config2.DialogHelper;
import app.settings.MarketState;
import app.ticket2.EquityTicketFragment;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The equity order ticket, its order book and the order pages, from the start after the equity login. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

    /** A failed test leaves no session to the next one. */
    @After
    public void end() {
        Launch.end();
    }

    static Launch ticket(boolean confirm) throws Exception {
        return ticket(confirm, "demo");
    }

    /** The main page's profile hub sets its Order Confirm switch, then login user/user (demo, or snap's snapshot package), Equity
     * Trade (the equity portfolio), its menu's Trade: the equity ticket. */
    static Launch ticket(boolean confirm, String user) throws Exception {
        Launch l = new Launch();
        l.open();
        for (int i = 0; i < 30 && Launch.byIdName(l.topRoot(), "btn_Account") == null; i++) l.step("idle:1000");
        l.step("click:btn_Account");
        View cap = Launch.byText(l.topRoot(), "Order Confirm");
        String shown = ((TextView) Launch.byIdName((View) cap.getParent(), "lbl_Value")).getText().toString();
        if (shown.equals("Turn On") != confirm) l.step("clickText:Order Confirm");
        l.step("click:btn_Back");
        l.step("idle:500");
        l.step("clickText:Equity Trade");
        l.step("idle:1000");
        l.step("type:txt_EditID=" + user);
        l.step("type:txt_EditPwd=" + user);
        l.step("click:btn_Login");
        LoginJobsTest.home(l);
        // startLogin's layout task may open home once more after the ticket was reached: go again until it stays
        for (int i = 0, seen = 0; i < 30 && seen < 2; i++) {
            boolean home = ((RootBaseActivity) l.current()).currentNavigation() == app.model2.ModuleId.Main, on = false;
            for (Object f : ((RootBaseActivity) l.current()).getSupportFragmentManager().getFragments()) on |= f instanceof EquityTicketFragment && ((EquityTicketFragment) f).isVisible();
            seen = on ? seen + 1 : 0;
            l.step(on ? "idle:1000" : home ? "clickText:Equity Trade" : Launch.byText(l.topRoot(), "Trade") != null ? "clickText:Trade" : "idle:1000");
        }
        return l;
    }

    /** The ticket with a stock picked through its search button (the shell's search page, linked to the ticket). */
    static Launch ticketFor(String code, boolean confirm) throws Exception {
        return ticketFor(code, confirm, "demo");
    }

    static Launch ticketFor(String code, boolean confirm, String user) throws Exception {
        Launch l = ticket(confirm, user);
        for (int i = 0; i < 40 && MarketState.getInstance().indexInfos.isEmpty(); i++) l.step("idle:250");
        l.step("click:btnSearch");
        l.step("idle:500");
        l.step("type:textview1=" + code);
        ListView rows = (ListView) Launch.byIdName(Launch.byIdName(l.topRoot(), "frame_Overlay"), "custom_wrapped_section_listview");
        rows.getChildAt(0).performClick();
        l.step("idle:2000");
        for (int i = 0; i < 40 && page(l).views.titleText.getText().length() == 0; i++) l.step("idle:250"); // the stock's reply, slower on a busy machine
        return l;
    }

    static EquityTicketFragment page(Launch l) {
        for (Object f : ((RootBaseActivity) l.current()).getSupportFragmentManager().getFragments())
            if (f instanceof EquityTicketFragment) return (EquityTicketFragment) f;
        throw new AssertionError("no equity ticket");
    }

    /** Max Buy Qty as the stand-in answers it: the free cash of the ticket's buying-power reply over the price, floored (a cash
     *  that is a whole multiple of the price can divide to just under it). */
    static String maxQty(Launch l, double price) {
        model.PriceQuote reply = page(l).ticketView.order; // null until the ticket's first reply
        return reply == null ? null : String.format("%,d shares", (long) (reply.buyingPower / price + 1e-9));
    }

    static String text(Launch l, String id) {
        View v = Launch.byIdName(l.topRoot(), id);
        assertNotNull(id + " missing", v);
        return ((TextView) v).getText().toString();
    }

    /** Sets the price from the ticket's bid or ask button, then the quantity with the pad's up button (qty lots of the stock's board
     *  lot: TENCENT's 100 shares); returns the price field's
     *  price, not the button's label: the stand-in's price can move between the label's read and the click. */
    static String order(Launch l, String priceButton, int qty) throws Exception {
        l.step("click:" + priceButton);
        for (int i = 0; i < 40 && text(l, "lblVal_Price1").isEmpty(); i++) { // no quote yet, or the ticket's reset after an order came after the click
            l.step("idle:250");
            l.step("click:" + priceButton);
        }
        String price = String.format("%.2f", Double.parseDouble(text(l, "lblVal_Price1")));
        for (int i = 0; i < qty; i++) l.step("click:btn_QtyUp");
        return price;
    }

    /** The order book's rows (each its labels' texts: side, name or code, price, quantity, status, executed). */
    static List<String> orderRows(Launch l) {
        ListView list = (ListView) Launch.byIdName(page(l).positionsTable, "custom_wrapped_section_listview");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (Launch.byIdName(r, "lbl_BS") == null) continue;
            rows.add(((TextView) Launch.byIdName(r, "lbl_BS")).getText() + " " + ((TextView) Launch.byIdName(r, "lbl_Name")).getText()
                    + " " + ((TextView) Launch.byIdName(r, "lbl_Price")).getText().toString().trim() + " x" + ((TextView) Launch.byIdName(r, "lbl_Qty")).getText()
                    + " " + ((TextView) Launch.byIdName(r, "lbl_Status")).getText() + " done " + ((TextView) Launch.byIdName(r, "lbl_Executed")).getText());
        }
        return rows;
    }

    /** Types a number on the ticket's pad (its keys, the zeros' too), opened by the field's button, and closes it with OK. */
    static void typeOnPad(Launch l, String field, String number) throws Exception {
        l.step("click:" + field);
        l.step("idle:300");
        for (char c : number.toCharArray()) l.step("click:btn_keypad_" + (c == '.' ? "Decimal" : c == '0' ? "Zero" : String.valueOf(c)));
        l.step("click:btn_keypad_Confirm");
        l.step("idle:300");
    }

    /** The order type shown by the order book's i-th order row (newest first). */
    static String orderType(Launch l, int i) {
        ListView list = (ListView) Launch.byIdName((View) page(l).positionsTable, "custom_wrapped_section_listview");
        List<String> types = new ArrayList<>();
        for (int k = 0; k < list.getChildCount(); k++) if (Launch.byIdName(list.getChildAt(k), "lbl_OrderType") != null) types.add(((TextView) Launch.byIdName(list.getChildAt(k), "lbl_OrderType")).getText().toString());
        return types.get(i);
    }

    /** Taps the order book's i-th order row (newest first): the order menu. */
    static void tapOrder(Launch l, int i) throws Exception {
        ListView list = (ListView) Launch.byIdName((View) page(l).positionsTable, "custom_wrapped_section_listview");
        List<View> rows = new ArrayList<>();
        for (int k = 0; k < list.getChildCount(); k++) if (Launch.byIdName(list.getChildAt(k), "lbl_BS") != null) rows.add(Launch.byIdName(list.getChildAt(k), "lbl_BS"));
        View v = rows.get(i);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        l.step("idle:300");
    }

    /** Waits for the notice a trade reply shows (DialogHelper's message dialog) and closes it: its title and message. */
    static String notice(Launch l) throws Exception {
        for (int i = 0; i < 60 && (DialogHelper.alertDialog == null || !DialogHelper.alertDialog.isShowing()); i++) l.step("idle:250");
        assertTrue("no notice", DialogHelper.alertDialog != null && DialogHelper.alertDialog.isShowing());
        String shown = DialogHelper.alertDialog.title + " " + DialogHelper.alertDialog.message;
        DialogHelper.alertDialog.dismiss();
        return shown;
    }

    static String placed; // the notice of restingOrder's buy

    /** The ticket with a resting buy of 100 (twenty steps under the bid, as cancelSeveralOrders': a step under it filled when the
     *  stand-in's price fell two steps before the test was done) in its order book. */
    static Launch restingOrder() throws Exception {
        return restingOrder("demo");
    }

    static Launch restingOrder(String user) throws Exception {
        Launch l = ticketFor("700", false, user);
        l.step("click:btnOrderbook");
        order(l, "btn_BidPrice", 1);
        for (int i = 0; i < 20; i++) l.step("click:btn_PriceDw_1");
        l.step("click:btn_Buy");
        placed = notice(l);
        l.step("idle:1500");
        return l;
    }

    /** A stock from the ticket's search, a refused order (no quantity), a buy of the order type picked from the ticket's
     * choice with its quantity typed on the pad, and a sell from the price and quantity pads. */
    @Test
    public void ticketBuysAndSells() throws Exception {
        Launch l = ticketFor("700", false);
        assertEquals("TENCENT", page(l).views.titleText.getText().toString());
        assertTrue("the stock's name not on the ticket", page(l).views.titleText.isShown() && page(l).views.titleText.getHeight() > 0);
        l.step("click:btnOrderbook");
        int before = orderRows(l).size();
        l.step("click:btn_Buy");
        l.step("idle:1000");
        assertEquals("zero quantity refused", "Required", text(l, "btn_Qty"));
        assertEquals("no order sent", before, orderRows(l).size());
        l.step("clickText:Enhanced Limit"); // the exchange's types from the trade stream's market status
        String ask = order(l, "btn_AskPrice", 0);
        typeOnPad(l, "btn_Qty", "200");
        assertEquals(ask, text(l, "lblVal_Price1").isEmpty() ? "" : String.format("%.2f", Double.parseDouble(text(l, "lblVal_Price1")))); // shown after the quantity's tap
        assertEquals("200", text(l, "lblVal_Qty"));
        assertEquals(String.format("%.2f", 200 * Double.parseDouble(ask)), text(l, "lblVal_Amount").replace(",", ""));
        String max; // the stand-in's answer at the price entered (the tests before this one spent some of the cash)
        for (int i = 0; !text(l, "lblVal_MaxQty").equals(max = maxQty(l, Double.parseDouble(ask))) && i < 20; i++) l.step("idle:250");
        assertEquals("Max Buy Qty at the price entered", max, text(l, "lblVal_MaxQty"));
        l.step("click:btn_Buy");
        String shown = notice(l);
        assertTrue(shown, shown.matches("New order success\\. Order Ref: \\d+\r\n")); // the placed order's ref from the reply
        l.step("idle:1500");
        String bid = order(l, "btn_BidPrice", 1);
        l.step("click:btn_Sell");
        notice(l);
        l.step("idle:1500");
        List<String> rows = orderRows(l);
        assertTrue(rows.toString(), rows.get(0).startsWith("Sell ") && rows.get(0).contains(" " + bid + " x300 "));
        assertTrue(rows.toString(), rows.get(1).startsWith("Buy ") && rows.get(1).contains(" " + ask + " x200 "));
        assertEquals("ELO", orderType(l, 1));
        l.close();
    }

    /** Max Buy Qty answers the price last asked. Each price asks the trade server on its own HTTP thread, so the ask's
     * reply can come after the next step's: handled last here, it must not bring back the ask's quantity. */
    @Test
    public void maxBuyQtyAtTheLastPrice() throws Exception {
        Launch l = ticketFor("700", false);
        double ask = Double.parseDouble(order(l, "btn_AskPrice", 0));
        for (int i = 0; !text(l, "lblVal_MaxQty").equals(maxQty(l, ask)) && i < 40; i++) l.step("idle:250");
        model.PriceQuote first = page(l).ticketView.order;
        l.step("click:btn_PriceUp_1");
        double price = Double.parseDouble(text(l, "lblVal_Price1"));
        for (int i = 0; !text(l, "lblVal_MaxQty").equals(maxQty(l, price)) && i < 40; i++) l.step("idle:250");
        page(l).onPriceUpdated(first);
        l.step("idle:500");
        assertEquals("Max Buy Qty at " + price, maxQty(l, price), text(l, "lblVal_MaxQty")); // the last reply's: a fill can move the free cash
        l.close();
    }

    /** The order page's buying power button takes the reply's most quantity (volume) as the order quantity, not the reply's time. */
    @Test
    public void buyPowerButtonTakesItsMaxQty() {
        app.order.confirm.OrderTicketFragment page = new app.order.confirm.OrderTicketFragment();
        page.buyPowerResult = new model.PriceQuote();
        page.buyPowerResult.timestamp = 1700000000000L;
        page.buyPowerResult.volume = 3000;
        new app.order.confirm.DetailClickListener(page, 0).onClick(null);
        assertEquals(3000L, page.quantity);
    }

    /** The ticket's refusal: a sell of more shares than held (typed on the pad) is refused by the trade server, and the notice tells why. */
    @Test
    public void refusedOrderTellsWhy() throws Exception {
        Launch l = ticketFor("700", false);
        l.step("click:btnOrderbook");
        int before = orderRows(l).size();
        order(l, "btn_BidPrice", 0);
        typeOnPad(l, "btn_Qty", "2000"); // demo holds 1,000
        l.step("click:btn_Sell");
        assertEquals("New Order Insufficient shares (101)", notice(l).trim());
        assertEquals("no order placed", before, orderRows(l).size());
        l.close();
    }

    /** A stock first quoted by the ticket (AIA: no holding's quote asked for it before) steps by its board lot, 200. */
    @Test
    public void stepsByTheLotOfAStockFirstQuotedByTheTicket() throws Exception {
        Launch l = ticketFor("1299", false);
        assertEquals("AIA", page(l).views.titleText.getText().toString());
        l.step("click:btn_QtyUp");
        assertEquals("200", text(l, "lblVal_Qty"));
        l.close();
    }

    /** The order book shows the placed orders live from the replies and the push stream: one resting, one filled. */
    @Test
    public void orderBookShowsOrdersLive() throws Exception {
        Launch l = ticketFor("700", false);
        l.step("click:btnOrderbook");
        String bid = order(l, "btn_BidPrice", 1);
        for (int i = 0; i < 20; i++) l.step("click:btn_PriceDw_1"); // it rests while the price moves
        l.step("click:btn_Buy");
        notice(l);
        String price = String.format("%.2f", Double.parseDouble(order(l, "btn_AskPrice", 0)) + 0.2);
        l.step("click:btn_PriceUp_1"); // a step over the ask: it fills though the stand-in's price moves each second
        l.step("click:btn_Buy");
        notice(l);
        List<String> rows = orderRows(l);
        for (int i = 0; i < 40 && (rows.size() < 2 || !rows.get(0).endsWith(" Completed done 100")); i++, rows = orderRows(l)) l.step("idle:250"); // the fill's push
        assertTrue(rows.toString(), rows.get(0).startsWith("Buy ") && rows.get(0).endsWith(" " + price + " x100 Completed done 100"));
        assertTrue(rows.toString(), rows.get(1).startsWith("Buy ") && rows.get(1).endsWith(" x100 Processing done "));
        assertTrue(rows.toString(), rows.get(1).contains(String.format(" %.2f x100 ", Double.parseDouble(bid) - 20 * 0.2))); // the price pad's step: the spread table's 0.20 from 200 to 500
        l.close();
    }

    /** For a snapshot package (snap): the order book's rows name their stocks, as demo's do (an order's market, HK, makes
     *  the row's quote the one the ticket asks for in snapshot form). */
    @Test
    public void snapshotUsersOrdersNameTheirStocks() throws Exception {
        Launch l = ticketFor("1299", false, "snap");
        l.step("click:btnOrderbook");
        order(l, "btn_BidPrice", 1);
        for (int i = 0; i < 20; i++) l.step("click:btn_PriceDw_1"); // it rests
        l.step("click:btn_Buy");
        notice(l);
        List<String> rows = orderRows(l);
        for (int i = 0; i < 40 && (rows.isEmpty() || !rows.get(0).startsWith("Buy AIA ")); i++, rows = orderRows(l)) l.step("idle:250"); // the name's reply
        assertTrue(rows.toString(), rows.get(0).startsWith("Buy AIA ") && rows.get(0).contains(" Processing "));
        l.close();
    }

    /** The number beside a caption in a two-label row. */
    static double value(View root, String caption) {
        View cap = Launch.byText(root, caption);
        assertNotNull(caption, cap);
        return Double.parseDouble(((TextView) Launch.byIdName((View) cap.getParent(), "lbl_Value")).getText().toString().replace(",", ""));
    }

    /** With order confirmation on, the ticket's buy shows the pre-check's consideration and charges; Confirm places it. */
    @Test
    public void confirmShowsConsiderationAndCharges() throws Exception {
        Launch l = ticketFor("700", true);
        l.step("click:btnOrderbook");
        String ask = order(l, "btn_AskPrice", 2);
        l.step("click:btn_Buy");
        l.step("idle:1500");
        for (int i = 0; i < 40 && page(l).orderHandler.getView() == null; i++) l.step("idle:250"); // the pre-check's reply
        View confirm = page(l).orderHandler.getView();
        assertEquals("Buy Confirm", ((TextView) Launch.byIdName(confirm, "lbl_Title")).getText().toString());
        double amount = 200 * Double.parseDouble(ask), brokerage = Math.max(50, amount * 0.0025);
        assertEquals(brokerage, value(confirm, "Brokerage"), 0.01);
        assertEquals(amount + brokerage + Math.ceil(amount * 0.001) + amount * 0.000085, value(confirm, "Est Consideration"), 0.01);
        Launch.byIdName(confirm, "btn_Confirm").performClick();
        notice(l);
        l.step("idle:1500");
        assertTrue(orderRows(l).toString(), orderRows(l).get(0).startsWith("Buy ") && orderRows(l).get(0).contains(" " + ask + " x200 "));
        l.close();
    }

    /** A resting order's menu opens the cancel page with its reference; OK cancels it and the order book shows it cancelled. */
    @Test
    public void cancelOneOrder() throws Exception {
        Launch l = restingOrder();
        tapOrder(l, 0);
        l.step("clickText:Cancel Order");
        l.step("back");
        assertEquals("Cancel Order", text(l, "lbl_Title"));
        assertTrue(text(l, "lblVal_ORN").length() > 0);
        assertTrue(placed, placed.contains("Order Ref: " + text(l, "lblVal_ORN") + "\r\n")); // the new-order notice named this order
        l.step("click:btn_OK");
        l.step("idle:1500");
        l.step("click:btn_Cancel");
        l.step("idle:1500");
        assertTrue(orderRows(l).toString(), orderRows(l).get(0).endsWith(" x100 Cancelled done "));
        l.close();
    }

    /** A filled order's details page (order menu) shows its stock's name, side, price, executed quantity, status and
     * execution; its back returns to the ticket. */
    @Test
    public void orderDetailsShowExecution() throws Exception {
        Launch l = ticketFor("700", false);
        l.step("click:btnOrderbook");
        String price = String.format("%.2f", Double.parseDouble(order(l, "btn_AskPrice", 1)) + 0.2);
        l.step("click:btn_PriceUp_1"); // a step over the ask, as in orderBookShowsOrdersLive
        l.step("click:btn_Buy");
        notice(l);
        for (int i = 0; i < 40 && !orderRows(l).get(0).endsWith(" Completed done 100"); i++) l.step("idle:250"); // the fill's push
        tapOrder(l, 0);
        l.step("clickText:Order Details");
        l.step("back");
        l.step("idle:1000");
        assertEquals("Order Details", text(l, "lbl_Title")); // the phone page, under its title
        assertEquals("Buy", text(l, "lblVal_BSType"));
        assertEquals("TENCENT", text(l, "lbl_Name")); // the order's stock, named from its quote
        assertEquals(price, text(l, "lblVal_Price"));
        assertEquals("100", text(l, "lblVal_ExecQty"));
        assertEquals("Completed", text(l, "lblVal_Status"));
        ListView execs = null;
        for (Object f : ((RootBaseActivity) l.current()).getSupportFragmentManager().getFragments())
            if (f instanceof app.orderdetail.OrderDetailFragment) execs = (ListView) ((com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView) ((app.orderdetail.OrderDetailFragment) f).tableHelper.tableHolder.table).viewHolder.listView;
        String exec = texts(execs.getAdapter().getView(1, null, execs)); // its one execution: match, quantity, price, time
        assertTrue(exec, exec.matches("\\S+ 100 [\\d.,]+ \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        l.step("click:btn_Back");
        l.step("idle:1000");
        assertTrue(page(l).isVisible());
        l.close();
    }

    /** The texts a view shows, space-separated. */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString().trim();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(t);
        }
        return sb.toString();
    }

    /** Trade Hist (the equity portfolio's menu) opens the history page under its title: it queries the account's orders over
     * its date range (the week before today) and lists the earlier filled buy, executed, by code (its search), side (its filter
     * panel) and date, not the day's resting buy; its back returns to the portfolio, whose order book still lists the day's orders. */
    @Test
    public void historyListsEarlierOrders() throws Exception {
        Launch h = restingOrder();
        List<String> day = orderRows(h);
        h.step("click:btnBack"); // the ticket's back: the equity portfolio
        h.step("idle:1500");
        h.step("clickText:Trade Hist");
        h.step("idle:2000");
        app.orders.EquityTradeHistoryFragment page = null;
        for (Object f : ((RootBaseActivity) h.current()).getSupportFragmentManager().getFragments())
            if (f instanceof app.orders.EquityTradeHistoryFragment) page = (app.orders.EquityTradeHistoryFragment) f;
        assertNotNull(page);
        assertEquals("Trade Hist", text(h, "lbl_Title"));
        String buy = "[Buy 00700 350.0 x1000 FF]";
        assertEquals(page.toDate + " - " + page.fromDate, buy, history(h, page, null));
        assertEquals("[]", history(h, page, "388")); // a code from its search: none of 388
        assertEquals(buy, history(h, page, "700"));
        filter(h, "Sell"); // the filter panel's side: Sell hides the buy
        assertEquals("[]", history(h, page, null));
        filter(h, "Buy");
        assertEquals(buy, history(h, page, null));
        page.onDateSelected(page.statusPicker, page.toDate); // the calendar's pick: the week before the range's first day, before the buy
        assertEquals("[]", history(h, page, null));
        h.step("click:btnBack");
        h.step("idle:1000");
        assertEquals(app.model2.ModuleId.EquityTrade, ((RootBaseActivity) h.current()).currentNavigation());
        h.step("clickText:Trade");
        h.step("idle:2000");
        h.step("click:btnOrderbook");
        assertEquals(day, orderRows(h));
        h.close();
    }

    /** The history's date calendar shows a month of six weeks whole: January 2027 (its 1st a Friday) down to its 31st,
     *  after the 31st of December in its first row. */
    @Test
    public void historyCalendarShowsSixWeeks() throws Exception {
        Launch h = LoginJobsTest.login("demo");
        LoginJobsTest.home(h);
        h.step("clickText:Equity Trade");
        h.step("idle:2000");
        h.step("clickText:Trade Hist");
        h.step("idle:2000");
        h.step("click:comboBox_SelectDateContainer");
        app.ui4.CalendarView calendar = null;
        for (Object f : ((RootBaseActivity) h.current()).getSupportFragmentManager().getFragments())
            if (f instanceof app.orders.EquityTradeHistoryFragment) calendar = ((app.orders.EquityTradeHistoryFragment) f).statusPicker;
        calendar.setSelected(new java.util.GregorianCalendar(2027, 0, 15).getTime());
        h.step("idle:500");
        assertEquals("the 31sts of December and January", 2, java.util.Collections.frequency(List.of(texts(calendar).split(" ")), "31"));
        h.close();
    }

    /** Opens the history's filter panel, picks the side showing text and confirms. */
    static void filter(Launch h, String text) throws Exception {
        h.step("click:comboBox_SelectMenuContainer");
        h.step("clickText:" + text);
        h.step("click:btnConfirm");
    }

    /** The history's orders once the page has shown them (its table's rows), after a code picked from its search, if one is given. */
    static String history(Launch h, app.orders.EquityTradeHistoryFragment page, String code) throws Exception {
        if (code != null) {
            h.step("click:btnSearch");
            h.step("idle:500");
            h.step("type:textview1=" + code);
            ((ListView) Launch.byIdName(Launch.byIdName(h.topRoot(), "frame_Overlay"), "custom_wrapped_section_listview")).getChildAt(0).performClick();
        }
        h.step("idle:250");
        ListView table = (ListView) ((com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView) page.views.bottomDivider).viewHolder.listView;
        for (int i = 0; i < 40; i++) { // the query's reply, then its rows
            h.step("idle:250");
            if (!page.isLoading && table.getAdapter().getCount() == page.filteredOrders.size() + 1) break;
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < page.filteredOrders.size(); i++) {
            app.order.Order3 o = app.settings.TradingDataCache.getInstance().getOrCreateOrder((String) page.filteredOrders.get(i), false, false, false);
            rows.add(o.bsType + " " + o.symbol + " " + o.price + " x" + o.execQty + " " + o.status);
            assertTrue(texts(table.getAdapter().getView(i + 1, null, table)).contains(String.format("%,d", o.execQty)));
        }
        return rows.toString();
    }

    /** A resting order's menu opens the amend page with the order; a price typed on its pad, then a tap on the quantity box
     * and a quantity typed on the same pad, confirmed, close the page and the order book shows the order at the new price and
     * quantity (from the stand-in). */
    @Test
    public void amendOrder() throws Exception {
        Launch l = restingOrder();
        String price = String.format("%.2f", Double.parseDouble(orderRows(l).get(0).split(" ")[2]) - 1);
        tapOrder(l, 0);
        l.step("clickText:Amend Order");
        l.step("back");
        for (int i = 0; i < 60 && Launch.byIdName(l.topRoot(), "btn_NumPad") == null; i++) l.step("idle:250");
        for (int i = 0; i < 40 && text(l, "lblVal_BP").replaceAll("[0.,]", "").isEmpty(); i++) l.step("idle:250"); // the buying power the page asks for as it opens (UQ34)
        assertTrue(text(l, "lblVal_BP"), Double.parseDouble(text(l, "lblVal_BP").replace(",", "")) > 0); // the account's free cash, not 0.00
        l.step("click:btn_NumPad");
        for (int i = 0; i < 8; i++) l.step("click:btn_keypad_Back"); // the pad starts with the order's price
        for (char c : price.toCharArray()) l.step("click:btn_keypad_" + (c == '.' ? "Decimal" : c == '0' ? "Zero" : String.valueOf(c)));
        Launch.tap(l.topRoot(), Launch.byIdName(Launch.byIdName(l.topRoot(), "txt_Qty"), "edit_right")); // the pad now types the quantity
        for (int i = 0; i < 3; i++) l.step("click:btn_keypad_Back"); // the order's 100
        for (char c : "300".toCharArray()) l.step("click:btn_keypad_" + (c == '0' ? "Zero" : String.valueOf(c)));
        l.step("click:btn_Confirm");
        l.step("clickText:OK");
        for (int i = 0; i < 60 && !(Launch.byIdName(l.topRoot(), "btn_Sell") != null && orderRows(l).get(0).contains(" " + price + " x300 ")); i++) l.step("idle:250");
        assertTrue(orderRows(l).toString(), orderRows(l).get(0).contains(" " + price + " x300 ")); // the page closed: the ticket's order book
        tapOrder(l, 0); // again at a price the account's cash can't cover: the stand-in refuses, the amend error names the order
        l.step("clickText:Amend Order");
        l.step("back");
        for (int i = 0; i < 60 && Launch.byIdName(l.topRoot(), "btn_NumPad") == null; i++) l.step("idle:250");
        l.step("click:btn_NumPad");
        for (int i = 0; i < 8; i++) l.step("click:btn_keypad_Back");
        for (char c : "995000".toCharArray()) l.step("click:btn_keypad_" + (c == '0' ? "Zero" : String.valueOf(c)));
        l.step("click:btn_Confirm");
        l.step("clickText:OK");
        assertEquals("Amend order error. " + placed.substring(placed.indexOf("Order Ref: ")) + "Insufficient buying power (101)", notice(l));
        l.close();
    }

    /** The amend page's Lot tab: on a resting TENCENT buy's amend page, Trade Lot Size shows the stock's board lot (the info stream's FID 271, 100)
     *  and the tab's key 5 sets the quantity to 5 lots; confirmed, the order book shows it. */
    @Test
    public void amendByLots() throws Exception {
        Launch l = restingOrder();
        tapOrder(l, 0);
        l.step("clickText:Amend Order");
        l.step("back");
        l.step("click:btn_LotPad");
        for (int i = 0; i < 40 && !text(l, "lblVal_LotSize").equals("100"); i++) l.step("idle:250");
        assertEquals("100", text(l, "lblVal_LotSize"));
        Launch.byText(Launch.byIdName(l.topRoot(), "ucview_LotPad"), "5").performClick();
        l.step("idle:300");
        assertEquals("500", ((TextView) Launch.byIdName(Launch.byIdName(l.topRoot(), "txt_Qty"), "edit_right")).getText().toString());
        l.step("click:btn_Confirm");
        l.step("clickText:OK");
        for (int i = 0; i < 60 && !(Launch.byIdName(l.topRoot(), "btn_Sell") != null && orderRows(l).get(0).contains(" x500 ")); i++) l.step("idle:250");
        assertTrue(orderRows(l).toString(), orderRows(l).get(0).contains(" x500 "));
        l.close();
    }

    /** The amend page is left by its Back, also after an unchanged Confirm ("Not changed price or qty."): the ticket's
     *  order book shows again, the order as it was at the stand-in (nothing sent). */
    @Test
    public void amendPageBackSendsNothing() throws Exception {
        Launch l = restingOrder();
        String row = orderRows(l).get(0);
        tapOrder(l, 0);
        l.step("clickText:Amend Order");
        l.step("back");
        for (int i = 0; i < 40 && text(l, "lblVal_BP").replaceAll("[0.,]", "").isEmpty(); i++) l.step("idle:250"); // the page's replies
        l.step("click:btn_Confirm");
        assertTrue(notice(l).endsWith("Not changed price or qty."));
        l.step("click:btn_Back");
        for (int i = 0; i < 40 && Launch.byIdName(l.topRoot(), "btn_Sell") == null; i++) l.step("idle:250");
        assertEquals(row, orderRows(l).get(0));
        List<?> orders = (List<?>) AccountJobsTest.g2(((java.util.Map<?, ?>) AccountJobsTest.g2(null, "ACCOUNTS")).get("demo"), "orders");
        Object buy = orders.get(orders.size() - 1); // at the stand-in
        assertEquals(row.split(" ")[2] + " x100 QE", String.format("%.2f x%d ", AccountJobsTest.g2(buy, "price"), AccountJobsTest.g2(buy, "qty")) + AccountJobsTest.g2(buy, "status"));
        l.close();
    }

    /** The tablet order book (the app's page factory, shown as the tablet shell shows a cell) in its multi-cancel mode: Check All
     * picks the open orders, Confirm lists them on the multi-cancel page, whose Confirm cancels them together (UO53); both show cancelled. */
    @Test
    public void cancelSeveralOrders() throws Exception {
        Launch l = ticketFor("700", false);
        l.step("click:btnOrderbook");
        String[] refs = new String[2];
        for (int k = 0; k < 2; k++) { // buys of 100 and 200, twenty steps under the bid: they rest while the stand-in's price moves
            order(l, "btn_BidPrice", 1);
            for (int i = 0; i < 20; i++) l.step("click:btn_PriceDw_1");
            l.step("click:btn_Buy");
            refs[k] = notice(l).replaceAll("\\D", ""); // the order's ref from its notice
        }
        l.step("idle:1500");
        RootBaseActivity root = (RootBaseActivity) l.current();
        app.order.ui.OrderBookFragment book = (app.order.ui.OrderBookFragment) root.app.displayHelper.createFragment(app.model2.PageId.Orderbook, app.model2.PageMode.None, true);
        root.showFragment(book, true, false);
        l.step("idle:1000");
        book.markBusy(); // as AccountJobsTest.page: the tablet shell's show, then its layout pass
        book.onAfterLayout();
        for (int i = 0; i < 3; i++) l.step("idle:1000");
        book.headerViews.multiCancelButton.performClick(); // the mode button's listener (the page keeps the button GONE)
        book.headerViews.checkAllButton.performClick();
        assertTrue(book.selectedOrderIds.toString(), book.selectedOrderIds.containsAll(java.util.Arrays.asList(refs)));
        book.headerViews.confirmButton.performClick();
        for (int i = 0; i < 40 && book.multiCancelFragment.getView() == null; i++) l.step("idle:250");
        ListView list = (ListView) book.multiCancelFragment.tableView.views.a;
        Launch.byIdName(book.multiCancelFragment.getView(), "btn_Confirm").performClick();
        app.settings.TradingDataCache cache = app.settings.TradingDataCache.getInstance();
        for (int i = 0; i < 40 && (book.multiCancelFragment.isLoading || cache.getOrCreateOrder(refs[1], false, false, false).status != app.model2.OrderStatus.CA); i++) l.step("idle:250");
        assertTrue("no reply", !book.multiCancelFragment.isLoading);
        for (String ref : refs) {
            View row = null;
            for (int i = 1; i < list.getAdapter().getCount(); i++) if (Launch.byText(list.getAdapter().getView(i, null, list), ref) != null) row = list.getAdapter().getView(i, null, list);
            assertNotNull("not listed: " + ref, row);
            assertNotNull("not cancelled: " + ref, Launch.byText(row, "Cancelled"));
            assertEquals(app.model2.OrderStatus.CA, cache.getOrCreateOrder(ref, false, false, false).status);
        }
        l.close();
    }
}
