/*
 * A pen created for NullStrokeStyle strokes, with its paint and renderer set up by PenDrawable.
 */
package graphics.canvas;

import android.graphics.Canvas;

import app.render.NullStrokeStyle;

public final class TexturePen extends PenDrawable {
    public TexturePen(NullStrokeStyle pen, float opacity) {
        super(pen, opacity);
    }

    @Override
    public final void drawPen(Canvas canvas) {
        ((NullStrokeStyle) this.pen).getClass();
        canvas.getWidth();
        canvas.getHeight();
        throw null;
    }
}
