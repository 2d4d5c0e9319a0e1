package chart.label;

import binding.AbstractBinding;

/**
 * An axis' label provider: it binds to an axis of the given class and formats its values through
 * a formatter, which it updates with the axis before each layout pass.
 */
public class FormatterLabelProBase extends AbstractBinding implements LabelSource {
    public final AxisLabelFormatter formatter;

    public FormatterLabelProBase(Class axisType, AxisLabelFormatter formatter) {
        super(axisType);
        this.formatter = formatter;
    }

    public CharSequence format(Comparable value) {
        return formatter.formatLabel(value);
    }

    public CharSequence formatCursorValue(Comparable value) {
        return formatter.formatCursorLabel(value);
    }

    @Override
    public void release() {
        if (formatter != null) {
            formatter.update(instance);
        }
    }
}
