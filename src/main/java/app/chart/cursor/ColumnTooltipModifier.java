/*
 * Tooltip modifier variant that reacts to gestures only when the leave flag is true. It hit-tests
 * series with hitTest instead of hitTestNearby, and clears its stored position when a gesture
 * ends.
 */
package app.chart.cursor;

import android.content.Context;
import android.graphics.PointF;

import app.chart.hittest.HitTestInfo;
import app.chart.modifiers.CursorTooltipModifier;

public final class ColumnTooltipModifier extends TooltipModifier {

    public ColumnTooltipModifier(int layoutResId) {
        super(CursorTooltipModifier.class, layoutResId);
    }

    @Override
    public final TooltipLayout createLayout(Context context) {
        return new TooltipLayout(context);
    }

    @Override
    public final void showAt(float x, float y) {
        // FloatOffsetAction calls hitTest on each included series at the touch point;
        // applyToSeries runs it while holding the series read locks.
        applyToSeries(new FloatOffsetAction(x, y));
    }

    @Override
    public final boolean shouldRender(HitTestInfo info) {
        // Looser than the base rule: a series is drawn when its hit is not done and is either
        // handled or selected.
        return !info.done && (info.handled || info.selected) ;
    }

    @Override
    public final void onUpdate(PointF pos, boolean leave) {
        if (leave) {
            super.onUpdate(pos, leave);
        }
    }

    @Override
    public final void onStart(PointF pos, boolean leave) {
        if (leave) {
            super.onStart(pos, leave);
        }
    }

    @Override
    public final void onEnd(PointF pos, boolean leave) {
        if (leave) {
            super.onEnd(pos, leave);
            // Clearing afterwards makes hasPosition false once the gesture is over.
            resetPosition();
        }
    }
}
