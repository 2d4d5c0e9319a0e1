/*
 * Maintains a simple moving average of bar close prices as a chart line. Each point at index i
 * averages the closes of bars i-period+1 through i, and points without a full window hold NaN.
 * setPrices rebuilds the whole store, appendPrice inserts one point, and refreshLast rewrites the
 * points whose window covers a changed bar. All three replace the prices list and update
 * currentIndex, so point indices must stay aligned with bar indices. Each point date is the bar's
 * trade time passed through CompatUtils.addHoursToDate with the settings' market index.
 */
package app.chart;

import android.util.Log;

import app.layout2.PaintBuilder;
import app.quote3.PriceBar;
import app.render.LineSeriesConfig;
import app.series.TwoSeriesStore;
import app.settings.AppSettings;

import items.ObjectItem;
import chart.render.BandRenderer;
import search.SearchMode;
import chart.ChartStyle;

import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("unchecked")
public final class SmaIndicator {

    public final ChartStyle style = ChartStyle.instance;
    public final AppSettings calendar = AppSettings.getInstance();

    //Data
    public BandRenderer chartModel = null;
    public TwoSeriesStore series = null;

    public int period = Integer.MIN_VALUE;

    public int currentIndex;
    public ArrayList prices = new ArrayList();

    /**
     * Applies the same date shift used when points are stored, then needs an exact match; with no
     * store or no match it returns NaN rather than a nearest point.
     */
    public double valueAt(Date atDate) {
        Date queryDate = android.support.v4.media.CompatUtils.addHoursToDate(calendar.getMarketIndex(), atDate);

        double value = Double.NaN;

        if (series != null) {
            int index = series.timestamps.binarySearch(queryDate, SearchMode.Exact);
            if (index >= 0) {
                Double v = (Double) series.firstSeries.get(index);
                value = v;
            }
        }
        return value;
    }

    public void setPrices(ArrayList thePrices) {
        prices = thePrices;

        // Old points are removed under the store's write lock, and the finally block releases the
        // lock even if a removal throws.
        if (series != null && series.hasValues()) {
            int size = series.getCount();

            series.lock.lockWrite();
            try {
                series.timestamps.removeRange(0, size);
                series.firstSeries.removeRange(0, size);

                if (series.annotations != null && series.annotations.size() > 0)
                    series.annotations.removeRange(0, size);

                series.notifyObservers(1);
                // An emptied store counts as sorted and evenly spaced again.
                series.rangeState.sortedX = series.rangeState.secondaryFlag = true;

            } finally {
                series.lock.unlockWrite();
            }
        }

        if (prices != null) {
            for (int i = 0; i < prices.size(); i++) {
                PriceBar quote3 = (PriceBar) prices.get(i);
                Date tt = quote3.tradeTime;

                Date addHoursToDate = android.support.v4.media.CompatUtils.addHoursToDate(calendar.getMarketIndex(), tt);
                // With period 10, bars 0 to 8 get NaN and bar 9 gets the mean of the closes of
                // bars 0 to 9.
                double value = computeAverage(i);

                if (series != null)
                    series.addPoint(addHoursToDate, value, new ObjectItem(quote3));
            }
        }
    }

    public void refreshLast(PriceBar quote3, ArrayList priceSeries) {

        Log.d("[Update Before]",
                String.format("obj.size: %d",series.annotations.size()));

        prices = priceSeries;

        if (quote3 != null) {
            int index = priceSeries.indexOf(quote3);
            currentIndex = index;
        }
        Date tt = quote3.tradeTime;
        android.support.v4.media.CompatUtils.addHoursToDate(calendar.getMarketIndex(), tt);


        // Only the averages at currentIndex through currentIndex+period-1 include the changed bar.
        // With period 10 and the bar at index 95 of 100, points 95 to 99 are recomputed and 100 to
        // 104 fail the bound check. Nothing is recomputed while the list is shorter than period.
        int end = currentIndex + period - 1;
        if (prices.size() >= period) {
            for (int i = currentIndex; i <= end; i++) {
                if (i <= prices.size() - 1) {
                    double v = computeAverage(i);
                    series.setPoint(i, v);
                }
            }
        }

        Log.d("[Update After]",
                String.format("obj.size: %d",series.annotations.size()));
    }

    public void setLineColor(int rgb) {
        if (chartModel == null)
            return;

        PaintBuilder b = style.newPaintBuilder();
        b.strokeColor = rgb;
        LineSeriesConfig config = b.setDimension((float) 0.5).build();

        chartModel.drawMode.set(config);
    }

    public void appendPrice(PriceBar newQuote, ArrayList priceSeries) {


        prices = priceSeries;
        if (newQuote != null) {
            int index = priceSeries.indexOf(newQuote);
            currentIndex = index;
        }
        Date tt = newQuote.tradeTime;
        Date addHoursToDate = android.support.v4.media.CompatUtils.addHoursToDate(calendar.getMarketIndex(), tt);
        double v = computeAverage(currentIndex);

        // The point is inserted even when the list is shorter than period; then index-period+1 is
        // negative, so its value is NaN.
        series.insertPoint(currentIndex, addHoursToDate, v, new ObjectItem(newQuote));


        // end is taken before currentIndex moves past the new point, so only the later points
        // whose window covers the new bar are redone; with period 10 and the bar inserted at 50,
        // that is points 51 to 59.
        int end = currentIndex + period - 1;
        if (prices.size() >= period) {
            currentIndex = currentIndex + 1;
            for (int i = currentIndex; i <= end; i++) {
                if (i <= prices.size() - 1) {
                    v = computeAverage(i);
                    series.setPoint(i, v);
                }
            }
        }
    }

    /**
     * A null bar adds nothing to the sum but still counts in the divisor.
     */
    public double computeAverage(int index) {
        if (index - period + 1 < 0)
            return Double.NaN;


        double sum = 0.0;
        for (int i = index - period + 1; i <= index; i++) {
            PriceBar quote3 = (PriceBar) prices.get(i);
            if (quote3 != null)
                sum += quote3.close;
        }

        return sum / period;
    }

    /**
     * Each indicator owns its own store and renderer. The line starts as an opaque blue stroke of
     * width 1.0, while setLineColor uses width 0.5.
     */
    public SmaIndicator(int iperiod) {
        Log.d("UCChartTA", "new");

        period = iperiod;

        series = new TwoSeriesStore(Date.class);
        chartModel = new BandRenderer();
        chartModel.setDataSeries(series);

        PaintBuilder b = style.newPaintBuilder();
        b.strokeColor = 0xff0000ff;
        LineSeriesConfig config = b.setDimension((float) 1.0).build();
        chartModel.drawMode.set(config);
    }
}
