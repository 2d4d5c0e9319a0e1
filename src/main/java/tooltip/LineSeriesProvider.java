/*
 * Formats a line series state into a two-line x/y tooltip text shown in the series' colour.
 * bindItem narrows the generic state for populateTooltip.
 */
package tooltip;

import android.content.Context;
import android.text.SpannableStringBuilder;

import app.chart.hittest.LineSeriesState;
import app.chart.hittest.RenderableSeriesState;
import app.tooltip.SimpleTooltipBase;

/** Default tooltip of a line series: its x and y values. */
public final class LineSeriesProvider extends SimpleTooltipBase {
    public LineSeriesProvider(Context context, LineSeriesState state) {
        super(context, state);
    }

    @Override
    public void bindItem(RenderableSeriesState state) {
        populateTooltip((LineSeriesState) state);
    }

    @Override
    public void populateTooltip(LineSeriesState s) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Only y goes through formatValue; x is printed by String.valueOf, so 2.5 shows as X: 2.5.
        text.append("X: ").append(String.valueOf(s.xValue));
        text.append("\nY: ").append(s.formatValue(s.yValue));
        setText(text);
        setSeriesColor(s.seriesIndex);
    }
}
