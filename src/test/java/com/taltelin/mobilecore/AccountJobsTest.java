package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import app.config2.DialogHelper;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.res.R;
import app.settings2.SelectAccountFragment;
import androidx.fragment.app.FragmentActivity;
import app.stocktable.AutoPortfolioView;
import app.trade.view.PendingTransFragment;
import app.ui5.WorkspaceFragment;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs from the start after the demo/demo equity login (the stand-in's account: HKD 1M cash, 00700 x1000, 00005 x2000). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** A failed test leaves no session to the next one. */
    @After
    public void end() {
        if (shown != null) shown.onHide(false); // page()'s page closed as the tablet shell closes it (RootActivity.onDrawerClosed): a later login's account no longer reaches it
        shown = null;
        Launch.end();
    }

    /** Login demo/demo, then the menu's Equity Trade: the equity portfolio. */
    static Launch portfolio() throws Exception {
        Launch l = LoginJobsTest.login("demo");
        LoginJobsTest.home(l);
        l.step("clickText:Equity Trade");
        for (int i = 0; i < 4; i++) l.step("idle:1000");
        return l;
    }

    /** A page no phone route opens (the tablet shell's cells: FeatureConfig), put over the portfolio as MarketListJobsTest does. */
    static WorkspaceFragment shown;

    static Launch page(PageId id) throws Exception {
        Launch l = portfolio();
        RootBaseActivity root = (RootBaseActivity) l.current();
        WorkspaceFragment page = shown = (WorkspaceFragment) root.app.displayHelper.createFragment(id, PageMode.None, true);
        root.showFragment(page, true, false);
        l.step("idle:1000");
        page.markBusy(); // as the tablet shell shows a page (RootActivity.onDrawerOpened), then its layout pass (CellPagerFragment.setBusy)
        page.onAfterLayout();
        for (int i = 0; i < 3; i++) l.step("idle:1000");
        for (int i = 0; i < 40 && page.isLoading; i++) l.step("idle:250"); // its replies, slower on a busy machine
        return l;
    }

    /** The cash reply (UQ01) fills the cash summary, then the holdings query (UQ02) lists both holdings, valued at the
     *  stand-in's prices as they move (SU14); a holding's tap opens the ticket on that stock, whose back shows the whole portfolio again. */
    @Test
    public void portfolioShowsCashAndHoldings() throws Exception {
        Launch l = portfolio();
        assertEquals("demo", TradeJobsTest.text(l, "lblVal_ClientID"));
        assertEquals("HKD", TradeJobsTest.text(l, "lblVal_Currency"));
        assertEquals("1M", TradeJobsTest.text(l, "lblVal_AvailCash"));
        assertFalse("no stock market value", TradeJobsTest.text(l, "lblVal_StockMktVal").isEmpty());
        ListView holdings = (ListView) Launch.byIdName(l.topRoot(), "custom_wrapped_section_listview");
        assertEquals("header and two holdings", 3, holdings.getAdapter().getCount());
        assertEquals("1,000", DerivativesJobsTest.text(holdings, 1, "lbl_Qty"));
        double value = Double.parseDouble(DerivativesJobsTest.text(holdings, 1, "lbl_MktVal").replace(",", ""));
        assertEquals(1000 * Double.parseDouble(DerivativesJobsTest.text(holdings, 1, "lbl_Nominal")), value, 0.001);
        assertEquals(value - 1000 * 350, Double.parseDouble(DerivativesJobsTest.text(holdings, 1, "lbl_Profit").replace(",", "")), 0.001); // bought at 350
        String first = DerivativesJobsTest.text(holdings, 1, "lbl_MktVal");
        for (int i = 0; i < 40 && first.equals(DerivativesJobsTest.text(holdings, 1, "lbl_MktVal")); i++) l.step("idle:250");
        assertNotEquals("the value doesn't move", first, DerivativesJobsTest.text(holdings, 1, "lbl_MktVal"));
        holdings.getAdapter().getView(1, null, holdings).performClick(); // the row as the list binds it (its laid-out child may be mid-refresh)
        l.step("idle:2000");
        assertEquals("700.HK", TradeJobsTest.page(l).confirmedSymbol);
        l.step("click:btnBack");
        l.step("idle:1000");
        assertNotNull("no module menu", Launch.byText(l.topRoot(), "Trade Hist"));
        holdings = (ListView) Launch.byIdName(l.topRoot(), "custom_wrapped_section_listview");
        assertEquals("header and two holdings", 3, holdings.getAdapter().getCount());
        l.close();
    }

    /** A client change while the shown client's load is still out (a pull's reload) loads the new client: its reply, not the old one's, ends the loading. */
    @Test
    public void portfolioFollowsClientChange() throws Exception {
        Launch l = portfolio();
        app.portfolio2.PortfolioEquityFragment page = null;
        for (Object f : ((RootBaseActivity) l.current()).getSupportFragmentManager().getFragments())
            if (f instanceof app.portfolio2.PortfolioEquityFragment) page = (app.portfolio2.PortfolioEquityFragment) f;
        page.setLoading(Boolean.TRUE); // the pull's reload: demo's cash (UQ01)
        page.setClientId("demo2", false); // the user's other account, before that reply
        for (int i = 0; i < 40 && page.isLoading; i++) l.step("idle:250");
        assertFalse("still loading", page.isLoading);
        l.close();
    }

    /** After an open buy: the summary's Cash On Hold is what the buy holds, Avail Cash and Max Buying Power the cash less it;
     *  Max Withdrawable Amt and Accrued Interest have their values too. As snap: demo's account stays as the other tests find it. */
    @Test
    public void portfolioHoldsCashForOpenBuy() throws Exception {
        Launch l = TradeJobsTest.restingOrder("snap");
        double held = 100 * Double.parseDouble(TradeJobsTest.orderRows(l).get(0).replaceAll(".* ([0-9.]+) x100 .*", "$1"));
        l.step("click:btnBack"); // the ticket's back: the equity portfolio
        for (int i = 0; i < 40 && TradeJobsTest.text(l, "lblVal_CashOnHold").matches("0?"); i++) l.step("idle:250");
        assertEquals(held, Double.parseDouble(TradeJobsTest.text(l, "lblVal_CashOnHold").replace(",", "")), 0.001);
        assertEquals(1_000_000 - held, Double.parseDouble(TradeJobsTest.text(l, "lblVal_AvailCash").replace(",", "")), 0.001);
        assertEquals(TradeJobsTest.text(l, "lblVal_AvailCash"), TradeJobsTest.text(l, "lblVal_MaxBP"));
        assertFalse(TradeJobsTest.text(l, "lblVal_MaxWithdrawableAmt").isEmpty() || TradeJobsTest.text(l, "lblVal_AccruedInterest").isEmpty());
        l.close();
    }

    /** Amend from the equity portfolio's ORDER BOOK: a resting TENCENT sell of 400 (placed on the ticket), tapped there, opens
     *  the amend page with that order; its Lot key 10 (1,000: the whole holding), confirmed, reaches the stand-in, and the portfolio still
     *  lists the holding wholly on sale. As pro: demo's account stays as the other tests find it. */
    @Test
    public void portfolioOrderBookAmends() throws Exception {
        Launch l = TradeJobsTest.ticketFor("700", false, "pro");
        l.step("click:btnOrderbook");
        TradeJobsTest.order(l, "btn_AskPrice", 4);
        for (int i = 0; i < 20; i++) l.step("click:btn_PriceUp_1"); // it rests while the price moves
        l.step("click:btn_Sell");
        TradeJobsTest.notice(l);
        l.step("click:btnBack"); // the ticket's back: the equity portfolio
        for (int i = 0; i < 40 && Launch.byText(l.topRoot(), "Trade Hist") == null; i++) l.step("idle:250");
        app.portfolio2.PortfolioEquityFragment page = null;
        for (Object f : ((RootBaseActivity) l.current()).getSupportFragmentManager().getFragments())
            if (f instanceof app.portfolio2.PortfolioEquityFragment) page = (app.portfolio2.PortfolioEquityFragment) f;
        l.step("click:btnOrderbook");
        ListView book = (ListView) Launch.byIdName(page.ordersView, "custom_wrapped_section_listview");
        for (int i = 0; i < 40 && book.getAdapter().getCount() < 2; i++) l.step("idle:250");
        book.getAdapter().getView(1, null, book).performClick(); // the sell's row as the list binds it: its order menu
        l.step("idle:300");
        l.step("clickText:Amend Order");
        l.step("back");
        l.step("click:btn_LotPad");
        Launch.byText(Launch.byIdName(l.topRoot(), "ucview_LotPad"), "10").performClick();
        l.step("click:btn_Confirm");
        l.step("tap:btn_fifth"); // the confirmation's OK
        List<?> orders = (List<?>) g2(((Map<?, ?>) g2(null, "ACCOUNTS")).get("pro"), "orders");
        Object sell = orders.get(orders.size() - 1);
        for (int i = 0; i < 40 && (Long) g2(sell, "qty") != 1000L; i++) l.step("idle:250");
        assertEquals("S 00700 1000 QE", g2(sell, "side") + " " + g2(sell, "code") + " " + g2(sell, "qty") + " " + g2(sell, "status"));
        l.step("click:btnPosition");
        ListView holdings = (ListView) Launch.byIdName(page.holdingsView, "custom_wrapped_section_listview");
        for (int i = 0; i < 40 && !DerivativesJobsTest.text(holdings, 1, "lbl_Qty").equals("0"); i++) l.step("idle:250"); // none free to sell
        assertEquals("TENCENT 0", DerivativesJobsTest.text(holdings, 1, "lbl_Name") + " " + DerivativesJobsTest.text(holdings, 1, "lbl_Qty"));
        l.close();
    }

    /** A field of the stand-in's G2 (its accounts, an account's orders, an order's side, code, quantity, status), read by reflection. */
    static Object g2(Object of, String name) throws Exception {
        java.lang.reflect.Field f = (of == null ? Class.forName("stubs.server.G2") : of.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** The stock holdings grid lists the account's holdings (code, sellable quantity) with their Buy/Sell shortcuts. */
    @Test
    public void stockHoldingGrid() throws Exception {
        Launch l = page(PageId.StockHolding);
        assertEquals("Stock Holding", TradeJobsTest.text(l, "tv_Title"));
        for (String s : new String[]{"700", "1,000", "5", "2,000", "Sell"}) assertNotNull("no " + s, Launch.byText(l.topRoot(), s));
        l.close();
    }

    /** The cash balance page asks for the account's cash (UQ01) and lists its balance under its currency. */
    @Test
    public void cashBalance() throws Exception {
        Launch l = page(PageId.MilaVan);
        assertFalse("no reply", shown.isLoading);
        assertNotNull("no currency", Launch.byText(l.topRoot(), "HKD"));
        View row = (View) Launch.byText(l.topRoot(), "Cash Balance").getParent();
        assertEquals("1,000,000.00", ((TextView) Launch.byIdName(row, "lblVal_Val")).getText().toString());
        l.close();
    }

    /** Client info (UO16) shows the account's contact (its e-mail), then on its reply the authorised persons (UQ182), whose reply ends the loading. */
    @Test
    public void clientInfo() throws Exception {
        Launch l = page(PageId.ClientInfo);
        assertEquals("Client Info", TradeJobsTest.text(l, "lblCap_clientinfo"));
        assertFalse("no reply to the chain", shown.isLoading);
        assertFalse("error shown", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); // the notice agreed at the login is closed
        assertNotNull("no email", Launch.byText(l.topRoot(), "demo@mail.local"));
        assertEquals("demo", TradeJobsTest.text(l, "lblValAPI_Name")); // the authorised person (the stand-in's: the holder)
        l.close();
    }

    /** The auto portfolio (UQ253) lists the account's holdings with their quantities; its summary has the starting date and the holdings' total value. */
    @Test
    public void autoPortfolio() throws Exception {
        Launch l = page(PageId.AutoPortfolio);
        assertEquals("Total Asset", TradeJobsTest.text(l, "lblCap_TotalAsset"));
        assertFalse("no reply", shown.isLoading);
        assertFalse("error shown", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); // the notice agreed at the login is closed
        ListView table = (ListView) ((AutoPortfolioView) shown).portfolioTable.views.a; // header, a row per holding, footer
        View row = table.getAdapter().getView(1, null, table);
        for (String s : new String[]{"00700", "1,000"}) assertNotNull("no " + s, Launch.byText(row, s));
        for (Object p : app.settings.TradingDataCache.getInstance().getAutoPortfolios("demo")) // the row's market price cell (MarketPrice) is filled
            if ("00700".equals(((app.order.Position) p).accountNo)) assertNotNull("no market price", Launch.byText(row, app.util.ValueFormatter.format(app.util.QuoteField.MarketPrice, ((app.order.Position) p).marketPrice)));
        assertNotNull("no 00005", Launch.byText(table.getAdapter().getView(2, null, table), "00005"));
        java.text.SimpleDateFormat hk = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US);
        hk.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8")); // the stand-in's dates are the market's (Hong Kong)
        String start = hk.format(new java.util.Date(System.currentTimeMillis() - 3 * 86_400_000L));
        assertEquals("Starting Date: " + start, TradeJobsTest.text(l, "lblVal_StartingDate")); // the phone's summary: since the account's first order
        double value = 0;
        for (Object p : app.settings.TradingDataCache.getInstance().getAutoPortfolios("demo")) value += ((app.order.Position) p).marketValue;
        assertEquals(value, ((AutoPortfolioView) shown).portfolio.totalMarketValue, 0.001); // the tablet's total market value
        l.close();
    }

    /** The cash transfer page asks whether the account may transfer (UQ280, on the login's trade channel: its limits come with it), then for its bank accounts (UQ268), and fills its form with the first one; an amount under the minimum is refused, one within the limits is sent (UQ269) and done.
     *  A gateway's bank account reply (a futures account's) is taken as the bank account reply. */
    @Test
    public void cashTransfer() throws Exception {
        Launch l = page(PageId.CashTransfer);
        for (String s : new String[]{"Bank Name", "Trans To Acct Num", "Amount", "Remark", "Confirm"}) assertNotNull("no " + s, Launch.byText(l.topRoot(), s));
        assertNotNull("no amount field", Launch.byIdName(l.topRoot(), "edit_Amount"));
        app.accountselector.CashTransferFragment c = (app.accountselector.CashTransferFragment) shown;
        assertTrue("transfer not allowed", c.canTransfer);
        assertEquals("Local Bank", TradeJobsTest.text(l, "lblVal_BankName"));
        assertEquals("012-demo", TradeJobsTest.text(l, "lblVal_AccountNo"));
        app.accountselector.CashTransferFormFragment form = c.bankAccountFragment; // Confirm checks the limits the query's cash row gave (from 100, up to the free cash)
        form.onTextSet(form.viewHolder.editRemark, "rent");
        form.onInput("50"); // the amount pad's entry
        form.viewHolder.btnConfirm.performClick();
        assertEquals("Cash Transfer Amount less than min transfer.", TradeJobsTest.notice(l));
        form.onInput("5000");
        form.viewHolder.btnConfirm.performClick(); // within the limits: the confirmation shows
        for (int i = 0; i < 40 && c.transferFragment.getView() == null; i++) l.step("idle:250");
        c.transferFragment.views.secondaryButton.performClick(); // the confirmation's Confirm sends it (UQ269)
        String shown = TradeJobsTest.notice(l);
        assertTrue(shown, shown.matches("Cash Transfer Cash transfer success\\.\r\nRef No\\.: J\\d+\r\n")); // its journal from the reply
        c.setLoading(true); // a futures account's bank accounts, asked on its gateway (BankAccountList): the reply, with no action, ends the loading
        model.ProductEntry reply = new model.ProductEntry(0, app.message.MessageType.BankAccountList, true);
        reply.ref1 = c.title;
        c.onPriceUpdated(reply);
        assertFalse("gateway reply dropped", c.isLoading);
        l.close();
    }

    /** The pending transactions page lists the account's pending withdrawal (UQ259: 1% of its cash); its cancel (UQ260) removes the row. */
    @Test
    public void pendingTrans() throws Exception {
        Launch l = page(PageId.PendingTransaction);
        for (String s : new String[]{"Ref No.", "Trans Date", "Amount"}) assertNotNull("no " + s, Launch.byText(l.topRoot(), s));
        PendingTransFragment p = (PendingTransFragment) shown;
        assertEquals(1, p.filteredItems.size());
        assertNotNull("no ref", Launch.byText(l.topRoot(), "W1"));
        assertNotNull("no amount", Launch.byText(l.topRoot(), "10,000.00"));
        p.onCellAction(null, 0, OrderField.BtnCancel);
        l.step("idle:500");
        DialogHelper.alertDialog.positiveButton.performClick(); // the confirmation's OK
        for (int i = 0; i < 40 && p.filteredItems.size() > 0; i++) l.step("idle:250"); // the cancel's reply
        assertEquals(0, p.filteredItems.size());
        l.close();
    }

    /** The entitlements list shows the rights open for subscription (UQ257): the stand-in's HSBC rights issue, 1 for 10 of the 2,000 held. */
    @Test
    public void rights() throws Exception {
        Launch l = page(PageId.EvnoTra);
        assertEquals("Right Subscription", TradeJobsTest.text(l, "tv_Title"));
        for (String s : new String[]{"Entitlement ID", "Sub Price", "Exercisable Qty"}) assertNotNull("no " + s, Launch.byText(l.topRoot(), s));
        assertFalse("no reply", shown.isLoading);
        assertTrue("no refresh time", shown.lastRefreshDate.getTime() > 0);
        View row = (View) Launch.byText(l.topRoot(), "R00005").getParent().getParent().getParent(); // the entitlement's row
        for (String s : new String[]{"00005", "50.00", "200"}) assertNotNull("no " + s, Launch.byText(row, s));
        for (View v : row.getTouchables()) // its exercise button shows the exercise icon, not the detail one
            if (v instanceof ImageButton) assertEquals(R.drawable.btn_ob_exec, Shadows.shadowOf(((ImageButton) v).getDrawable()).getCreatedFromResId());
        l.close();
    }

    /** The account picker, open while the login goes out, lists the login's trading accounts and marks the current one. */
    @Test
    public void selectAccount() throws Exception {
        Launch l = new Launch();
        l.open();
        for (int i = 0; i < 60 && !(l.current() instanceof RootBaseActivity); i++) l.step("idle:500");
        l.step("clickText:Equity Trade");
        l.step("idle:1000");
        l.step("type:txt_EditID=demo");
        l.step("type:txt_EditPwd=demo");
        SelectAccountFragment picker = new SelectAccountFragment();
        ((FragmentActivity) l.current()).getSupportFragmentManager().beginTransaction().replace(R.id.frame_Overlay, picker).commitNow();
        l.step("click:btn_Login");
        for (int i = 0; i < 40 && picker.groupLabels.isEmpty(); i++) l.step("idle:250");
        assertEquals("demo", ((TextView) picker.groupLabels.get(0)).getText().toString());
        assertEquals(View.VISIBLE, ((View) picker.groupNotations.get(0)).getVisibility());
        assertNotNull(Launch.byText(l.topRoot(), "demo"));
        l.close();
    }
}
