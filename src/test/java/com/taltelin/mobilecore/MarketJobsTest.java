package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Market-data jobs (12 shell, 13 home) driven from the start as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

    private Launch app;

    @Before
    public void startToHome() throws Exception {
        app = new Launch();
        app.open();
        for (int i = 0; i < 25 && !(app.current() instanceof RootBaseActivity); i++) app.step("idle:1000");
        assertTrue("still on " + app.current(), app.current() instanceof RootBaseActivity);
        app.step("idle:500");
    }

    @After
    public void close() {
        app.close();
    }

    private View text(String s) {
        return Launch.byText(app.topRoot(), s);
    }

    /** The bottom menu marks the current module; a trade module without a login opens the login page, whose back returns home. */
    @Test
    public void shellMenuOpensLoginAndBackReturnsHome() throws Exception {
        assertFalse("Main is the current module", text("Main").isEnabled());
        for (String module : new String[]{"Main", "Equity Trade"}) { // the current and another: each shows its word
            TextView b = (TextView) text(module);
            assertNotEquals(module, ((GradientDrawable) b.getBackground().getCurrent()).getColor().getDefaultColor(), b.getCurrentTextColor());
        }
        app.step("clickText:Equity Trade");
        assertEquals("Equity Account", ((TextView) Launch.byIdName(app.topRoot(), "txt_Title")).getText().toString());
        assertNull("no module menu on the login page", text("Main"));
        app.step("click:btn_Back");
        assertNotNull("home again", Launch.byIdName(app.topRoot(), "view_SearchBar_overlay"));
        assertFalse(text("Main").isEnabled());
        assertTrue(text("Equity Trade").isEnabled());
    }

    /** The home page shows the module menu, the compact watchlist and the news sources of the news config. */
    @Test
    public void homeShowsModulesWatchlistAndNews() throws Exception {
        for (String module : new String[]{"Open Account", "eIPO", "News", "eService"}) assertNotNull(module, text(module));
        assertNotNull("compact watchlist", Launch.byIdName(app.topRoot(), "view_TableContent"));
        assertNotNull("news source of the stand-in's news config", text("All News"));
        for (String s : "clickText:Equity Trade;type:txt_EditID=demo;type:txt_EditPwd=demo;click:btn_Login".split(";")) app.step(s);
        LoginJobsTest.home(app);
        for (int i = 0; i < 40 && text("HKEX turnover rises") == null; i++) app.step("idle:250"); // the news list's reply
        assertNotNull("compact news lists the stand-in's headline after the login", text("HKEX turnover rises"));
    }

    /** After the equity login: each module of the bottom menu shows its page (the derivatives and stock-options trade modules their logins, whose back returns home); the search overlay opens and its back closes it; home scrolls under a drag. */
    @Test
    public void shellMenuOpensEachModuleAndOverlay() throws Exception {
        for (String s : "clickText:Equity Trade;type:txt_EditID=demo;type:txt_EditPwd=demo;click:btn_Login".split(";")) app.step(s);
        LoginJobsTest.home(app);
        app.step("clickText:Equity Info");
        assertNotNull("Equity Info page", text("Equity HK"));
        assertFalse(text("Equity Info").isEnabled());
        app.step("click:btn_Search");
        app.step("idle:1000");
        ViewGroup overlay = (ViewGroup) Launch.byIdName(app.topRoot(), "frame_Overlay");
        assertNotNull("search overlay", Launch.byIdName(overlay, "lbl_Keyword"));
        Launch.byIdName(overlay, "btn_Back").performClick();
        app.step("idle:1000");
        assertNull("overlay closed", Launch.byIdName(overlay, "lbl_Keyword"));
        app.step("clickText:Equity Trade");
        app.step("idle:2000");
        assertNotNull("Equity Trade page", text("Trade Hist"));
        app.step("clickText:Main");
        assertNotNull("home again", Launch.byIdName(app.topRoot(), "view_SearchBar_overlay"));
        for (String module : new String[]{"Derivatives", "Stock Options"}) { // their own logins; back returns home
            app.step("clickText:" + module + " Trade");
            app.step("idle:1000");
            assertEquals(module + " Account", ((TextView) Launch.byIdName(app.topRoot(), "txt_Title")).getText().toString());
            app.step("click:btn_Back");
            assertNotNull("home again", Launch.byIdName(app.topRoot(), "view_SearchBar_overlay"));
        }
        // home's page (taller than the screen) scrolls under a drag: its news table moves up
        ViewGroup page = (ViewGroup) Launch.byIdName(app.topRoot(), "compCtrl");
        int[] before = new int[2], at = new int[2];
        text("All News").getLocationOnScreen(before);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, 1000, 0));
        for (int y = 950; y >= 300; y -= 50) page.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 - y, MotionEvent.ACTION_MOVE, 700, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 700, 300, 0));
        app.step("idle:500");
        text("All News").getLocationOnScreen(at);
        assertTrue("scrolled by " + page.getScrollY(), page.getScrollY() > 0 && at[1] == before[1] - page.getScrollY());
    }

    /** Search and quote for a snapshot package (snap, 443): home's search picks HSBC HOLDINGS and its quote page shows the stand-in's price. */
    @Test
    public void snapshotUserOpensHkQuoteWithItsPrice() throws Exception {
        for (String s : "clickText:Equity Trade;type:txt_EditID=snap;type:txt_EditPwd=snap;click:btn_Login".split(";")) app.step(s);
        LoginJobsTest.home(app);
        for (String s : "tap:view_SearchBar_overlay;idle:800;type:textview1=5;idle:1500;clickText:HSBC HOLDINGS".split(";")) app.step(s);
        TextView price = (TextView) Launch.byIdName(LoginJobsTest.page(app), "lblVal_Price");
        for (int i = 0; i < 20 && price.getText().length() == 0; i++) app.step("idle:500");
        assertNull("no Invalid symbol.", text("Invalid symbol."));
        assertEquals("HSBC HOLDINGS", ((TextView) Launch.byIdName(LoginJobsTest.page(app), "lbl_Name")).getText().toString());
        assertTrue("price " + price.getText(), price.getText().toString().matches("6[0-9]\\.[0-9]+"));
    }

    /** A tap below the rows of home's and Equity Info's watchlists (pull-to-refresh on) throws nothing and leaves the page as it was. */
    @Test
    public void watchlistEmptyAreaTapLeavesPage() throws Exception {
        for (String s : "clickText:Equity Trade;type:txt_EditID=demo;type:txt_EditPwd=demo;click:btn_Login".split(";")) app.step(s);
        LoginJobsTest.home(app);
        tapBelowRows(Launch.byIdName(app.topRoot(), "view_TableContent"));
        assertNotNull("home as it was", Launch.byIdName(app.topRoot(), "view_SearchBar_overlay"));
        app.step("clickText:Equity Info");
        app.step("idle:1500");
        tapBelowRows(Launch.byIdName(app.topRoot(), "view_TableContent"));
        assertNotNull("Equity Info as it was", text("Equity HK"));
        assertFalse(text("Equity Info").isEnabled());
    }

    /** A finger's tap halfway between the table's last row and its bottom, on a table whose pull-to-refresh is on. */
    private void tapBelowRows(View table) throws Exception {
        ViewGroup list = (ViewGroup) Launch.byIdName(table, "custom_wrapped_section_listview");
        assertTrue("pull-to-refresh on", Launch.byIdName(table, "dragToRefresh").isEnabled());
        int[] t = new int[2], r = new int[2];
        table.getLocationInWindow(t);
        View last = list.getChildAt(list.getChildCount() - 1);
        last.getLocationInWindow(r);
        int rows = list.getChildCount(), y = (r[1] + last.getHeight() + t[1] + table.getHeight()) / 2;
        long now = SystemClock.uptimeMillis();
        app.topRoot().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, y, 0));
        app.topRoot().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 360, y, 0));
        app.step("idle:500");
        assertEquals("rows as they were", rows, list.getChildCount());
    }
}
