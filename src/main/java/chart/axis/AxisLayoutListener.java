package chart.axis;

import android.graphics.Rect;

/**
 * Places an axis's labels and title inside the axis rect once it is laid out.
 */
public interface AxisLayoutListener {
    void onLayoutAxis(LabelSeriesBase labels, LabelLayoutBase title, Rect labelsRect, Rect titleRect, Rect axisRect);
}
