/*
 * A solid-color brush. Its paint color is fixed in the constructor, so drawShape fills directly
 * without a per-draw brush setup.
 */
package graphics.canvas;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.render.CoordinateMode;
import app.render.SolidFillStyle;

public final class SolidColorBrush extends BrushDrawable {
    public SolidColorBrush(SolidFillStyle brush, float opacity, CoordinateMode gradientCoordinateMode) {
        super(opacity, brush, gradientCoordinateMode);
        // Paint.setColor replaces the alpha that the base constructor set, so the color from
        // withAlpha decides the final transparency.
        this.paint.setColor(android.support.v4.media.CompatUtils.withAlpha(brush.color, opacity));
    }

    @Override
    public final void drawShape(Canvas canvas, RectF rect) {
        canvas.drawRect(rect, paint);
    }

    @Override
    public final int getColorValue() {
        return ((SolidFillStyle) brush).color;
    }
}
