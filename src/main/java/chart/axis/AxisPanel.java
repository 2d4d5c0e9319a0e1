package chart.axis;

import android.content.Context;
import android.graphics.Rect;

import ui.layout.SelectableLayout;

/**
 * The view an axis draws its labels and annotations in; the axis lays it out over its own
 * rectangle.
 */
public class AxisPanel extends SelectableLayout implements AxisDrawContext {
    public final Rect layoutRect = new Rect();
    public ChartAxisBase axis;

    public AxisPanel(Context context) {
        super(context);
    }

    /** Takes the axis rectangle and places the view over it, its annotations measured as they are now. */
    public final void setLayoutBounds(int left, int top, int right, int bottom) {
        layoutRect.set(left, top, right, bottom);
        measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        layout(left, top, right, bottom);
    }

    @Override
    public final int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    public final int getLayoutHeight() {
        return layoutRect.height();
    }

    @Override
    public final Rect getLayoutRect() {
        return layoutRect;
    }
}
