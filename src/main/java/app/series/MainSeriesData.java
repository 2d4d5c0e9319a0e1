/*
 * Adds access to one numeric list returned as the main series.
 */
package app.series;

import app.chart.data.NumericList;

public interface MainSeriesData extends ListSeriesData {
    NumericList getMainSeries();
}
