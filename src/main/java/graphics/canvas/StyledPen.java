/*
 * A pen used for two stroke style types. The style field records which one was given: 0 for
 * NullFillStyle and 1 for PenStyleC, as CanvasRenderFactory passes them.
 */
package graphics.canvas;

import android.graphics.Canvas;

import app.render.NullFillStyle;
import app.render.PenStyleC;
import app.render.StrokeStyle;

public final class StyledPen extends PenDrawable {
    /**
     * Selects the cast used in drawPen: 0 casts to NullFillStyle, and any other value casts to
     * PenStyleC.
     */
    public final int style;

    public StyledPen(final StrokeStyle pen, float opacity, final int style) {
        super(pen, opacity);
        this.style = style;
    }

    @Override
    public final void drawPen(Canvas canvas) {
        switch (this.style) {
            case 0:
                ((NullFillStyle) this.pen).getClass();
                canvas.getWidth();
                canvas.getHeight();
                throw null;
            default:
                ((PenStyleC) this.pen).getClass();
                canvas.getWidth();
                canvas.getHeight();
                throw null;
        }
    }
}
