/*
 * Builds an open/high/low/close tooltip text from a column series state and shows it in the
 * series' colour. bindItem narrows the generic state and forwards it to populateTooltip.
 */
package tooltip;

import android.content.Context;
import android.text.SpannableStringBuilder;

import app.chart.hittest.ColumnSeriesState;
import app.chart.hittest.RenderableSeriesState;
import app.tooltip.TooltipBase;

/** Default tooltip of a column (open/high/low/close) series: its x value and its four y values. */
public final class ColumnSeriesProvider extends TooltipBase {
    public ColumnSeriesProvider(Context context, ColumnSeriesState state) {
        super(context, state);
    }

    @Override
    public void bindItem(RenderableSeriesState state) {
        // A state of any other type makes this cast throw ClassCastException.
        populateTooltip((ColumnSeriesState) state);
    }

    @Override
    public void populateTooltip(ColumnSeriesState s) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The x value goes through String.valueOf rather than formatValue, so 3 prints as 3.0. The
        // four y values use the state's own formatter.
        text.append("X: ").append(String.valueOf(s.xValue));
        text.append("\nOpen: ").append(s.formatValue(s.openValue));
        text.append("\nHigh: ").append(s.formatValue(s.highValue));
        text.append("\nLow: ").append(s.formatValue(s.lowValue));
        text.append("\nClose: ").append(s.formatValue(s.closeValue));
        setText(text);
        setSeriesColor(s.seriesIndex);
    }
}
