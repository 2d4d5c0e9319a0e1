package app.display;

import androidx.lifecycle.m_2;

public final class ValueViewModel extends m_2 {
    /**
     * The given object is passed unchanged to the superclass constructor.
     */
    public ValueViewModel(Object obj) {
        super(obj);
    }
}
