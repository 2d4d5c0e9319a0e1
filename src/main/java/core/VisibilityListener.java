package core;

/** Told when a watched flag turns on or off. */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
