/*
 * A linear-gradient brush. It lets the gradient configure the paint over the shape or the canvas,
 * then fills the rectangle.
 */
package graphics.canvas;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.render.CoordinateMode;
import app.render.LinearGradientFill;

public final class GradientBrush extends BrushDrawable {
    public GradientBrush(LinearGradientFill brush, float opacity, CoordinateMode gradientCoordinateMode) {
        super(opacity, brush, gradientCoordinateMode);
    }

    @Override
    public final void drawShape(Canvas canvas, RectF rect) {
        drawWithBounds(canvas, rect);
        canvas.drawRect(rect, paint);
    }

    @Override
    public final int getColorValue() {
        // The first gradient color stands in as the brush's single color.
        return ((LinearGradientFill) this.brush).gradientColors[0];
    }
}
