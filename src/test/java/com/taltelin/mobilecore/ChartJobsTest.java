package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chart.data.FifoBufferFactory;
import app.chart.ui.ChartSettingView;
import app.fundamental.FundamentalFragment;
import app.model2.ChartPeriod;
import app.model2.DisplayMode;
import app.model2.FinancialStatementType;
import app.model2.IndicatorType;
import app.model2.PageId;
import app.model2.PageMode;
import app.quote3.PriceBar;
import app.quote3.Quote3;
import app.quote4.QuotePageFragment;
import app.res.IdRes;
import app.select.TLogFragment;
import app.velnotor.QuoteRowView;
import app.velnotor.VelnoTorFragment;
import items.ObjectItem;
import app.settings.MarketState;
import app.util.QuoteField;
import app.util.ValueFormatter;

/** Chart, linked warrants, fundamentals from the start: demo/demo login, the stand-in's stock list, stream and content. */
@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest {

    /** A failed test leaves no session to the next one. */
    @After
    public void end() {
        Launch.end();
    }

    /** demo/demo login, then home's search bar finds code and its row opens the quote page. */
    static QuotePageFragment quote(Launch app, String code) throws Exception {
        for (int i = 0; i < 40 && (MarketState.getInstance().indexInfos.isEmpty() || Launch.byIdName(app.topRoot(), "btn_Login") != null); i++) app.step("idle:250");
        LoginJobsTest.home(app);
        app.step("idle:1000");
        app.step("click:view_SearchBar_overlay");
        app.step("idle:500");
        app.step("type:textview1=" + code);
        ((ListView) Launch.byIdName(Launch.byIdName(app.topRoot(), "frame_Overlay"), "custom_wrapped_section_listview")).getChildAt(0).performClick();
        for (int i = 0; i < 4; i++) app.step("idle:1000");
        return (QuotePageFragment) ((RootBaseActivity) app.current()).getSupportFragmentManager().findFragmentById(IdRes.frame_Main);
    }

    static boolean holds(View parent, View v) {
        while (v != null && v != parent) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v != null;
    }

    static int nans(UCChartMiniView chart) {
        int n = 0;
        for (Object v : chart.smaIndicators.sma10.series.firstSeries) if (Double.isNaN((Double) v)) n++;
        return n;
    }

    /**
     * 700.HK's quote page draws the stand-in's monthly history (60 bars) as candles with the
     * SMA lines over them, Tick draws the stream's trades as a line whose end, last-price marker and
     * detail follow each new trade; expand opens the chart page, which takes a tap,
     * whose settings (first SMA period typed on the pad) redraw the SMA line; a drawn frame's price
     * axis spans the candles' low..high grown by the axis' margins; the indicator picker opens on screen and its OK applies the pick.
     */
    @Test
    public void quoteChartDrawsHistoryAndTicksAndSettingsChangeItThenFundamentals() throws Exception {
        Launch app = LoginJobsTest.login("demo");
        QuotePageFragment page = quote(app, "700");
        UCChartMiniView chart = page.detailFragment.chartView;
        assertEquals(ChartPeriod.Month, chart.chartType);
        assertEquals(60, chart.ohlcData.getCount());
        assertEquals("last bar closes at the previous close", 380.0, chart.barItems.get(59).close, 0.001);
        assertTrue("no candles", chart.priceSurface.getRenderableSeries().contains(chart.ohlcSeries));
        assertTrue("no volume columns", chart.volumeSurface.getRenderableSeries().contains(chart.volumeSeries));
        assertEquals(60, chart.smaIndicators.sma10.series.getCount());

        app.step("clickText:Tick");
        app.step("idle:2000");
        assertTrue("no ticks", chart.priceData.getCount() > 0 && chart.priceData.getCount() == chart.tickItems.size());
        assertTrue("no tick line", chart.priceSurface.getRenderableSeries().contains(chart.tickSeries));
        // a frame drawn after new trades ends the line, the last-price marker and the detail on the last one
        Bitmap shot = Bitmap.createBitmap(app.topRoot().getWidth(), app.topRoot().getHeight(), Bitmap.Config.ARGB_8888);
        int followed = 0, n = chart.tickItems.size();
        for (int i = 0; i < 20 && followed < 3; i++) {
            app.step("idle:1000");
            int before = n;
            n = chart.tickItems.size();
            boolean loading = chart.updatePending;
            app.topRoot().draw(new Canvas(shot));
            app.step("idle:100");
            if (n == before || loading || chart.updatePending || n != chart.tickItems.size()) continue;
            Quote3 last = chart.tickItems.get(n - 1);
            assertEquals(n - 1, (int) chart.dateAxis.getVisibleRange().getMaxDouble());
            assertEquals(last.price, (Double) chart.lastPriceAnnotation.getY1(), 1e-9);
            String detail = chart.viewHolder.titleView.getText().toString();
            assertTrue(detail, detail.startsWith("[" + ValueFormatter.formatDate(QuoteField.Time, last.tradeTime) + "]  Price: " + ValueFormatter.format(QuoteField.Nominal, last.price)));
            followed++;
        }
        assertEquals(3, followed);

        app.step("clickText:Monthly");
        app.step("idle:2000");
        app.step("click:btn_Expand");
        app.step("idle:1000");
        View view = chart;
        while (view != null && view != page.chartFragment.getView()) view = (View) view.getParent();
        assertNotNull("the chart page does not hold the chart", view);
        app.step("tap:surfaceTick"); // a finger on the chart deselects its annotations, the last-price marker among them

        int period = chart.smaIndicators.sma10.period;
        assertEquals(period - 1, nans(chart));
        app.step("click:btn_ChartSetting");
        app.step("idle:500");
        app.step("click:btn_UpperParam1");
        app.step("click:btn_keypad_3");
        app.step("click:btn_keypad_Confirm");
        app.step("idle:500");
        assertEquals(3, chart.smaIndicators.sma10.period);
        assertEquals(60, chart.smaIndicators.sma10.series.getCount());
        assertEquals(2, nans(chart));

        // two frames (a device redraws on the range change): the y range is taken inside the x axis calculator of the frame before
        Bitmap frame = Bitmap.createBitmap(app.topRoot().getWidth(), app.topRoot().getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 2; i++) app.topRoot().draw(new Canvas(frame));
        double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
        for (PriceBar bar : chart.barItems) { low = Math.min(low, bar.low); high = Math.max(high, bar.high); }
        assertEquals(low - (high - low) * 0.05, chart.priceAxis.getVisibleRange().getMinDouble(), 1e-6);
        assertEquals(high + (high - low) * 0.1, chart.priceAxis.getVisibleRange().getMaxDouble(), 1e-6);
        app.step("click:btn_SelTA");
        app.step("idle:500");
        ChartSettingView settings = page.chartFragment.settingsPanel;
        assertTrue("no indicator picker", settings.popup.isShowing() && settings.selector.getWidth() > 0);
        assertEquals("SMA", ((TextView) Launch.byIdName(app.topRoot(), "lbl_selectOption")).getText().toString());
        // the overlay off (as a None pick draws it), then SMA tapped in the left column and OK applies it
        page.chartFragment.refreshIndicator(IndicatorType.NONE);
        assertEquals(0, chart.smaIndicators.sma10.series.getCount());
        ListView left = (ListView) settings.selector.panels.leftPanel;
        left.performItemClick(left.getChildAt(0), 0, 0);
        app.step("clickText:OK");
        app.step("idle:500");
        assertTrue("the pick did not close the picker", !settings.popup.isShowing());
        assertEquals(60, chart.smaIndicators.sma10.series.getCount());
        assertEquals(2, nans(chart));
        // the chart page's back: the quote page takes the chart back
        app.step("click:btn_Back");
        for (int i = 0; i < 20 && !holds(page.detailFragment.getView(), chart); i++) app.step("idle:250");
        assertTrue("the quote page has no chart", holds(page.detailFragment.getView(), chart));

        fundamentalsShowCompanySummary(app);
        linkedWarrantsPageListsConstituents(app);
        tradeLogPageKeepsItsSymbolWhenHidden(app);
        app.close();
    }

    /** A chart series' point metadata (the series stores' annotations list) refuses remove at its size, as get and set do, and keeps its last item. */
    @Test
    public void seriesMetadataKeepsItsLastItemOnRemoveAtSize() {
        List annotations = FifoBufferFactory.forType(ObjectItem.class);
        ObjectItem last = new ObjectItem("bar 2");
        annotations.add(new ObjectItem("bar 1"));
        annotations.add(last);
        try {
            annotations.remove(2);
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        assertEquals(2, annotations.size());
        assertSame(last, annotations.get(1));
    }

    /**
     * Fundamentals (no route in the phone shell: PageId.Fundamental is only built by ChannelHolder, put over the
     * running app and shown as the workspace shell shows a page, markBusy): the fundamentals page shows
     * the quote's name over the company summary, the section the stand-in's product config lists.
     * (In the same session as the chart: a second app start in one JVM gets no quotes.)
     */
    private static void fundamentalsShowCompanySummary(Launch app) throws Exception {
        RootBaseActivity root = (RootBaseActivity) app.current();
        FundamentalFragment page = (FundamentalFragment) root.app.displayHelper.createFragment(PageId.Fundamental, PageMode.None, true);
        root.showFragment(page, true, false);
        app.step("idle:1000");
        page.markBusy();
        page.loadSymbol("5.HK", true);
        TextView name = (TextView) Launch.byIdName(page.getView(), "lblVal_SymbolName");
        for (int i = 0; i < 20 && name.getText().length() == 0; i++) app.step("idle:500");
        assertEquals(FinancialStatementType.CompanySummary, page.currentItem.kind);
        assertEquals("HSBC HOLDINGS", name.getText().toString());
        assertTrue("no company summary", Launch.byIdName(page.getView(), "view_Company_Summary").isShown());
        TextView price = (TextView) Launch.byIdName(page.getView(), "lblVal_Price");
        for (int i = 0; i < 20 && price.getText().length() == 0; i++) app.step("idle:500");
        assertEquals("the stand-in's price (within its 10% band of the 64.5 close)", 64.5, Double.parseDouble(price.getText().toString()), 6.45);
    }

    /**
     * Linked warrants (no phone route either: PageId.VelnoTor put over the running app, shown with markBusy):
     * the page takes .HSI as its picker's choice would, shows the index's price change and lists the
     * constituents the stand-in's stream names for it, each row with its price.
     */
    private static void linkedWarrantsPageListsConstituents(Launch app) throws Exception {
        RootBaseActivity root = (RootBaseActivity) app.current();
        VelnoTorFragment page = (VelnoTorFragment) root.app.displayHelper.createFragment(PageId.VelnoTor, PageMode.Full, true);
        root.showFragment(page, true, false);
        app.step("idle:1000");
        page.markBusy();
        page.loadCode(".HSI");
        for (int i = 0; i < 20 && page.sortedCodes.isEmpty(); i++) app.step("idle:500");
        assertEquals(".HSI", page.ricContext.ric.replace("/", ""));
        assertEquals(Arrays.asList("700.HK", "5.HK", "388.HK", "1299.HK", "941.HK"), page.sortedCodes);
        assertTrue("no price change", Launch.byIdName(page.getView(), "view_UCPriceChg").isShown());
        // a constituent's row shows its price from the stand-in (388.HK: within its 10% band of the 290 close)
        app.step("idle:1000");
        ListView rows = (ListView) page.tableView.views.a;
        QuoteRowView row = (QuoteRowView) rows.getChildAt(page.sortedCodes.indexOf("388.HK") + 1).getTag();
        assertEquals(290.0, Double.parseDouble(row.cellViews.priceView.getText().toString()), 29.0);
    }

    /**
     * The trade log page (PageId.TLog, only built by ChannelHolder, here as a full-size workspace cell, as CellPagerFragment
     * sets it): hidden for good while 700.HK is shown, it keeps that symbol as its subtitle, and its next show loads it again.
     */
    private static void tradeLogPageKeepsItsSymbolWhenHidden(Launch app) throws Exception {
        RootBaseActivity root = (RootBaseActivity) app.current();
        TLogFragment page = (TLogFragment) root.app.displayHelper.createFragment(PageId.TLog, PageMode.None, true);
        page.presentation = DisplayMode.Full;
        root.showFragment(page, true, false);
        app.step("idle:1000");
        page.markBusy();
        page.loadSymbol("700.HK", true);
        for (int i = 0; i < 20 && page.quote == null; i++) app.step("idle:500");
        String ric = page.quote.ric;
        page.onHide(true);
        assertEquals(ric, page.subtitle);
        page.markBusy();
        for (int i = 0; i < 20 && page.quote == null; i++) app.step("idle:500");
        assertEquals(ric, page.quote != null ? page.quote.ric : null);
    }
}
