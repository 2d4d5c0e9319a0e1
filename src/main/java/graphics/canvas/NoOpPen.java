/*
 * A pen for LineSeriesConfig strokes. Its drawPen changes nothing, so drawing relies only on the
 * paint set up in the PenDrawable constructor.
 */
package graphics.canvas;

import android.graphics.Canvas;

import app.render.LineSeriesConfig;

public final class NoOpPen extends PenDrawable {
    public NoOpPen(LineSeriesConfig pen, float opacity) {
        super(pen, opacity);
    }

    @Override
    final public void drawPen(Canvas canvas) {
    }
}
