package component;

/**
 * A reusable object that clear() resets for its next use.
 */
public interface Clearable {
    void clear();
}
