package rendering;

import core.ValueListener;

/**
 * A chart part's setting. A value set by the code (set) sticks; a value from the theme or a default
 * (update) applies only while none was set, that is while dirty. The listener hears every change, with the value before and after.
 */
public class Property {
    public final ValueListener listener;
    public Object value;
    public boolean dirty = true;

    public Property(ValueListener listener) {
        this(listener, null);
    }

    public Property(ValueListener listener, Object value) {
        this.listener = listener;
        this.value = value;
    }

    public final void set(Object value) {
        dirty = false;
        change(value);
    }

    public final void update(Object value) {
        if (dirty) {
            change(value);
        }
    }

    private void change(Object value) {
        Object old = this.value;
        if (old == null ? value != null : !old.equals(value)) {
            this.value = value;
            listener.onValueChanged(old, value);
        }
    }
}
