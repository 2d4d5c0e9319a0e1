/*
 * Base for fill brushes. It holds a FillStyle, an opacity and a coordinate mode, and turns the
 * opacity into the alpha of its own Paint. Each subclass draws a shape through drawShape, and
 * gradient-style subclasses first call drawWithBounds so the brush sets up the paint over the
 * right area. equals and hashCode compare the brush, opacity and mode, so equal styles give equal
 * drawables.
 */
package graphics.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.render.BrushRenderable;
import app.render.CoordinateMode;
import app.render.FillStyle;

public abstract class BrushDrawable extends PaintHolder implements BrushRenderable {
    public final FillStyle brush;
    public final float opacity;
    public final CoordinateMode coordinateMode;

    public BrushDrawable(float opacity, FillStyle brush, CoordinateMode gradientCoordinateMode) {
        this.brush = brush;
        this.opacity = opacity;
        this.coordinateMode = gradientCoordinateMode;
        if (opacity == 0.0F) {
            brush.getClass();
        }

        // Opacity is scaled and truncated: 1.0 gives 255, and 0.5 gives 127.
        this.paint.setAlpha((int) (opacity * 255.0F));
    }

    public abstract void drawShape(Canvas canvas, RectF rect);

    /**
     * This does not draw anything. It only lets the brush configure the paint, so callers draw
     * with paint afterwards. Rectangle edges are truncated to ints, so a left of 10.7 becomes 10.
     */
    public final void drawWithBounds(Canvas canvas, RectF rect) {
        // Per-primitive gradients span the shape; otherwise they span the whole canvas
        if (coordinateMode == CoordinateMode.PerPrimitive) {
            brush.applyPaint(paint, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
        }
        else {
            brush.applyPaint(paint, 0, 0, canvas.getWidth(), canvas.getHeight());
        }
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so brushes of different subclasses are never
        // equal even when their fields match.
        if (o != null && getClass() == o.getClass()) {
            BrushDrawable brushDrawable = (BrushDrawable) o;

            //noinspection RedundantIfStatement
            if (Float.compare(brushDrawable.opacity, opacity) == 0 && brush.equals(brushDrawable.brush) && coordinateMode == brushDrawable.coordinateMode) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int result = brush.hashCode();
        // Both +0.0 and -0.0 hash to 0, because -0.0 == +0.0 is true.
        result = 31 * result + (opacity != +0.0F ? Float.floatToIntBits(opacity) : 0);
        result = 31 * result + coordinateMode.hashCode();
        return result;
    }
}
