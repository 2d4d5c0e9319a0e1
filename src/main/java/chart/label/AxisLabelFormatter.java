package chart.label;

/**
 * Turns an axis' values into the text of its tick labels and of its cursor label; update is
 * called with the axis before each layout pass.
 */
public interface AxisLabelFormatter {
    void update(Object axis);

    CharSequence formatLabel(Comparable value);

    CharSequence formatCursorLabel(Comparable value);
}
