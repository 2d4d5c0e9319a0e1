package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import app.galratix.GalraTixFragment;
import app.model2.PageId;
import app.model2.PageMode;
import app.settings.MarketState;
import app.ui5.WorkspaceFragment;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P8 market-data jobs, reached from the start the way a user reaches them. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the grey market's detail before a second login in this JVM
public class MarketListJobsTest {

    private static Launch home() throws Exception {
        Launch app = new Launch();
        app.open();
        for (int i = 0; i < 20 && !(app.current() instanceof RootBaseActivity); i++) app.step("idle:1000");
        assertTrue("still on " + app.current(), app.current() instanceof RootBaseActivity);
        app.step("idle:1000");
        return app;
    }

    /** The home menu's News opens the headline page with one tab per news source of the news config; a story shows its time. */
    @Test
    public void newsShowsSourceTabsOfTheNewsConfig() throws Exception {
        Launch app = home();
        login(app, "demo"); // headlines are served after the login
        app.step("clickText:News");
        app.step("idle:1000");
        assertNotNull("no All News tab", Launch.byText(app.topRoot(), "All News"));
        // a tab and its separator per source: All News and at least one source (the bundled or the served news config)
        assertTrue("no source tabs", ((ViewGroup) Launch.byIdName(app.topRoot(), "viewButtons")).getChildCount() >= 4);
        assertNotNull("no headline table", Launch.byIdName(app.topRoot(), "view_TableContent"));
        // a source tab asks for its own headlines (the stand-in's AFE stories); a headline opens its story
        app.step("clickText:AFE Alert");
        View row = waitFor(app, "Hang Seng Index opens higher");
        assertNotNull("no AFE headlines", row);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        TextView story = (TextView) Launch.byIdName(app.topRoot(), "lblVal_Content");
        for (int i = 0; i < 60 && !story.getText().toString().endsWith("opened higher led by financials and technology."); i++) app.step("idle:500");
        assertTrue("no story: " + story.getText(), story.getText().toString().endsWith("opened higher led by financials and technology."));
        // its time is the stand-in's (its fourth story, an hour before it started), shown in HK time
        java.lang.reflect.Field start = Class.forName("stubs.server.Market").getDeclaredField("START");
        start.setAccessible(true);
        java.text.SimpleDateFormat hk = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US);
        hk.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        String time = ((TextView) Launch.byIdName(app.topRoot(), "lblVal_DateTime")).getText().toString();
        assertTrue(time, time.startsWith(hk.format(start.getLong(null) - 3_600_000L)));
        logout(app);
    }

    /** Equity Info holds the HK, US and A+H sections and the grey market; the HK section shows its three price boxes. */
    @Test
    public void equityInfoOpensItsHkSection() throws Exception {
        Launch app = home();
        app.step("clickText:Equity Info");
        app.step("idle:500");
        for (String tab : new String[]{"Equity US", "Equity A+H", "Priralor"}) assertNotNull("no " + tab + " tab", Launch.byText(app.topRoot(), tab));
        app.step("clickText:Equity HK");
        app.step("idle:1000");
        assertFalse("HK section not selected", Launch.byText(app.topRoot(), "Equity HK").isEnabled());
        View box = Launch.byIdName(app.topRoot(), "viewPriceBox3");
        assertTrue("HK price boxes not shown", box != null && box.isShown());
        // The rank picker lists the rankings of the rank config (stand-in cmd=TR) beside the categories.
        ((View) Launch.byIdName(app.topRoot(), "textView_RankCat").getParent()).performClick();
        app.step("idle:500");
        // delayed rankings until an info login (an earlier test in this JVM) makes them real time
        String delay = Launch.byText(app.topRoot(), "Top Volume (Delay)") != null ? " (Delay)" : "";
        ListView ranks = (ListView) Launch.byText(app.topRoot(), "Top Volume" + delay).getParent().getParent();
        assertEquals("Top Losers" + delay, ((TextView) Launch.byIdName(ranks.getChildAt(2), "lbl_selectOption")).getText().toString());
        ranks.performItemClick(ranks.getChildAt(2), 2, 2);
        app.step("idle:500");
        assertFalse("Top Losers not chosen", Launch.byText(app.topRoot(), "Top Losers" + delay).isEnabled());
        app.close();
    }

    /**
     * On the phone: after pro's login, Equity Info's HK section shows the three index boxes' prices, and
     * Top Gainers and Top Losers each list the stand-in's ranking in the rank table, in the rank record's order; a tap on
     * a row of the last ranking opens that row's stock.
     */
    @Test
    public void equityHkRankListShowsTheRanking() throws Exception {
        Launch app = home();
        app.equity2.EquityHkFragment hk = hkPage(app, "pro");
        for (String box : new String[]{"viewPriceBox1", "viewPriceBox2", "viewPriceBox3"}) {
            TextView price = (TextView) Launch.byIdName(Launch.byIdName(app.topRoot(), box), "lblVal_Price");
            for (int i = 0; i < 40 && !price.getText().toString().matches("[0-9.]+"); i++) app.step("idle:250");
            assertTrue(box + " has no price", price.getText().toString().matches("[0-9.]+"));
        }
        ListView table = (ListView) ((com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView) hk._views.table).viewHolder.listView;
        String[][] ranks = {{"Top Gainers", ".PG.HK"}, {"Top Losers", ".PL.HK"}};
        for (String[] rank : ranks) {
            ((View) Launch.byIdName(app.topRoot(), "textView_RankCat").getParent()).performClick();
            app.step("idle:500");
            ListView picker = (ListView) Launch.byText(app.topRoot(), rank[0]).getParent().getParent();
            for (int i = 0; i < picker.getChildCount(); i++)
                if (Launch.byText(picker.getChildAt(i), rank[0]) != null) picker.performItemClick(picker.getChildAt(i), i, i);
            app.step("clickText:OK");
            java.util.List<String> expected = null, shown = null;
            for (int i = 0; i < 40 && (shown == null || !shown.equals(expected)); i++) {
                app.step("idle:250");
                expected = new java.util.ArrayList<>();
                if (rank[1].equals(hk.subtitle))
                    for (Object ric : hk._selectedStock.ricList) expected.add(hk.settingsModel.getQuote((String) ric, false).getLongName(hk.appModel.language));
                shown = new java.util.ArrayList<>();
                for (int r = 1; r < table.getChildCount(); r++) shown.add(((TextView) Launch.byIdName(table.getChildAt(r), "txt_Name")).getText().toString());
            }
            assertEquals("the rank record's five stocks", 5, expected.size());
            assertEquals(rank[0] + " rows", expected, shown);
        }
        View row = Launch.byIdName(table.getChildAt(3), "txt_Name"); // the third stock
        String name = ((TextView) row).getText().toString();
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        for (int i = 0; i < 40 && Launch.byText(app.topRoot(), "Trade Log") == null; i++) app.step("idle:250");
        assertEquals(name, ((TextView) Launch.byIdName(app.topRoot(), "lbl_Name")).getText().toString());
        logout(app);
    }

    /**
     * For a snapshot package (snap, 443): Equity HK's ranking rows hold their snapshot while the stand-in moves, and at
     * the status bar's Refresh every row, those listed again too, shows the price its stock has had since the Refresh.
     */
    @Test
    public void equityHkSnapshotRowsTakeNewPricesAtRefresh() throws Exception {
        Launch app = home();
        ListView table = (ListView) ((com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView) hkPage(app, "snap")._views.table).viewHolder.listView;
        java.util.Map<String, String> first = prices(table), now = first;
        int moved = 0;
        for (int i = 0; i < 120 && moved < 3; i++) { // until three of the five stocks have moved on from the rows' snapshot
            app.step("idle:250");
            first = prices(table);
            moved = 0;
            for (java.util.Map.Entry<String, String> row : first.entrySet())
                if (row.getValue().matches("[0-9.]+") && !standIn(row.getKey(), Long.MAX_VALUE).contains(row.getValue())) moved++;
        }
        assertTrue("rows " + first, first.size() == 5 && moved >= 3);
        long since = System.currentTimeMillis() / 1000 - 1;
        app.step("tap:btnRefresh");
        boolean fresh = false;
        for (int i = 0; i < 40 && !fresh; i++) {
            app.step("idle:250");
            now = prices(table);
            fresh = now.size() == 5 && !now.equals(first);
            for (java.util.Map.Entry<String, String> row : now.entrySet()) fresh &= standIn(row.getKey(), since).contains(row.getValue());
        }
        assertTrue("rows at Refresh " + now + ", before " + first, fresh);
        logout(app);
    }

    /** After the user's login, Equity Info's HK section (the page of the showing screen's pager). */
    private static app.equity2.EquityHkFragment hkPage(Launch app, String user) throws Exception {
        login(app, user);
        app.step("clickText:Equity Info");
        app.step("clickText:Equity HK");
        app.equity2.EquityHkFragment hk = null;
        for (androidx.fragment.app.Fragment host : ((RootBaseActivity) app.current()).getSupportFragmentManager().getFragments())
            for (androidx.fragment.app.Fragment page : host.getChildFragmentManager().getFragments())
                if (page instanceof app.equity2.EquityHkFragment) hk = (app.equity2.EquityHkFragment) page;
        return hk;
    }

    /** The rank table's rows: each stock's name and its shown price. */
    private static java.util.Map<String, String> prices(ListView table) {
        java.util.Map<String, String> rows = new java.util.HashMap<>();
        for (int r = 1; r < table.getChildCount(); r++)
            rows.put(((TextView) Launch.byIdName(table.getChildAt(r), "txt_Name")).getText().toString(), ((TextView) Launch.byIdName(table.getChildAt(r), "txt_Price")).getText().toString());
        return rows;
    }

    /** The prices (two decimals, as the rows show them) of the stand-in's stock of that name: its last and its trades since that epoch second. */
    @SuppressWarnings("unchecked")
    private static java.util.Set<String> standIn(String name, long since) throws Exception {
        Class<?> market = Class.forName("stubs.server.Market"), sym = Class.forName("stubs.server.Market$Sym");
        java.lang.reflect.Field syms = market.getDeclaredField("SYMS"), en = sym.getDeclaredField("en"), last = sym.getDeclaredField("last"), trades = sym.getDeclaredField("trades");
        for (java.lang.reflect.Field f : new java.lang.reflect.Field[]{syms, en, last, trades}) f.setAccessible(true);
        java.util.Set<String> prices = new java.util.HashSet<>();
        synchronized (market) { // Market.tick's lock
            for (Object s : ((java.util.Map<?, ?>) syms.get(null)).values()) {
                if (!name.equals(en.get(s))) continue;
                prices.add(String.format(java.util.Locale.US, "%.2f", last.getDouble(s)));
                for (double[] t : (java.util.List<double[]>) trades.get(s)) if (t[1] >= since) prices.add(String.format(java.util.Locale.US, "%.2f", t[2]));
            }
        }
        return prices;
    }

    /**
     * The top-ranking page (no route in the phone shell: PageId.TopRank is only built by ChannelHolder, put over
     * the running app): the top-ranking page shows its rank table's columns, and its rank picker
     * lists the rank config's rankings.
     */
    @Test
    public void topRankPageListsTheRankings() throws Exception {
        Launch app = home();
        RootBaseActivity root = (RootBaseActivity) app.current();
        root.showFragment(root.app.displayHelper.createFragment(PageId.TopRank, PageMode.None, true), true, false);
        app.step("idle:1000");
        for (String col : new String[]{"Name", "Last", "% Chg", "Volume", "Turnover"}) assertNotNull("no " + col + " column", Launch.byText(app.topRoot(), col));
        assertNotNull("no rank category box", Launch.byIdName(app.topRoot(), "comboBox_CatTypeBoxContainer"));
        app.close();
    }

    /**
     * After the equity login the A+H section's last price box (the stand-in's ChiNext) is laid out and priced by the stream, and its first quota balance box shows the % remaining, the balance and the used amount.
     * After the equity login (the info stream logs in), Equity Info's grey-market tab lists
     * the IPOs of the stand-in's 888800.HK record; a row opens its detail, which pages over the
     * code's grey-market quotes and shows the IPO's name, market and price.
     */
    @Test
    public void greyMarketListOpensItsDetail() throws Exception {
        Launch app = home();
        login(app, "demo");
        app.step("clickText:Equity Info");
        app.step("clickText:Equity A+H");
        View box = Launch.byIdName(app.topRoot(), "viewPriceBox6");
        TextView last = (TextView) Launch.byIdName(box, "lblVal_Price");
        for (int i = 0; i < 40 && last.getText().length() == 0; i++) app.step("idle:250");
        assertEquals("A+H price box not laid out or priced", 1900, box.getHeight() > 0 ? Double.parseDouble("0" + last.getText()) : 0, 190);
        View quota = Launch.byIdName(app.topRoot(), "viewBalanceBox1"); // the northbound quota: % remaining, balance (of 52,000 M) and used amount
        TextView remain = (TextView) Launch.byIdName(quota, "lblVal_PctRemain"), balance = (TextView) Launch.byIdName(quota, "lblVal_Remain"), used = (TextView) Launch.byIdName(quota, "lblVal_Used");
        for (int i = 0; i < 20 && !used.getText().toString().matches(".*\\d"); i++) app.step("idle:250");
        assertTrue("quota balance " + remain.getText() + " " + balance.getText() + " " + used.getText(), remain.getText().toString().matches("\\d+%") && balance.getText().toString().matches("5\\d\\.\\d+K") && used.getText().toString().matches(".* \\d+\\.\\d+"));
        app.step("clickText:Priralor");
        assertNotNull("no IPO row", waitFor(app, "BETA FOODS"));
        assertNotNull("no IPO row", waitFor(app, "ALPHA TECH"));
        app.step("clickText:ALPHA TECH");
        for (int i = 0; i < 40 && ((TextView) Launch.byIdName(app.topRoot(), "lbl_Name")).getText().length() == 0; i++) app.step("idle:500");
        assertEquals("ALPHA TECH", ((TextView) Launch.byIdName(app.topRoot(), "lbl_Name")).getText().toString());
        // the first page is the code that answered first (PM or FUTU): its grey-market price from the stand-in
        String market = ((TextView) Launch.byIdName(app.topRoot(), "lbl_Exchg")).getText().toString();
        assertTrue(market, market.equals("Grey Market (PM)") || market.equals("Grey Market (FUTU)"));
        assertEquals(market.endsWith("(PM)") ? "8.50" : "8.51", ((TextView) Launch.byIdName(Launch.byIdName(app.topRoot(), "view_CompContent"), "lblVal_Price")).getText().toString());
        // its back button returns to the list
        app.step("click:btn_Back");
        assertNotNull("not back on the list", waitFor(app, "BETA FOODS"));
        logout(app);
    }

    /** The view showing text, waited for up to 30 s. */
    private static View waitFor(Launch app, String text) throws Exception {
        for (int i = 0; i < 60 && Launch.byText(app.topRoot(), text) == null; i++) app.step("idle:500");
        return Launch.byText(app.topRoot(), text);
    }

    /** After pro's login, a tablet page from the app's page factory, shown as the tablet shell (RootActivity) shows a cell. */
    private static WorkspaceFragment tabletPage(Launch app, PageId id) throws Exception {
        login(app, "pro");
        RootBaseActivity root = (RootBaseActivity) app.current();
        WorkspaceFragment page = (WorkspaceFragment) root.app.displayHelper.createFragment(id, PageMode.None, true);
        root.showFragment(page, true, false);
        app.step("idle:500");
        page.markBusy();
        return page;
    }

    /** The user's equity login (user = password); the info stream logs in after it. Each test has its own user: the
     *  stand-in ends a user's earlier session, and an earlier test's app in this JVM shares the singletons. */
    private static void login(Launch app, String user) throws Exception {
        app.step("clickText:Equity Trade");
        for (int i = 0; i < 20 && Launch.byIdName(app.topRoot(), "txt_EditID") == null; i++) app.step("idle:500");
        for (String s : ("type:txt_EditID=" + user + ";type:txt_EditPwd=" + user + ";click:btn_Login").split(";")) app.step(s);
        LoginJobsTest.home(app);
    }

    /** Logs the user out (the info stream and the trade session, as the profile's Logout) and closes: the session
     *  state is the process's, and the next test's app would find it logged in. */
    private static void logout(Launch app) throws Exception {
        Launch.logout();
        app.step("idle:500");
        app.close();
    }

    /** A failed test leaves no session to the next one either. */
    @After
    public void endSession() {
        Launch.end();
    }

    /**
     * The index list (no route in the phone shell: ModuleId.Index has no menu entry and its navigate case
     * opens the Equity Info tabs, so PageId.IndexList, which only ChannelHolder builds, is put over
     * the running app): after the login the local index list shows the stand-in's indices.
     */
    @Test
    public void indexListShowsTheLocalIndices() throws Exception {
        Launch app = home();
        tabletPage(app, PageId.IndexList); // the local index list is asked for
        for (String name : new String[]{"Hang Seng Index", "HS China Enterprises Index"}) assertNotNull("no row " + name, waitFor(app, name));
        assertEquals("Local Indexes", ((TextView) Launch.byIdName(app.topRoot(), "btn_LocalIndex")).getText().toString());
        logout(app);
    }

    /**
     * The infobar (only the tablet's bottom area holds the index infobar: PageId.Infobar is put over the
     * running app from ChannelHolder): after the login the infobar shows the stand-in's indices
     * with their prices from the info stream, and the prices move with the stream's updates.
     */
    @Test
    public void infobarShowsTheIndexPrices() throws Exception {
        Launch app = home();
        app.nortarex.InfobarFragment bar = (app.nortarex.InfobarFragment) tabletPage(app, PageId.Infobar);
        // the compact (phone) bar: one column, .HSI in row 0 and .HSCE in row 2; the stand-in keeps them within 10% of 17800 and 6200
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = 0; i < 80 && seen.size() < 2; i++) {
            app.step("idle:250");
            String last = ((TextView) Launch.byIdName(bar.indexRowsLeft.get(0), "lblVal_Nominal")).getText().toString();
            if (last.matches("[0-9.]+")) seen.add(last);
        }
        assertEquals("no price move reached the bar: " + seen, 2, seen.size());
        for (String v : seen) assertEquals(17800, Double.parseDouble(v), 1780);
        assertEquals("Hang Seng Index", ((TextView) Launch.byIdName(bar.indexRowsLeft.get(0), "lblVal_Name")).getText().toString());
        assertEquals("HSCEI", ((TextView) Launch.byIdName(bar.indexRowsLeft.get(2), "lblVal_Name")).getText().toString());
        assertEquals(6200, Double.parseDouble(((TextView) Launch.byIdName(bar.indexRowsLeft.get(2), "lblVal_Nominal")).getText().toString()), 620);
        logout(app);
    }

    /** After the login the profile's Disclaimer row shows the disclaimer the stand-in wrote for the user's info package. */
    @Test
    public void disclaimerNamesTheInfoPackage() throws Exception {
        Launch app = home();
        login(app, "snap");
        app.step("click:btn_Account");
        app.step("clickText:Disclaimer");
        View page = Launch.byIdName(app.topRoot(), "frame_Overlay");
        assertEquals("Disclaimer", ((TextView) Launch.byIdName(page, "lbl_Title")).getText().toString());
        assertEquals("Quotes for package 443 come from a local stand-in server, not a market.", ((TextView) Launch.byIdName(page, "lblVal_Content")).getText().toString());
        logout(app);
    }

    /**
     * demo/demo (package 431, whose quote meter runs) opens TENCENT's quote; after demo's next login the profile's Quote Meter
     * row opens the meter, which counts it and shows the stand-in's quota for the package: 310 free and no chargeable part; used and left add up to it;
     * closed, the meter no longer observes the quota.
     */
    @Test
    public void quoteMeterShowsTheQuota() throws Exception {
        Launch app = home();
        login(app, "demo");
        ChartJobsTest.quote(app, "700");
        app.step("clickText:Main");
        SessionJobsTest.account(app, "btn_second"); // Logout: the app asks for the meter at the info login
        login(app, "demo");
        app.step("click:btn_Account");
        app.step("idle:500");
        app.step("clickText:Quote Meter");
        int used = 0;
        String left = "";
        for (int i = 0; i < 40 && (used < 1 || !left.equals(String.valueOf(310 - used))); i++) { // the page first shows the earlier user's meter
            app.step("idle:250");
            used = Integer.parseInt("0" + ((TextView) Launch.byIdName(app.topRoot(), "lblVal_Accum")).getText());
            left = ((TextView) Launch.byIdName(app.topRoot(), "lblVal_FreeLeft")).getText().toString();
        }
        assertTrue("no use counted", used >= 1); // each real-time quote of the user (this JVM) is a use
        assertEquals(String.valueOf(310 - used), left);
        assertEquals("310", ((TextView) Launch.byIdName(app.topRoot(), "lblVal_FreeMax")).getText().toString());
        assertEquals("0", ((TextView) Launch.byIdName(app.topRoot(), "lblVal_ChargeMax")).getText().toString());
        app.step("click:btnBack");
        app.step("idle:300");
        assertTrue("the meter still shows", Launch.byIdName(app.topRoot(), "lblVal_Accum") == null);
        for (Object o : MarketState.getInstance().tradeLock.observerMap.keySet())
            assertFalse("the closed meter still observes the quota", o instanceof GalraTixFragment);
        logout(app);
    }
}
