/*
 * Passes a new value to the listener only when the value actually changes, through change; set
 * also clears dirty, so later apply calls, which act only while dirty is true, are ignored.
 */
package app.visuals;

import core.VisibilityListener;

/** A boolean setting; as rendering.Property: a set value sticks, apply takes effect only while dirty. */
public class BooleanProperty {
    public final VisibilityListener listener;
    public boolean value;
    public boolean dirty = true;

    public BooleanProperty(VisibilityListener listener) {
        this(listener, false);
    }

    public BooleanProperty(VisibilityListener listener, boolean value) {
        this.listener = listener;
        this.value = value;
    }

    /**
     * Example: set(true) and then apply(false) leaves value true, with a single notification.
     */
    public final void set(boolean value) {
        dirty = false;
        change(value);
    }

    public final void apply(boolean value) {
        if (dirty) {
            change(value);
        }
    }

    private void change(boolean value) {
        // An equal value stops here, so repeated calls never notify again.
        if (this.value != value) {
            this.value = value;
            listener.onVisibilityChanged(value);
        }
    }
}
