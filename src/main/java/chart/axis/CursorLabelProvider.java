package chart.axis;

/**
 * What an axis shows for one value under the cursor: the value, its cursor-formatted label, and
 * the label a cursor label view shows, which takes the cursor format when isLabelVisible is set
 * and the axis's value format otherwise.
 */
public final class CursorLabelProvider {
    public final AxisContext axis;
    public Comparable value;
    public CharSequence valueLabel;
    public CharSequence cursorLabel;
    public boolean isLabelVisible;

    public CursorLabelProvider(AxisContext axis) {
        this.axis = axis;
    }

    public void setValue(Comparable value) {
        this.value = value;
        cursorLabel = axis.formatLabel(value);
        valueLabel = isLabelVisible ? cursorLabel : axis.formatValue(value);
    }

    public void clear() {
        value = null;
        valueLabel = null;
        cursorLabel = null;
        isLabelVisible = false;
    }
}
