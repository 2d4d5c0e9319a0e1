package chart.axis;

import android.graphics.Rect;

/**
 * Measures & Lays out axis labels
 */
public abstract class AxisLayoutBase extends RenderableBase {

    public abstract void measure(Rect bounds, AxisContext axis);

    public abstract void layout(AxisContext axis);
}
