/*
 * Adds access to the ordered x-value list behind a series.
 */
package app.series;

import app.chart.data.ComparableSciList;

public interface ListSeriesData extends SeriesData {
    ComparableSciList getDataList();
}
