package app.visuals;

/**
 * A chart part that asks to be drawn again.
 */
public interface Invalidator {
    void invalidate();
}
