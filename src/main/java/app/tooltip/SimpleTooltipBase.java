/*
 * Narrows the series tooltip to line series: the constructor takes only a LineSeriesState, and
 * subclasses add populateTooltip for it.
 */
package app.tooltip;

import android.content.Context;

import app.chart.hittest.LineSeriesState;

/** Tooltip of a line series. */
public abstract class SimpleTooltipBase extends SeriesTooltipBase {
    public SimpleTooltipBase(Context context, LineSeriesState state) {
        super(context, state);
    }

    public abstract void populateTooltip(LineSeriesState state);
}
