/*
 * A brush used for two fill style types, picked by mode: 0 for RadialGradientFill and 1 for
 * TextureBrushStyle. In both modes, drawShape lets the brush configure the paint over the bounds
 * and then fills the rectangle.
 */
package graphics.canvas;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.render.CoordinateMode;
import app.render.FillStyle;
import app.render.RadialGradientFill;

public final class TextureBrush extends BrushDrawable {
    public final int mode;

    public TextureBrush(FillStyle brush, float f, CoordinateMode coordinateMode, int mode) {
        super(f, brush, coordinateMode);
        this.mode = mode;
    }

    @Override
    public final void drawShape(Canvas canvas, RectF rect) {
        switch (this.mode) {
            case 0:
                drawWithBounds(canvas, rect);
                canvas.drawRect(rect, paint);
                break;
            default:
                drawWithBounds(canvas, rect);
                canvas.drawRect(rect, paint);
        }
    }

    @Override
    public final int getColorValue() {
        switch (this.mode) {
            case 0:
                ((RadialGradientFill) this.brush).getClass();
                throw null;
            default:
                // Texture brushes have no single color, so asking for one fails.
                throw new UnsupportedOperationException("TextureBrush doesn't have color code");
        }
    }
}
