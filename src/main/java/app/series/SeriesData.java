/*
 * Contract between a series store and the chart: point count, the lock that guards the data, value
 * operations for the x and y types, range summaries over an axis or index window, and registration
 * of redraw callbacks.
 */
package app.series;

import app.chart.data.ColorKeys;
import app.chart.data.IntegerRange;
import app.chart.data.Range;
import app.display.LockManager;
import charting.ChartAxis;
import chart.render.RedrawCallback;
import valueops.ValueOperations;

public interface SeriesData extends ColorKeys {
    /**
     * Writes the inclusive index window that matches the axis into out.
     */
    void applyRange(IntegerRange out, ChartAxis range);

    Range computeRangeSummary(ChartAxis range);
    
    int getCount();

    LockManager getLock();

    int getSeriesCount();

    Range getStartSummary();

    Range getSummary();

    Class getValueClass();

    ValueOperations getDoubleFactory();

    ValueOperations getValueFactory();

    boolean hasValues();

    void addObserver(RedrawCallback observer);

    Range getRangeValue(IntegerRange range);

    void removeObserver(RedrawCallback observer);

    Class getDataClass();

    void onDetach();
}
