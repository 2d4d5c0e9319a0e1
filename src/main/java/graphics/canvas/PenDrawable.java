/*
 * Base for pens. Its constructor applies the stroke style to the paint, applies opacity as alpha,
 * and picks a renderer that shares that same paint. A Path-based renderer is used for dashed pens
 * and a line-based renderer otherwise. Subclasses add drawPen, which the render context calls
 * before every renderer draw.
 */
package graphics.canvas;

import android.graphics.Canvas;

import androidx.lifecycle.ChartPartBase;

import app.render.FillPaint;
import app.render.StrokeStyle;

public abstract class PenDrawable extends PaintHolder implements FillPaint {
    public final StrokeStyle pen;
    public final float opacity;
    public final ChartPartBase renderer;

    public PenDrawable(StrokeStyle pen, float opacity) {
        this.pen = pen;
        this.opacity = opacity;
        // Dashed means at least two dash intervals are set. The renderer choice below depends on
        // this.
        boolean isDashed = pen.dashIntervals != null && pen.dashIntervals.length >= 2;
        pen.getClass();
        pen.applyStroke(this.paint);
        // Set after applyStroke, so this opacity alpha replaces any alpha applyStroke put on the
        // paint. For example, 0.5 gives 127.
        this.paint.setAlpha((int) (opacity * 255.0F));
        // Dashed pens are drawn through a Path, plain pens as line segments
        this.renderer = isDashed ? new PathPenRenderer(this.paint) : new LinePenRenderer(this.paint);
    }

    public abstract void drawPen(Canvas canvas);

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o != null && getClass() == o.getClass()) {
            PenDrawable drawable = (PenDrawable) o;

            //noinspection RedundantIfStatement
            if (Float.compare(drawable.opacity, this.opacity) == 0 && pen.equals(drawable.pen)) {
                return true;
            }

            return false;
        }
       return false;
    }

    @Override
    public final int hashCode() {
        int result = pen.hashCode();
        result = 31 * result + (opacity != +0.0F ? Float.floatToIntBits(opacity) : 0);
        return result;
    }

    @Override
    public final float getStrokeWidth() {
        return this.pen.strokeWidth;
    }

    @Override
    public final int getColorValue() {
        return this.pen.getColor();
    }
}
