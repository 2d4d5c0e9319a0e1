/*
 * Formats the mini chart's volume axis labels and cursor labels the same way, as volumes through
 * ValueFormatter.
 */
package parcel;

import app.util.QuoteField;
import app.util.ValueFormatter;
import chart.label.AxisLabelFormatter;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/** Label formatter of the mini chart's volume axis: values are shown as volumes. */
public final class ChartPresenter implements AxisLabelFormatter {
    public final UCChartMiniView view;

    public ChartPresenter(UCChartMiniView view) {
        this.view = view;
    }

    @Override
    public void update(Object axis) {
    }

    @Override
    public CharSequence formatLabel(Comparable value) {
        // A value that is not a Number throws ClassCastException here.
        return ValueFormatter.format(QuoteField.Volume, (Number) value);
    }

    @Override
    public CharSequence formatCursorLabel(Comparable value) {
        return ValueFormatter.format(QuoteField.Volume, (Number) value);
    }
}
