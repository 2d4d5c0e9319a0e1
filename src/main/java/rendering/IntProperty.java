package rendering;

import app.ui4.IndexListener;

/** An int setting; as Property: a set value sticks, the theme's applies only while dirty. */
public class IntProperty {
    public final IndexListener listener;
    public int value;
    public boolean dirty = true;

    public IntProperty(IndexListener listener) {
        this(listener, 0);
    }

    public IntProperty(IndexListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    public final void set(int value) {
        dirty = false;
        if (this.value != value) {
            this.value = value;
            listener.onIndexChanged(value);
        }
    }
}
