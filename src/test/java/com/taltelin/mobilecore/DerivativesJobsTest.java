package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import app.model2.ConnectionState;
import app.settings.MarketState;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import org.junit.FixMethodOrder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Derivatives jobs over the stand-in's futures gateway (stubs.server.Gateway, JSON over WebSocket), from the start. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the app's singletons last the class: the stock-options OTP login runs first (a closed
// stock-options login page stays an observer of its gateway's status and would open its OTP child), then the refused login, the stock-options login last
public class DerivativesJobsTest {

    /** A failed test leaves no session to the next one. */
    @After
    public void end() {
        Launch.end();
    }

    /** Splash, the menu's Derivatives Trade (the derivatives login page), ID and password, Login. */
    static Launch login(String user, String password) throws Exception {
        return login("Derivatives Trade", user, password);
    }

    /** Splash, a trade menu item (Derivatives Trade or Stock Options Trade: its gateway's login page), ID and password, Login. */
    static Launch login(String menu, String user, String password) throws Exception {
        Launch l = new Launch();
        l.open();
        for (int i = 0; i < 60 && !(l.current() instanceof RootBaseActivity); i++) l.step("idle:500");
        return login(l, menu, user, password);
    }

    static Launch login(Launch l, String menu, String user, String password) throws Exception {
        l.step("clickText:" + menu);
        for (int i = 0; i < 8 && Launch.byIdName(page(l), "txt_EditID") == null; i++) l.step("idle:250");
        if (Launch.byIdName(page(l), "txt_EditID") == null) return l; // logged in by an earlier test (the app's state lasts the class)
        l.step("type:txt_EditID=" + user);
        l.step("type:txt_EditPwd=" + password);
        l.step("click:btn_Login");
        return l;
    }

    static View page(Launch l) {
        return l.current().getWindow().getDecorView();
    }

    /** GW Login, then Rebuild with status 2: the login page closes and Derivatives Trade opens the derivatives portfolio. */
    @Test
    public void cLoginOpensPortfolio() throws Exception {
        Launch l = login("demo", "demo");
        for (int i = 0; i < 20 && Launch.byIdName(page(l), "btn_Login") != null; i++) l.step("idle:250");
        assertNull("login page still showing", Launch.byIdName(page(l), "btn_Login"));
        l.step("clickText:Derivatives Trade");
        l.step("idle:1000");
        assertNotNull("no derivatives portfolio", Launch.byIdName(page(l), "btnPosition"));
        l.close();
    }

    /** Stock options: the stock-options gateway (18083) logs the user in and Stock Options Trade shows that user's account;
     *  Stock Options shows the chain of the first underlying the gateway's OptionSeries name (AIA);
     *  a call's row opens its ticket (the simple panel with the series' multiplier) and a buy at a limit of 9,999 fills. */
    @Test
    public void stockOptionsLoginChainAndTicket() throws Exception {
        Launch l = stockOptionsTrade("basic");
        assertEquals("basic", text(l, "lblVal_ClientID"));
        l.step("clickText:Stock Options");
        for (int i = 0; i < 24 && Launch.byIdName(page(l), "lbl_SelProduct") == null; i++) l.step("idle:250");
        assertEquals("AIA", text(l, "lbl_SelProduct"));
        l.step("idle:1000");
        ListView calls = (ListView) Launch.byIdName(Launch.byIdName(page(l), "viewTableBid"), "custom_wrapped_section_listview");
        calls.getAdapter().getView(2, null, calls).performClick(); // header at 0
        l.step("idle:1500");
        assertTrue(text(l, "lbl_Symbol"), text(l, "lbl_Symbol").startsWith("1299C")); // AIA's calls
        assertTrue("multiplier not shown", Launch.byIdName(page(l), "lblVal_Multiplier").isShown());
        l.step("click:btn_Detail");
        l.step("click:btn_Price1");
        pads(l, "9 9 9 9 Next Next");
        buy(l);
        assertTrue(TradeJobsTest.notice(l).startsWith("New order success."));
        l.close();
    }

    /** Stock options: the ticket's Amount is the price x the Multiplier it shows x the contracts (3.02 x 100 x 2 = 604.00; it read
     *  6.04), and the order, a limit under the call's price, reaches the gateway at 3.02 x 2. It runs first of basic's
     *  stock-options tests and logs out, as their first logs in (a later test keeps the app's session, but not its gateway: no quote, no order). */
    @Test
    public void stockOptionsAmountCountsMultiplier() throws Exception {
        Launch l = stockOptionsTrade("basic");
        chainTicket(l, "Stock Options", "viewTableBid", 1); // the first strike's call
        l.step("click:btn_Detail");
        l.step("click:btn_Price1");
        pads(l, "3 keypad_Decimal keypad_Zero 2 Next keypad_Back 2 Next");
        assertEquals("100", text(l, "lblVal_Multiplier"));
        assertEquals("604.00", text(l, "lblVal_Amount"));
        buy(l);
        assertTrue(TradeJobsTest.notice(l).startsWith("New order success."));
        l.step("click:btnOrderbook");
        for (int i = 0; i < 20 && Launch.byText(page(l), "Outstanding") == null; i++) l.step("idle:250");
        l.step("clickText:Outstanding"); // the resting order's row (the book shows its price whole): the amend page shows it as the gateway keeps it
        l.step("clickText:Amend Order");
        l.step("back");
        assertEquals("3.02", text(l, "lblVal_Price1"));
        assertEquals("2", text(l, "lblVal_Qty"));
        ((app.res.BaseApplication) org.robolectric.RuntimeEnvironment.getApplication()).lifecycleHelper.logoutG2SOF(false);
        l.close();
    }

    /** Stock options: the chain's underlying row shows its stock, AIA, by the stock's future of the stock-options gateway:
     *  its last near AIA's 68.20 and the day's open, which the stand-in's stocks open at their previous close (was blank). */
    @Test
    public void stockOptionsUnderlyingRowShowsStockPrice() throws Exception {
        Launch l = stockOptionsTrade("basic");
        openChain(l, "Stock Options");
        assertEquals("AIA", text(l, "lbl_SelProduct"));
        assertEquals(68.2, Double.parseDouble(text(l, "lbl_UdrlyLast")), 6.8);
        assertEquals("68.20", text(l, "lblVal_Open"));
        l.close();
    }

    /** Logged in to stock options and futures, the stock-options session, which hears only its gateway's HeartBeat, lasts the
     *  futures ticket and list, whose prices flash: Stock Options Trade then opens its account, not its login page. */
    @Test
    public void stockOptionsSessionLastsFuturesPages() throws Exception {
        Launch l = stockOptionsTrade("basic");
        l.step("clickText:Main");
        futuresTicket(loggedIn(login(l, "Derivatives Trade", "basic", "basic")));
        for (int i = 0; i < 12; i++) l.step("idle:1000"); // with the list, 80 s of the app's clock while each frame added 15 ms: logged out
        l.step("click:btnBack"); // the futures list
        for (int i = 0; i < 12; i++) l.step("idle:1000");
        l.step("clickText:Main");
        l.step("clickText:Stock Options Trade");
        l.step("idle:1000");
        assertNull("the login page", Launch.byIdName(page(l), "btn_Login"));
        assertEquals("basic", text(l, "lblVal_ClientID"));
        l.close();
    }

    /** Stock options: a call's ticket adds it to Derivatives Info's Stock Options Watchlist, whose Edit shows each row's check box, and Delete removes the ticked row. */
    @Test
    public void stockOptionsWatchlistEditDeletesTicked() throws Exception {
        Launch l = stockOptionsTrade("basic");
        chainTicket(l, "Stock Options", "viewTableBid", 2);
        String name = text(l, "lbl_Name");
        l.step("click:btn_Watchlist");
        l.step("click:btnBack");
        l.step("idle:1000");
        l.step("clickText:Derivatives Info");
        for (int i = 0; i < 20 && Launch.byText(page(l), name) == null; i++) l.step("idle:250");
        l.step("click:btn_Edit");
        l.step("idle:500");
        Launch.byIdName((View) Launch.byText(page(l), name).getParent(), "btn_CheckBox").performClick();
        l.step("click:btn_Delete");
        l.step("idle:1000");
        assertNull(name + " still listed", Launch.byText(page(l), name));
        l.close();
    }

    /** Stock options with a one-time password (otp/otp): the right code logs in and the OTP page closes, as it follows the
     *  stock-options link (it followed the futures one and stayed over every page, taking the taps): a finger on a strike row opens its ticket. */
    @Test
    public void aStockOptionsOneTimePasswordOpensChain() throws Exception {
        Launch l = login("Stock Options Trade", "otp", "otp");
        View otp = null; // the OTP page, in the login page's overlay
        for (int i = 0; i < 40 && (otp == null || Launch.byIdName(otp, "editPwd") == null); i++) {
            l.step("idle:250");
            otp = Launch.byIdName(page(l), "frame_Overlay");
        }
        java.lang.reflect.Field codes = Class.forName("stubs.server.Gateway").getDeclaredField("OTP"), running = Class.forName("stubs.server.Gateway").getDeclaredField("RUNNING");
        codes.setAccessible(true);
        running.setAccessible(true);
        java.util.Map<?, ?> sms = (java.util.Map<?, ?>) codes.get(((java.util.List<?>) running.get(null)).get(1)); // the stock-options gateway's (18083)
        ((TextView) Launch.byIdName(otp, "editPwd")).setText((String) sms.get("otp"));
        Launch.byIdName(otp, "btn_Login").performClick();
        for (int i = 0; i < 40 && MarketState.getInstance().g2sofConnStatus != ConnectionState.Connected; i++) l.step("idle:250");
        l.step("idle:1000");
        assertNull("OTP page still shown", Launch.byIdName(page(l), "editPwd"));
        l.step("clickText:Stock Options Trade");
        openChain(l, "Stock Options");
        ListView calls = (ListView) Launch.byIdName(Launch.byIdName(page(l), "viewTableBid"), "custom_wrapped_section_listview");
        page(l).draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))); // a frame, as a device draws: the table ends its scroll to the strikes
        Launch.tap(page(l), Launch.byIdName(calls.getChildAt(2), "lbl_Last")); // a finger on the second strike's call (header at 0)
        l.step("idle:1500");
        assertTrue("no ticket", Launch.byIdName(page(l), "lbl_Symbol") != null && text(l, "lbl_Symbol").startsWith("1299C"));
        ((app.res.BaseApplication) org.robolectric.RuntimeEnvironment.getApplication()).lifecycleHelper.logoutG2SOF(false); // the later tests log in basic
        MarketState.getInstance().g2sofPassword = null;
        l.close();
    }

    /** The gateway refuses a wrong password (no Rebuild follows), so the login page stays and the gateway is not connected. */
    @Test
    public void bWrongPasswordIsRefused() throws Exception {
        Launch l = login("demo", "wrong");
        l.step("idle:2000");
        assertNotNull("login page gone", Launch.byIdName(page(l), "btn_Login"));
        assertNotEquals(ConnectionState.Connected, MarketState.getInstance().g2ffConnStatus);
        l.close();
    }

    /** Options shows the futures gateway's option chain: its first underlying (ProductDef) and the month's five strikes (TrdProdList). */
    @Test
    public void eOptionsChainShowsStrikes() throws Exception {
        Launch l = loggedIn("demo");
        openChain(l, "Options");
        assertEquals("Hang Seng Index", ((TextView) Launch.byIdName(page(l), "lbl_SelProduct")).getText().toString());
        View table = Launch.byIdName(Launch.byIdName(page(l), "viewTableUdrly"), "custom_wrapped_section_listview");
        assertEquals("header and five strikes", 6, ((ListView) table).getAdapter().getCount());
        View strike = ((ListView) table).getChildAt(1); // laid out: the first strike's row is shown, its calls' row priced by the gateway
        assertEquals(text((ListView) table, 1, "lbl_Price"), ((TextView) Launch.byIdName(strike, "lbl_Price")).getText().toString());
        assertTrue("strike row not shown", strike.isShown() && strike.getHeight() > 0);
        ListView calls = (ListView) Launch.byIdName(Launch.byIdName(page(l), "viewTableBid"), "custom_wrapped_section_listview");
        assertTrue("no call price", Double.parseDouble(((TextView) Launch.byIdName(calls.getChildAt(1), "lbl_Last")).getText().toString()) > 0);
        l.close();
    }

    /** The derivatives portfolio shows the futures account and its cash from the gateway's CashPosition (1M equity: opening trades realise nothing). */
    @Test
    public void kPortfolioShowsAccountCash() throws Exception {
        Launch l = loggedIn("demo");
        assertEquals("demo", text(l, "lblVal_ClientID"));
        assertEquals("HKD", text(l, "lblVal_Currency"));
        assertEquals("1M", text(l, "lblVal_Equity"));
        l.close();
    }

    /** An options-chain row opens the derivatives ticket on that option; Buy sends NewOrder, which fills, the ticket's positions list the option
     *  and its order book shows the order's row; a buy past the account's margin is refused and told why. */
    @Test
    public void fTicketBuyAddsPosition() throws Exception {
        Launch l = optionTicket("demo", "viewTableBid"); // third strike's call
        java.util.Calendar now = java.util.Calendar.getInstance();
        assertEquals("HSIC17800" + "FGHJKMNQUVXZ".charAt(now.get(java.util.Calendar.MONTH)) + now.get(java.util.Calendar.YEAR) % 10, text(l, "lbl_Symbol")); // this month's contract
        assertTrue("Buy not on the page", Launch.byIdName(page(l), "btn_Buy").getHeight() > 0); // the order panel, a part of the composite
        l.step("click:btn_Detail"); // the price and quantity pads: a limit of 9,999, which fills though the call's price moves with the index
        l.step("click:btn_Price1");
        pads(l, "9 9 9 9 Next Next");
        buy(l);
        String shown = TradeJobsTest.notice(l);
        assertTrue(shown, shown.matches("New order success\\. Order Ref: \\S+\r\n")); // the gateway reply's order, told as the G2 one is
        l.step("idle:2000");
        ListView positions = (ListView) Launch.byIdName(byClass(page(l), "PositionListView"), "custom_wrapped_section_listview");
        assertEquals("header and one position", 2, positions.getAdapter().getCount());
        View row = positions.getAdapter().getView(1, null, positions);
        assertEquals("HSI " + new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date()), ((TextView) Launch.byIdName(row, "lbl_Name")).getText().toString());
        assertEquals("1", ((TextView) Launch.byIdName(row, "lbl_Qty")).getText().toString());
        l.step("click:btnOrderbook"); // the order book page of the pager, which fills the composite: the order's row is laid out
        ListView orders = (ListView) Launch.byIdName(byClass(page(l), "OrderBookView"), "custom_wrapped_section_listview");
        for (int i = 0; i < 20 && orders.getChildCount() < 2; i++) l.step("idle:250");
        View order = orders.getChildAt(1);
        assertTrue("order row not shown", order != null && order.isShown() && order.getHeight() > 0);
        assertEquals("+1", ((TextView) Launch.byIdName(order, "lbl_Qty")).getText().toString());
        l.step("click:btn_Price1"); // 99 x 999,999, a margin past the account's cash, which the gateway refuses
        pads(l, "9 9 Next keypad_Back 9 9 9 9 9 9 Next");
        l.step("click:btn_Buy");
        assertEquals("New Order Insufficient margin (101)", TradeJobsTest.notice(l)); // told with the gateway's code and reason
        l.close();
    }

    /** Two fills of an option bought on its ticket: the derivatives trade book lists both trades (TradeBooks at the ordinal
     *  TradeBookView reads), the position holds both, and the ticket's back goes back to the page that opened it (the chain, the portfolio). */
    @Test
    public void lTradeBookListsFills() throws Exception {
        Launch l = optionTicket("basic", "viewTableAsk"); // third strike's put
        l.step("click:btn_Detail"); // a limit of 9,999 on the price pad: both orders fill though the put's price moves with the index
        l.step("click:btn_Price1");
        pads(l, "9 9 9 9 Next Next");
        for (int i = 0; i < 2; i++) {
            buy(l);
            assertTrue(TradeJobsTest.notice(l).startsWith("New order success."));
        }
        l.step("click:btnBack"); // the ticket hides the bottom menu: back to the chain
        l.step("clickText:Derivatives Trade");
        l.step("idle:1500");
        l.step("click:btnTradebook");
        ListView trades = (ListView) Launch.byIdName(byClass(page(l), "TradeBookView"), "custom_wrapped_section_listview");
        for (int i = 0; i < 20 && trades.getAdapter().getCount() < 3; i++) l.step("idle:250");
        assertEquals("header and two trades", 3, trades.getAdapter().getCount());
        l.step("click:btnPosition");
        ListView positions = (ListView) Launch.byIdName(byClass(page(l), "PositionListView"), "custom_wrapped_section_listview");
        for (int i = 0; i < 20 && !text(positions, 1, "lbl_Qty").equals("2"); i++) l.step("idle:250");
        assertEquals("2", text(positions, 1, "lbl_Qty"));
        positions.getAdapter().getView(1, null, positions).performClick();
        l.step("idle:1500");
        assertNull("still on the portfolio", Launch.byIdName(page(l), "btnTradebook"));
        l.step("click:btnBack");
        l.step("idle:1000");
        assertNotNull("not back on the portfolio", Launch.byIdName(page(l), "btnTradebook"));
        l.close();
    }

    /** The bottom menu's Derivatives Info, its HKEX futures tab: the list shows the gateway's first commodity and its two contracts,
     *  priced by the gateway (MarketPrice, sent while the futures gateway is logged in: no equity login) near the stand-in's HSCCI (3800,
     *  moves within 10%); tapping a contract's row opens its quote (the derivatives ticket: that contract, its price box priced by the gateway). */
    @Test
    public void mFuturesListShowsContracts() throws Exception {
        Launch l = loggedIn("demo");
        assertTrue("no info stream", MarketState.getInstance().infoConnStatus != ConnectionState.Connected);
        l.step("clickText:Derivatives Info");
        l.step("clickText:Derivatives HKEX");
        l.step("idle:2000");
        assertEquals("HSCCI - HS China-Affiliated Corporations Index", text(l, "lbl_Choice"));
        View futures = ((RootBaseActivity) l.current()).derivativesInfoFragment.futuresFragment.getView(); // the watchlist tab has a table too
        ListView list = (ListView) Launch.byIdName(Launch.byIdName(futures, "view_TableContent"), "custom_wrapped_section_listview");
        assertEquals("header and two contracts", 3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("HSCCI " + new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date()), ((TextView) Launch.byIdName(row, "lbl_Name")).getText().toString());
        for (int i = 0; i < 20 && text(list, 1, "lbl_Price").isEmpty(); i++) l.step("idle:250");
        double price = Double.parseDouble(text(list, 1, "lbl_Price").replace(",", ""));
        assertEquals(3800, price, 380);
        list.getAdapter().getView(1, null, list).performClick(); // the row's tap opens that contract's quote (the derivatives ticket's price box)
        Object top = null; // the shell's page now
        for (int i = 0; i < 40 && !(top instanceof app.ticket.DerivativesTicketFragment && ((app.ticket.DerivativesTicketFragment) top).quoteView.views.lblPrice.getText().length() > 0); i++) {
            l.step("idle:250");
            top = ((RootBaseActivity) l.current()).fragmentStack.get(((RootBaseActivity) l.current()).fragmentStack.size() - 1);
        }
        app.ticket.DerivativesTicketFragment quote = (app.ticket.DerivativesTicketFragment) top;
        assertEquals(text(list, 1, "lbl_Symbol"), quote.quoteData.ric);
        assertEquals(3800, Double.parseDouble(quote.quoteView.views.lblPrice.getText().toString().replace(",", "")), 380);
        l.close();
    }

    /** The derivatives portfolio's Search, keyword HSCCI: the search lists the gateway's HSCCI products, this month's contract first (it listed the equity stock list). */
    @Test
    public void nSearchListsFuturesByKeyword() throws Exception {
        Launch l = loggedIn("demo");
        l.step("click:btn_Search");
        l.step("idle:500");
        l.step("type:textview1=HSCCI");
        l.step("idle:500");
        ListView rows = (ListView) Launch.byIdName(Launch.byIdName(l.topRoot(), "frame_Overlay"), "custom_wrapped_section_listview");
        assertTrue(rows.getAdapter().getCount() + " rows", rows.getAdapter().getCount() > 0);
        assertEquals("HSCCI " + new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date()), text(rows, 0, "lbl_Name")); // this month's contract
        l.close();
    }

    /** A resting futures buy's order-book menu opens the derivatives cancel page (app.trade.ui.CancelOrderFragment, not the
     *  equity one); its confirm sends the gateway's CancelOrder, the page shows the order cancelled, and its back returns to the ticket,
     *  whose order book shows it cancelled too. */
    @Test
    public void jCancelOneOrder() throws Exception {
        Launch l = restingOrderMenu();
        l.step("clickText:Cancel Order");
        l.step("back");
        assertEquals("Outstanding", text(l, "lblVal_Status"));
        l.step("click:btn_Confirm");
        for (int i = 0; i < 20 && !text(l, "lblVal_Status").equals("Cancelled"); i++) l.step("idle:250");
        assertEquals("Cancelled", text(l, "lblVal_Status"));
        l.step("click:btn_Back");
        l.step("idle:1000");
        assertNotNull("not cancelled in the order book", Launch.byText(byClass(page(l), "OrderBookView"), "Cancelled"));
        l.close();
    }

    /** A resting futures buy's order-book menu opens the derivatives amend page (app.trade.ui.MelbeLioFragment); two price steps up
     *  and a contract more, Confirm sends the gateway's amend, and the order book shows the new price and quantity. */
    @Test
    public void iAmendOneOrder() throws Exception {
        Launch l = restingOrderMenu();
        l.step("clickText:Amend Order");
        l.step("back");
        assertEquals("1", text(l, "lblVal_Qty"));
        l.step("click:btn_PriceUp_1");
        l.step("click:btn_PriceUp_1");
        l.step("click:btn_QtyUp");
        assertEquals("3", text(l, "lblVal_Price1"));
        assertEquals("2", text(l, "lblVal_Qty"));
        l.step("click:btn_Confirm");
        l.step("tap:btn_fifth"); // the confirmation's OK
        l.step("idle:1500");
        l.step("click:btn_Back");
        for (int i = 0; i < 20 && Launch.byText(byClass(page(l), "OrderBookView"), "+2") == null; i++) l.step("idle:250");
        View book = byClass(page(l), "OrderBookView");
        assertNotNull("amended price not in the order book", Launch.byText(book, "3"));
        assertNotNull("amended quantity not in the order book", Launch.byText(book, "+2"));
        l.close();
    }

    /** A futures contract's ticket, with a derivatives login alone, shows the gateway's best bid and ask (PriceDepthUpdate's level 0). */
    @Test
    public void gTicketShowsBidAndAsk() throws Exception {
        Launch l = futuresTicket("demo");
        for (int i = 0; i < 20 && text(l, "lblVal_AskPrice").isEmpty(); i++) l.step("idle:250");
        String bid = text(l, "lblVal_BidPrice"), ask = text(l, "lblVal_AskPrice");
        assertTrue("bid " + bid + ", ask " + ask, !bid.isEmpty() && Double.parseDouble(bid.replace(",", "")) < Double.parseDouble(ask.replace(",", "")));
        l.close();
    }

    /** The futures ticket's Tick chart (the gateway's TickerUpdate) drawn at an odd number of ticks draws whole: no exception
     *  from its frame, which the chart view logs and then drops the rest of the frame (the line's second half, the axes). */
    @Test
    public void hTicketTickChartDrawsAtOddCount() throws Exception {
        Launch l = futuresTicket("fresh");
        UCChartMiniView chart = (UCChartMiniView) byClass(page(l), "UCChartMiniView");
        View surface = byClass(chart, "ChartView"); // the price chart's, which draws the line
        // Robolectric's default canvas draws no lines; this one checks their range as the device's does
        Canvas frame = new Canvas(Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLines(float[] pts, int offset, int count, Paint paint) {
                if (offset < 0 || count < 0 || offset + count > pts.length) throw new ArrayIndexOutOfBoundsException(offset + count);
            }
        };
        int n = 0;
        for (int i = 0; i < 60 && (n < 3 || n % 2 == 0 || n != chart.tickItems.size()); i++) {
            l.step("idle:250");
            n = chart.tickItems.size();
            ShadowLog.clear();
            surface.draw(frame);
        }
        assertTrue(n + " ticks", n >= 3 && n % 2 == 1);
        assertTrue("the chart logged " + ShadowLog.getLogsForTag("Exception"), ShadowLog.getLogsForTag("Exception").isEmpty());
        l.close();
    }

    /** Logged in (password = user), Derivatives Info's HKEX futures, the first contract's row: its ticket. */
    static Launch futuresTicket(String user) throws Exception {
        return futuresTicket(loggedIn(user));
    }

    static Launch futuresTicket(Launch l) throws Exception {
        l.step("clickText:Derivatives Info");
        for (int i = 0; i < 20 && Launch.byText(page(l), "Derivatives HKEX") == null; i++) l.step("idle:250");
        l.step("clickText:Derivatives HKEX");
        View futures = ((RootBaseActivity) l.current()).derivativesInfoFragment.futuresFragment.getView();
        ListView list = (ListView) Launch.byIdName(Launch.byIdName(futures, "view_TableContent"), "custom_wrapped_section_listview");
        for (int i = 0; i < 20 && list.getAdapter().getCount() < 2; i++) l.step("idle:250");
        list.getAdapter().getView(1, null, list).performClick(); // the first contract's ticket
        for (int i = 0; i < 20 && Launch.byIdName(page(l), "btn_Detail") == null; i++) l.step("idle:250");
        return l;
    }

    /** Logged in as demo, a futures buy at a limit of 1, far under the first contract's price, rests; its order-book row's menu. */
    static Launch restingOrderMenu() throws Exception {
        Launch l = futuresTicket("demo");
        l.step("click:btn_Detail"); // a limit of 1, far under the contract's price: the order rests
        l.step("click:btn_Price1");
        pads(l, "keypad_Back ".repeat(8) + "1 Next Next");
        buy(l);
        assertTrue(TradeJobsTest.notice(l).startsWith("New order success."));
        l.step("click:btnOrderbook");
        for (int i = 0; i < 20 && Launch.byText(page(l), "Outstanding") == null; i++) l.step("idle:250");
        l.step("clickText:Outstanding"); // the order's row: its menu
        return l;
    }

    /** The product chooser: it opens on the gateway's products (the single-column picker), and picking HSI lists HSI's contracts. */
    @Test
    public void dChooserPicksProduct() throws Exception {
        Launch l = loggedIn("demo");
        l.step("clickText:Derivatives Info");
        for (int i = 0; i < 20 && Launch.byText(page(l), "Derivatives HKEX") == null; i++) l.step("idle:250");
        l.step("clickText:Derivatives HKEX");
        for (int i = 0; i < 20 && !text(l, "lbl_Choice").startsWith("HSCEI"); i++) l.step("idle:250");
        l.step("click:comboBox_ChoiceBoxContainer");
        View hsi = null;
        for (int i = 0; i < 20 && (hsi = Launch.byText(l.topRoot(), "HSI - Hang Seng Index")) == null; i++) l.step("idle:250");
        assertNotNull("chooser does not offer HSI", hsi);
        ListView picker = (ListView) hsi.getParent().getParent();
        int row = picker.getPositionForView(hsi);
        picker.performItemClick(picker.getChildAt(row), row, row);
        l.step("idle:1000");
        assertEquals("HSI - Hang Seng Index", text(l, "lbl_Choice"));
        View futures = ((RootBaseActivity) l.current()).derivativesInfoFragment.futuresFragment.getView();
        ListView list = (ListView) Launch.byIdName(Launch.byIdName(futures, "view_TableContent"), "custom_wrapped_section_listview");
        assertEquals("HSI " + new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date()), text(list, 1, "lbl_Name"));
        l.close();
    }

    /** Logged in to the stock-options gateway (password = user), on the Stock Options Trade page. */
    static Launch stockOptionsTrade(String user) throws Exception {
        Launch l = login("Stock Options Trade", user, user);
        for (int i = 0; i < 20 && Launch.byIdName(page(l), "btn_Login") != null; i++) l.step("idle:250");
        l.step("clickText:Stock Options Trade");
        l.step("idle:1000");
        return l;
    }

    /** Logged in to the futures gateway (password = user), on the Derivatives Trade page. */
    static Launch loggedIn(String user) throws Exception {
        return loggedIn(login(user, user));
    }

    static Launch loggedIn(Launch l) throws Exception {
        for (int i = 0; i < 20 && Launch.byIdName(page(l), "btn_Login") != null; i++) l.step("idle:250");
        l.step("clickText:Derivatives Trade");
        l.step("idle:1500");
        return l;
    }

    /** Logged in (password = user), Options, then the third strike's row of the chain's table (viewTableBid: calls, viewTableAsk: puts): its ticket. */
    static Launch optionTicket(String user, String table) throws Exception {
        Launch l = loggedIn(user);
        chainTicket(l, "Options", table, 3);
        return l;
    }

    /** Opens a chain page (Options or Stock Options) once its product is chosen, its rows laid out. */
    static void openChain(Launch l, String module) throws Exception {
        l.step("clickText:" + module);
        for (int i = 0; i < 24 && Launch.byIdName(page(l), "lbl_SelProduct") == null; i++) l.step("idle:250");
        l.step("idle:1000");
    }

    /** A module's option chain (Options, Stock Options), then a row of its table (header at 0): its ticket. */
    static void chainTicket(Launch l, String module, String table, int row) throws Exception {
        openChain(l, module);
        ListView chain = (ListView) Launch.byIdName(Launch.byIdName(page(l), table), "custom_wrapped_section_listview");
        chain.getAdapter().getView(row, null, chain).performClick();
        l.step("idle:1500");
    }

    /** The ticket's Buy, and Confirm on the confirmation page, which shows while a trade session is up (hasTradeSession: an
     *  earlier test's equity login; the app's state lasts the run, whose test order differs between machines). */
    static void buy(Launch l) throws Exception {
        l.step("click:btn_Buy");
        if (Launch.byIdName(l.topRoot(), "btn_Confirm") != null) l.step("click:btn_Confirm");
    }

    /** Keys of the ticket's price and quantity pads: a digit, Next or another button's name. */
    static void pads(Launch l, String keys) throws Exception {
        for (String key : keys.split(" ")) l.step("click:btn_" + (key.length() == 1 ? "keypad_" + key : key));
    }

    static View byClass(View v, String name) {
        if (v.getClass().getSimpleName().equals(name)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byClass(((ViewGroup) v).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    /** A label of a list's row as the adapter draws it now. */
    static String text(ListView list, int row, String id) {
        return ((TextView) Launch.byIdName(list.getAdapter().getView(row, null, list), id)).getText().toString();
    }

    static String text(Launch l, String id) {
        return ((TextView) Launch.byIdName(page(l), id)).getText().toString();
    }
}
