package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model2.ChartPeriod;
import app.quote3.PriceBar;
import app.quote4.QuotePageFragment;
import app.res.IdRes;
import app.settings.MarketState;

/** Jobs 21 (chart), 25 (linked warrants), 26 (fundamentals) from the start: demo/demo login, the stand-in's stock list, stream and content. */
@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest {

    /** demo/demo login, then home's search bar finds code and its row opens the quote page. */
    private static QuotePageFragment quote(Launch app, String code) throws Exception {
        for (int i = 0; i < 40 && (MarketState.getInstance().indexInfos.isEmpty() || Launch.byIdName(app.topRoot(), "btn_Login") != null); i++) app.step("idle:250");
        app.step("idle:1000");
        app.step("click:view_SearchBar_overlay");
        app.step("idle:500");
        app.step("type:textview1=" + code);
        ((ListView) Launch.byIdName(Launch.byIdName(app.topRoot(), "frame_Overlay"), "custom_wrapped_section_listview")).getChildAt(0).performClick();
        for (int i = 0; i < 4; i++) app.step("idle:1000");
        return (QuotePageFragment) ((RootBaseActivity) app.current()).getSupportFragmentManager().findFragmentById(IdRes.frame_Main);
    }

    static int nans(UCChartMiniView chart) {
        int n = 0;
        for (Object v : chart.smaIndicators.sma10.series.firstSeries) if (Double.isNaN((Double) v)) n++;
        return n;
    }

    /**
     * Job 21: 700.HK's quote page draws the stand-in's monthly history (60 bars) as candles with the
     * SMA lines over them, Tick draws the stream's trades as a line; expand opens the chart page,
     * whose settings (first SMA period typed on the pad) redraw the SMA line.
     */
    @Test
    public void quoteChartDrawsHistoryAndTicksAndSettingsChangeIt() throws Exception {
        Launch app = LoginJobsTest.login("demo");
        QuotePageFragment page = quote(app, "700");
        UCChartMiniView chart = page.detailFragment.chartView;
        assertEquals(ChartPeriod.Month, chart.chartType);
        assertEquals(60, chart.ohlcData.getCount());
        assertEquals("last bar closes at the previous close", 380.0, ((PriceBar) chart.barItems.get(59)).close, 0.001);
        assertTrue("no candles", chart.priceSurface.getRenderableSeries().contains(chart.ohlcSeries));
        assertEquals(60, chart.smaIndicators.sma10.series.getCount());

        app.step("clickText:Chart Tick");
        app.step("idle:2000");
        assertTrue("ticks " + chart.priceData.getCount(), chart.priceData.getCount() >= 10);
        assertTrue("no tick line", chart.priceSurface.getRenderableSeries().contains(chart.tickSeries));

        app.step("clickText:Chart Monthly");
        app.step("idle:2000");
        app.step("click:btn_Expand");
        app.step("idle:1000");
        View view = chart;
        while (view != null && view != page.chartFragment.getView()) view = (View) view.getParent();
        assertNotNull("the chart page does not hold the chart", view);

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
        app.close();
    }
}
