/*
 * Kind 0 is the touch branch, used by TouchModifierBase for down events; every other kind draws,
 * with the owner treated as an AxisGridRenderer.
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

/**
 * Forwards press events to a touch modifier, or draws the dashed tick lines of an axis grid renderer.
 */
public final class PressCallback implements PairCallback {
	@Override
	public void onPair(Object arg1, Object arg2) {
        var obj = this.owner;
        // The owner is cast according to kind, so a mismatched kind and owner throw
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                PointF point = (PointF) arg1;
                boolean info = (Boolean) arg2;
                var modifier = (TouchModifierBase) obj;
                // The Boolean comes from dispatchTouch and is true while the touch state is
                // active, which selects onPressed over onPressedOutside.
                if (info) {
                    modifier.onPressed(point);
                } else {
                    modifier.onPressedOutside(point);
                }
                return;
            }
            default: {
                var canvas = (StyleCanvas) arg1;
                var theme = (RenderStyleProvider) arg2;
                var renderer = (AxisGridRenderer) obj;
                StrokeStyle style = renderer.axis.getTickStyle();
                FloatValues lines = renderer.tickLines;
                // Non-dashed tick styles or an empty line buffer draw nothing; otherwise all
                // tickLines values from index 0 are stroked with the theme's paint for the style.
                boolean bl = lines.size() > 0 && style.isDashed();
                if (bl) {
                    float[] arr = lines.getItemsArray();
                    var p = theme.getStrokeStyle(style);
                    canvas.strokeRectangles(arr, 0, lines.size(), p);
                }
                return;
            }
        }
    }

    public final int kind;
    public final AnimationTarget owner;


    public PressCallback(AnimationTarget obj, int info) {
        this.kind = info;
        this.owner = obj;
    }
}
