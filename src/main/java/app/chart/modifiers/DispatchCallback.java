/*
 * Pair callback whose meaning depends on kind. With kind 0, it forwards a drag point to a
 * TouchModifierBase. With any other kind, it draws the dashed Y grid lines of an AxisGridRenderer.
 */
package app.chart.modifiers;

import android.graphics.PointF;

import com.scichart.core.model.FloatValues;

import app.util3.PairCallback;
import app.render.RenderStyleProvider;
import app.render.StrokeStyle;
import app.render.StyleCanvas;
import component.AnimationTarget;
import chart.axis.AxisGridRenderer;

public final class DispatchCallback implements PairCallback {
	@Override
	public void onPair(Object arg1, Object arg2) {
        var obj = this.owner;
        // The owner is cast according to kind, so a kind that does not match the owner's type
        // throws ClassCastException.
        switch (this.kind) {
            case 0: {
                PointF point = (PointF) arg1;
                boolean info = (Boolean) arg2;
                var modifier = (TouchModifierBase) obj;
                // The Boolean is the inside flag from dispatchTouch, which is the touch state's
                // isActive value.
                if (info) {
                    modifier.onDragged(point);
                } else {
                    modifier.onDraggedOutside(point);
                }
                return;
            }
            default: {
                var canvas = (StyleCanvas) arg1;
                var theme = (RenderStyleProvider) arg2;
                var renderer = (AxisGridRenderer) obj;
                StrokeStyle style = renderer.axis.getGridStyle();
                FloatValues lines = renderer.yLines;
                // Nothing is drawn when there are no lines or the grid style is not dashed;
                // otherwise all yLines values from index 0 to the line count are stroked.
                boolean bl = lines.size() > 0 && style.isDashed();
                if (bl) {
                    float[] arr = lines.getItemsArray();
                    var strokePaint = theme.getStrokeStyle(style);
                    canvas.strokeRectangles(arr, 0, lines.size(), strokePaint);
                }
                return;
            }
        }
    }

    public final int kind;
    public final AnimationTarget owner;


    public DispatchCallback(AnimationTarget obj, int info) {
        this.kind = info;
        this.owner = obj;
    }
}
