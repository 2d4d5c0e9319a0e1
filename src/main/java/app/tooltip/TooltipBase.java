/*
 * Narrows the series tooltip to column series: the constructor takes only a ColumnSeriesState, and
 * subclasses add populateTooltip for that state.
 */
package app.tooltip;

import android.content.Context;

import app.chart.hittest.ColumnSeriesState;

/** Tooltip of an open/high/low/close (column) series. */
public abstract class TooltipBase extends SeriesTooltipBase {
    public TooltipBase(Context context, ColumnSeriesState state) {
        super(context, state);
    }

    public abstract void populateTooltip(ColumnSeriesState state);
}
