package app.visuals;

import core.ValueListener;

/** A float setting, as BooleanProperty: the listener and the value it holds. */
public class FloatProperty {
    public final ValueListener listener;
    public float value;

    public FloatProperty(ValueListener listener, float value) {
        this.listener = listener;
        this.value = value;
    }
}
