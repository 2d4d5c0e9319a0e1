package chart.axis;

/**
 * The size an axis part asks for: its width and the space it needs on each side.
 */
public final class LayoutBounds {
    public int width;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public void clear() {
        width = 0;
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
    }
}
