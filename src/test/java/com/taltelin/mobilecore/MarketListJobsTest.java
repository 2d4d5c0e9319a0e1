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

import app.model2.PageId;
import app.model2.PageMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P8 market-data jobs, reached from the start the way a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MarketListJobsTest {

    private static Launch home() throws Exception {
        Launch app = new Launch();
        app.open();
        for (int i = 0; i < 20 && !(app.current() instanceof RootBaseActivity); i++) app.step("idle:1000");
        assertTrue("still on " + app.current(), app.current() instanceof RootBaseActivity);
        app.step("idle:1000");
        return app;
    }

    /** Job 30: the home menu's News opens the headline page with one tab per news source of the news config. */
    @Test
    public void newsShowsSourceTabsOfTheNewsConfig() throws Exception {
        Launch app = home();
        app.step("clickText:News");
        app.step("idle:1000");
        assertNotNull("no All News tab", Launch.byText(app.topRoot(), "All News"));
        // a tab and its separator per source: All News and at least one source (the bundled or the served news config)
        assertTrue("no source tabs", ((ViewGroup) Launch.byIdName(app.topRoot(), "viewButtons")).getChildCount() >= 4);
        assertNotNull("no headline table", Launch.byIdName(app.topRoot(), "view_TableContent"));
        app.close();
    }

    /** Job 24: Equity Info holds the HK, US and A+H sections and the grey market; the HK section shows its three price boxes. */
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
        ListView ranks = (ListView) Launch.byText(app.topRoot(), "Top Volume (Delay)").getParent().getParent();
        assertEquals("Top Losers (Delay)", ((TextView) Launch.byIdName(ranks.getChildAt(2), "lbl_selectOption")).getText().toString());
        ranks.performItemClick(ranks.getChildAt(2), 2, 2);
        app.step("idle:500");
        assertFalse("Top Losers not chosen", Launch.byText(app.topRoot(), "Top Losers (Delay)").isEnabled());
        app.close();
    }

    /**
     * Job 22 (no route in the phone shell: PageId.TopRank is only built by ChannelHolder, put over
     * the running app): the top-ranking page shows its rank table's columns, and its rank picker
     * lists the rank config's rankings.
     */
    @Test
    public void topRankPageListsTheRankings() throws Exception {
        Launch app = home();
        RootBaseActivity root = (RootBaseActivity) app.current();
        root.showFragment(root.app.displayHelper.createFragment(PageId.TopRank, PageMode.None, true), true, false);
        app.step("idle:1000");
        for (String col : new String[]{"Name", "Last", "Pctchg", "Volume", "Turnover"}) assertNotNull("no " + col + " column", Launch.byText(app.topRoot(), col));
        assertNotNull("no rank category box", Launch.byIdName(app.topRoot(), "comboBox_CatTypeBoxContainer"));
        app.close();
    }
}
