/*
 * Groups five moving averages with periods 10, 25, 50, 75 and 100. Each update is forwarded to all
 * five in that order with the same bar and price list, so every line stays aligned with one shared
 * bar list.
 */
package app.chart;

import android.util.Log;

import app.quote3.PriceBar;

import java.util.ArrayList;

public final class SmaSet {

    public final SmaIndicator sma10;
    public final SmaIndicator sma25;
    public final SmaIndicator sma50;
    public final SmaIndicator sma75;
    public final SmaIndicator sma100;

    public SmaSet() {
        Log.d("UCChartTA3SMA", "new");

        sma10 = new SmaIndicator(10);
        sma25 = new SmaIndicator(25);
        sma50 = new SmaIndicator(50);
        sma75 = new SmaIndicator(75);
        sma100 = new SmaIndicator(100);
    }

    /**
     * For a bar newly inserted into the list: each indicator inserts its point and redoes the
     * following period-1 points.
     */
    public void appendPrice(PriceBar bar, ArrayList priceSeries) {
        if (sma10 != null)
            sma10.appendPrice(bar, priceSeries);

        if (sma25 != null)
            sma25.appendPrice(bar, priceSeries);

        if (sma50 != null)
            sma50.appendPrice(bar, priceSeries);

        if (sma75 != null)
            sma75.appendPrice(bar, priceSeries);

        if (sma100 != null)
            sma100.appendPrice(bar, priceSeries);
    }

    /**
     * Full reload: each indicator clears its store and rebuilds it from the list.
     */
    public void setPrices(ArrayList priceSeries) {
        if (sma10 != null)
            sma10.setPrices(priceSeries);

        if (sma25 != null)
            sma25.setPrices(priceSeries);

        if (sma50 != null)
            sma50.setPrices(priceSeries);

        if (sma75 != null)
            sma75.setPrices(priceSeries);

        if (sma100 != null)
            sma100.setPrices(priceSeries);
    }

    /**
     * For a changed bar already in the list: each indicator rewrites the points whose window
     * covers it.
     */
    public void refreshLast(PriceBar bar, ArrayList priceSeries) {
        if (sma10 != null)
            sma10.refreshLast(bar, priceSeries);

        if (sma25 != null)
            sma25.refreshLast(bar, priceSeries);

        if (sma50 != null)
            sma50.refreshLast(bar, priceSeries);

        if (sma75 != null)
            sma75.refreshLast(bar, priceSeries);

        if (sma100 != null)
            sma100.refreshLast(bar, priceSeries);
    }
}
