package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.TextView;
import app.model2.PageId;
import app.model2.PageMode;
import app.ui5.WorkspaceFragment;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account jobs from the start after the demo/demo equity login (the stand-in's account: HKD 1M cash, 00700 x1000, 00005 x2000). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Login demo/demo, then the menu's Equity Trade: the equity portfolio. */
    static Launch portfolio() throws Exception {
        Launch l = LoginJobsTest.login("demo");
        l.step("idle:3000");
        l.step("clickText:Equity Trade");
        for (int i = 0; i < 4; i++) l.step("idle:1000");
        return l;
    }

    /** A page no phone route opens (the tablet shell's cells: FeatureConfig), put over the portfolio as MarketListJobsTest does. */
    static Launch page(PageId id) throws Exception {
        Launch l = portfolio();
        RootBaseActivity root = (RootBaseActivity) l.current();
        WorkspaceFragment page = (WorkspaceFragment) root.app.displayHelper.createFragment(id, PageMode.None, true);
        root.showFragment(page, true, false);
        l.step("idle:1000");
        page.markBusy(); // as the tablet shell does when it shows a page (RootActivity.onDrawerOpened)
        for (int i = 0; i < 3; i++) l.step("idle:1000");
        return l;
    }

    /** Job 42: the cash reply (UQ01) fills the cash summary, then the holdings query (UQ02) lists both holdings. */
    @Test
    public void portfolioShowsCashAndHoldings() throws Exception {
        Launch l = portfolio();
        assertEquals("demo", TradeJobsTest.text(l, "lblVal_ClientID"));
        assertEquals("HKD", TradeJobsTest.text(l, "lblVal_Currency"));
        assertEquals("1M", TradeJobsTest.text(l, "lblVal_AvailCash"));
        ListView holdings = (ListView) Launch.byIdName(l.topRoot(), "custom_wrapped_section_listview");
        assertEquals("header and two holdings", 3, holdings.getAdapter().getCount());
        assertEquals("1,000", ((TextView) Launch.byIdName(holdings.getAdapter().getView(1, null, holdings), "lbl_Qty")).getText().toString());
        l.close();
    }

    /** Job 43: the stock holdings grid lists the account's holdings (code, sellable quantity) with their Buy/Sell shortcuts. */
    @Test
    public void stockHoldingGrid() throws Exception {
        Launch l = page(PageId.StockHolding);
        assertEquals("Stock Holding", TradeJobsTest.text(l, "tv_Title"));
        for (String s : new String[]{"00700", "1,000", "00005", "2,000", "Sell"}) assertNotNull("no " + s, Launch.byText(l.topRoot(), s));
        l.close();
    }
}
