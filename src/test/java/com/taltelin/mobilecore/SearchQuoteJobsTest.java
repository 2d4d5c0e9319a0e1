package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.config2.ProfileManager;
import app.equity.view.StockOptionsFragment;
import app.quote4.QuotePageFragment;
import app.res.IdRes;
import app.settings.MarketState;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** Watchlist, stock search, HK quote page and trade log from the start: demo/demo login, home's search bar, the stand-in's stock list and stream. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SearchQuoteJobsTest {

    private Launch app;

    @Before
    public void loginAndWaitForStockList() throws Exception {
        app = LoginJobsTest.login("demo");
        for (int i = 0; i < 80 && (MarketState.getInstance().indexInfos.isEmpty() || Launch.byIdName(app.topRoot(), "btn_Login") != null); i++) app.step("idle:250");
        LoginJobsTest.home(app);
    }

    @After
    public void close() {
        Launch.end();
    }

    /** Taps home's search bar, types into the shell's pad and gives the result rows. */
    private ListView search(String text) throws Exception {
        app.step("click:view_SearchBar_overlay");
        app.step("idle:500");
        app.step("type:textview1=" + text);
        return (ListView) Launch.byIdName(Launch.byIdName(app.topRoot(), "frame_Overlay"), "custom_wrapped_section_listview");
    }

    private String text(View root, String id) {
        return ((TextView) Launch.byIdName(root, id)).getText().toString();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks the first result row; gives the quote page once it shows a price. */
    private View pickFirst(ListView rows) throws Exception {
        rows.getChildAt(0).performClick();
        View page = null;
        for (int i = 0; i < 30 && (page == null || text(page, "lblVal_Price").isEmpty()); i++) {
            app.step("idle:500");
            Fragment shown = ((RootBaseActivity) app.current()).getSupportFragmentManager().findFragmentById(IdRes.frame_Main);
            page = shown instanceof QuotePageFragment ? shown.getView() : null;
        }
        return page;
    }

    /**
     * Search by code, quote page, trade log and watchlist in one user's flow (the stream test runs first in the class's JVM): 700 finds
     * Tencent; its HK quote page shows the stream price, previous close, depth and (detail tab) broker queue; the
     * Trade Log tab lists its trades; Add to Watchlist puts it on home's watchlist, whose price follows the stream, and
     * Remove from Watchlist takes it off.
     */
    @Test
    public void codeSearchQuoteTradeLogWatchlist() throws Exception {
        // the stand-in has made more trades (one a second) than the quote's ticker carries (ten)
        java.lang.reflect.Field ticks = Class.forName("stubs.server.Market").getDeclaredField("tickNo");
        ticks.setAccessible(true);
        for (int i = 0; i < 60 && ticks.getLong(null) <= 12; i++) app.step("idle:250");
        ListView rows = search("700");
        assertEquals(1, rows.getChildCount());
        assertEquals("TENCENT", text(rows.getChildAt(0), "lbl_Name"));
        View page = pickFirst(rows);
        assertEquals("TENCENT", text(page, "lbl_Name"));
        assertEquals("380.00", text(page, "lblVal_PrevClose"));
        double price = Double.parseDouble(text(page, "lblVal_Price"));
        assertTrue("price " + price, price > 342 && price < 418);
        assertTrue("bid below ask", Double.parseDouble(text(page, "lblVal_BidPrice")) < Double.parseDouble(text(page, "lblVal_AskPrice")));
        for (int i = 0; i < 8 && text(page, "lblVal_Tover").isEmpty(); i++) app.step("idle:250"); // the stream's turnover (FID 373)
        assertTrue("turnover " + text(page, "lblVal_Tover"), text(page, "lblVal_Tover").matches("[0-9.,]+[KMB]?"));
        // depth: the next ask level is one spread step (0.20 between 200 and 500) above the best
        View asks = Launch.byIdName(page, "view_OrderAskQ");
        assertEquals(0.20, Double.parseDouble(text(asks, 110)) - Double.parseDouble(text(asks, 102)), 1e-6);
        // the page follows the stream, not a copy of the first reply
        String shown = text(page, "lblVal_Price") + text(page, "lblVal_Volume");
        for (int i = 0; i < 20 && shown.equals(text(page, "lblVal_Price") + text(page, "lblVal_Volume")); i++) app.step("idle:500");
        assertTrue("quote follows the stream", !shown.equals(text(page, "lblVal_Price") + text(page, "lblVal_Volume")));
        // swipe to the detail tab: the broker queue lists the stand-in's brokers
        ViewPager2 pager = (ViewPager2) Launch.byIdName(page, "view_CompContent");
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) { pager.fakeDragBy(-50); app.step("idle:50"); }
        pager.endFakeDrag();
        for (int i = 0; i < 3; i++) app.step("idle:1000");
        View brokers = Launch.byIdName(page, "viewBrokerAsk");
        TreeSet<String> ids = new TreeSet<>();
        for (int id = 1000; id <= 3000; id += 1000) ids.add(text(brokers, id));
        assertEquals("[1000, 2000, 3000]", ids.toString());
        // the trade-log tab lists the day's trades (the stand-in's ticker carries only the last ten)
        app.step("clickText:Trade Log");
        for (int i = 0; i < 3; i++) app.step("idle:1000");
        View trades = ((UCTLogTableView) Launch.byIdName(page, "tLogView")).views.a;
        for (int i = 0; i < 20 && ((ListView) trades).getAdapter().getCount() <= 10; i++) app.step("idle:500");
        int count = ((ListView) trades).getAdapter().getCount();
        assertTrue("trades " + count, count > 10);
        // and gains the trades the stream pushes while it is open (one a second), keeping the day's
        for (int i = 0; i < 10 && ((ListView) trades).getAdapter().getCount() <= count; i++) app.step("idle:500");
        assertTrue("no new trade after " + count, ((ListView) trades).getAdapter().getCount() > count);
        // the rows, newest first, are readable: drawn at a row's height, not a pixel high
        app.step("idle:500");
        for (int i = 0; i < ((ListView) trades).getChildCount(); i++) assertTrue("row " + i + " is " + ((ListView) trades).getChildAt(i).getHeight() + " px", ((ListView) trades).getChildAt(i).getHeight() > 1);
        // the watchlist
        app.step("clickText:Add to Watchlist");
        assertTrue("menu offers removal", Launch.byText(app.topRoot(), "Remove from Watchlist") != null);
        app.step("clickText:Main");
        TreeSet<String> prices = new TreeSet<>();
        for (int i = 0; i < 20 && prices.size() < 2; i++) {
            app.step("idle:500");
            View row = Launch.byText(app.topRoot(), "TENCENT");
            if (row != null) prices.add(text((View) row.getParent(), "txt_Price"));
        }
        assertEquals("price updates " + prices, 2, prices.size());
        pickFirst(search("700"));
        app.step("clickText:Remove from Watchlist");
        app.step("clickText:Main");
        app.step("idle:1000");
        assertTrue("off the watchlist", Launch.byText(app.topRoot(), "TENCENT") == null);
    }

    /** The quote page's detail tab: TENCENT's MA50 is the stand-in's average of its last 50 daily closes (its chart history). */
    @Test
    public void quoteDetailTabShowsMa50() throws Exception {
        View page = pickFirst(search("700"));
        app.step("swipe:view_CompContent");
        View caption = Launch.byText(page, "MA50");
        TextView value = ((View) caption.getParent()).findViewById(caption.getId() + 1);
        for (int i = 0; i < 12 && value.getText().length() == 0; i++) app.step("idle:250");
        Class<?> market = Class.forName("stubs.server.Market");
        java.lang.reflect.Method find = market.getDeclaredMethod("find", String.class);
        find.setAccessible(true);
        Object tencent = find.invoke(null, "700.HK");
        java.lang.reflect.Method average = market.getDeclaredMethod("average", tencent.getClass(), int.class);
        average.setAccessible(true);
        assertEquals((Double) average.invoke(null, tencent, 50), Double.parseDouble(value.getText().toString()), 0.005);
    }

    /** Stock search by name (the stock and its warrants); a search that matches nothing lists no rows, one with no keyword the recent picks. */
    @Test
    public void nameSearchAndEmptySearch() throws Exception {
        ListView rows = search("HSBC");
        assertEquals(3, rows.getChildCount());
        assertEquals("HSBC HOLDINGS", text(rows.getChildAt(0), "lbl_Name"));
        assertEquals("HSBC PUT A", text(rows.getChildAt(2), "lbl_Name"));
        app.step("type:textview1=ZZZZ");
        assertEquals(0, rows.getAdapter().getCount());
        // a picked stock becomes a recent: the search opened with no keyword lists the recents, newest first
        app.step("type:textview1=HSBC");
        for (int i = 0; i < 20 && rows.getAdapter().getCount() != 3; i++) app.step("idle:250");
        pickFirst(rows);
        app.step("clickText:Main");
        rows = search("");
        assertEquals("HSBC HOLDINGS", text(rows.getChildAt(0), "lbl_Name"));
    }

    /** The watchlist's list per section: after the stock-options login, its info tab is the phone watchlist over the stock-options list (LocalStockOptsProfileID), not the equity one. */
    @Test
    public void stockOptionsWatchlist() throws Exception {
        DerivativesJobsTest.login(app, "Stock Options Trade", "basic", "basic");
        for (int i = 0; i < 40 && Launch.byIdName(app.topRoot(), "btn_Login") != null; i++) app.step("idle:250");
        app.step("clickText:Stock Options Trade");
        app.step("idle:1000");
        app.step("clickText:Derivatives Info");
        for (int i = 0; i < 40 && ((StockOptionsFragment) main()).stockOptsFragment == null; i++) app.step("idle:250");
        watchlist.WatchlistFragment page = (watchlist.WatchlistFragment) ((StockOptionsFragment) main()).stockOptsFragment;
        for (int i = 0; i < 40 && page.quoteList == null; i++) app.step("idle:250");
        assertEquals(ProfileManager.getInstance().getProfile("LocalStockOptsProfileID", 4, false), page.quoteList);
    }

    /** The watchlist's edit mode: two rows of Equity Info's watchlist are checked and deleted, and the edit button leaves it. */
    @Test
    public void watchlistEditMode() throws Exception {
        for (String code : new String[]{"700", "HSBC"}) {
            pickFirst(search(code));
            app.step("clickText:Add to Watchlist");
            app.step("clickText:Main");
        }
        app.step("clickText:Equity Info");
        for (int i = 0; i < 20 && Launch.byText(app.topRoot(), "HSBC HOLDINGS") == null; i++) app.step("idle:250");
        app.step("click:btn_Edit");
        app.step("idle:500");
        for (String name : new String[]{"TENCENT", "HSBC HOLDINGS"})
            Launch.byIdName((View) Launch.byText(app.topRoot(), name).getParent(), "btn_CheckBox").performClick();
        app.step("click:btn_Delete");
        app.step("idle:500");
        assertTrue("rows left", Launch.byText(app.topRoot(), "TENCENT") == null && Launch.byText(app.topRoot(), "HSBC HOLDINGS") == null);
        app.step("click:btn_Edit");
        app.step("idle:500");
        assertTrue("still in edit mode", Launch.byIdName(app.topRoot(), "viewTitle") != null);
    }

    /** The VN stock search's filter bar (only the VN quote opens it; put over home as AccountJobsTest.page shows a page): after Index, All marks All alone. */
    @Test
    public void vnSearchFilterMarksOneButton() throws Exception {
        app.stocksearch.StockSearchFragment search = new app.stocksearch.StockSearchFragment();
        search.showIndex = true;
        ((RootBaseActivity) app.current()).showFragment(search, true, false);
        app.step("click:btn_Index");
        app.step("click:btn_All");
        TextView all = (TextView) Launch.byIdName(app.topRoot(), "btn_All"), index = (TextView) Launch.byIdName(app.topRoot(), "btn_Index");
        assertNotEquals(all.getCurrentTextColor(), index.getCurrentTextColor());
    }

    private Fragment main() {
        return ((RootBaseActivity) app.current()).getSupportFragmentManager().findFragmentById(IdRes.frame_Main);
    }
}
