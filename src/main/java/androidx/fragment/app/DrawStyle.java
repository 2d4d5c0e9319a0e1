package androidx.fragment.app;

/**
 * Base of the chart pen, brush and font styles.
 */
public abstract class DrawStyle {

    // Whether drawing with this style shows anything.
    public abstract boolean isVisible();
}
