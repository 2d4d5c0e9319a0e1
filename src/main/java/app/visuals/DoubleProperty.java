package app.visuals;

import core.ValueListener;

/** A double setting, as BooleanProperty: the listener and the value it holds. */
public class DoubleProperty {
    public final ValueListener listener;
    public double value;

    public DoubleProperty(ValueListener listener, double value) {
        this.listener = listener;
        this.value = value;
    }
}
