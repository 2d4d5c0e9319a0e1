package chart.label;

import chart.axis.DefaultAxis;

/** Label provider of the numeric DefaultAxis: values in the axis' label and cursor number formats. */
public final class LabelFormatter extends FormatterLabelProBase {
    public LabelFormatter() {
        super(DefaultAxis.class, null);
    }

    @Override
    public CharSequence format(Comparable value) {
        return ((DefaultAxis) instance).formatter.format(((Number) value).doubleValue());
    }

    @Override
    public CharSequence formatCursorValue(Comparable value) {
        return ((DefaultAxis) instance).cursorFormatter.format(((Number) value).doubleValue());
    }
}
