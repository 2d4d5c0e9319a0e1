package core;

/**
 * Told when a watched value changes, with the value before and after.
 */
public interface ValueListener {
    void onValueChanged(Object oldValue, Object newValue);
}
