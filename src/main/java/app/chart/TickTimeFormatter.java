package app.chart;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.ArrayList;

import app.quote3.Quote3;
import app.util.QuoteField;
import app.util.ValueFormatter;
import chart.label.AxisLabelFormatter;

/**
 * Label formatter of the mini chart's tick date axis: a value is the index of a tick, shown as
 * that tick's trade time (hours and minutes); empty when no tick has that index.
 */
public final class TickTimeFormatter implements AxisLabelFormatter {
    public final UCChartMiniView view;

    public TickTimeFormatter(UCChartMiniView view) {
        this.view = view;
    }

    @Override
    public void update(Object axis) {
    }

    @Override
    public CharSequence formatLabel(Comparable value) {
        ArrayList ticks = view.tickItems;
        int index = (int) Math.round(((Number) value).doubleValue());
        return index >= 0 && index < ticks.size() ? ValueFormatter.formatDate(QuoteField.HrMin, ((Quote3) ticks.get(index)).tradeTime) : "";
    }

    @Override
    public CharSequence formatCursorLabel(Comparable value) {
        return formatLabel(value);
    }
}
