package chart.axis;

import android.graphics.Rect;

/**
 * Places an axis's parts: resets the bounds an item asks for, and fits the two part rects in the
 * source rect. T is the axis item the bounds belong to.
 */
public interface LayoutMeasurer<T> {
    void resetLayoutState(int size, T item, LayoutBounds layoutBounds);

    void measureBounds(int firstWidth, int firstHeight, int secondWidth, int secondHeight, Rect first, Rect second, Rect source);
}
