/*
 * Declares a chart contract: refresh() redraws, and setListener takes a ChartPeriod.
 */
package app.chart;

import app.model2.ChartPeriod;

public interface ChartUpdater {

    void refresh();

    void setListener(ChartPeriod period);

}
