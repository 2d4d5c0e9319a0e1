/*
 * Exposes four numeric series by position, alongside the x-value list.
 */
package app.series;

import app.chart.data.NumericList;

public interface QuadSeriesData extends ListSeriesData {
    NumericList getFirstSeries();

    NumericList getFourthSeries();

    NumericList getSecondSeries();

    NumericList getThirdSeries();
}
