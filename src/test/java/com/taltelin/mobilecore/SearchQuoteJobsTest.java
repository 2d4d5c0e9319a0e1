package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.quote4.QuotePageFragment;
import app.res.IdRes;
import app.settings.MarketState;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 17 (stock search) and 18 (HK quote page) from the start: demo/demo login, home's search bar, the stand-in's stock list and stream. */
@RunWith(RobolectricTestRunner.class)
public class SearchQuoteJobsTest {

    private Launch app;

    @Before
    public void loginAndWaitForStockList() throws Exception {
        app = LoginJobsTest.login("demo");
        for (int i = 0; i < 40 && (MarketState.getInstance().indexInfos.isEmpty() || Launch.byIdName(app.topRoot(), "btn_Login") != null); i++) app.step("idle:250");
        app.step("idle:1000");
    }

    @After
    public void close() {
        app.close();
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

    /** Job 17 by code and job 18: 700 finds Tencent; picking it opens the HK quote page with its stream price, previous close, depth and (detail tab) broker queue. */
    @Test
    public void codeSearchOpensHkQuote() throws Exception {
        ListView rows = search("700");
        assertEquals(1, rows.getChildCount());
        assertEquals("TENCENT", text(rows.getChildAt(0), "lbl_Name"));
        rows.getChildAt(0).performClick();
        View page = null;
        for (int i = 0; i < 30 && (page == null || text(page, "lblVal_Price").isEmpty()); i++) {
            app.step("idle:500");
            Fragment shown = ((RootBaseActivity) app.current()).getSupportFragmentManager().findFragmentById(IdRes.frame_Main);
            page = shown instanceof QuotePageFragment ? shown.getView() : null;
        }
        assertEquals("TENCENT", text(page, "lbl_Name"));
        assertEquals("380.00", text(page, "lblVal_PrevClose"));
        double price = Double.parseDouble(text(page, "lblVal_Price"));
        assertTrue("price " + price, price > 342 && price < 418);
        assertTrue("bid below ask", Double.parseDouble(text(page, "lblVal_BidPrice")) < Double.parseDouble(text(page, "lblVal_AskPrice")));
        // depth: the next ask level is one spread step (0.20 between 200 and 500) above the best
        View asks = Launch.byIdName(page, "view_OrderAskQ");
        assertEquals(0.20, Double.parseDouble(text(asks, 110)) - Double.parseDouble(text(asks, 102)), 1e-6);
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
    }

    /** Job 17 by name, and a search that matches nothing lists no rows. */
    @Test
    public void nameSearchAndEmptySearch() throws Exception {
        ListView rows = search("HSBC");
        assertEquals(1, rows.getChildCount());
        assertEquals("HSBC HOLDINGS", text(rows.getChildAt(0), "lbl_Name"));
        app.step("type:textview1=ZZZZ");
        assertEquals(0, rows.getAdapter().getCount());
    }
}
