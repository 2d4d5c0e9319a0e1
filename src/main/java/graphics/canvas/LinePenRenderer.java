/*
 * Draws strokes with Canvas.drawLines and drawRect using the renderer's paint. This is the path
 * PenDrawable picks for pens without dashes.
 */
package graphics.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.lifecycle.ChartPartBase;

/**
 * The paint passed in is the PenDrawable's own paint, which the renderer reads as b.
 */
public final class LinePenRenderer extends ChartPartBase {
    public LinePenRenderer(Paint paint) {
        super(paint, 0);
    }

    @Override
    public final void drawSegments(Canvas canvas, float[] xy, int start, int size) {
        canvas.drawLines(xy, start, size, (Paint) b);
    }

    @Override
    public final void drawPolyline(Canvas canvas, float[] xy, int start, int size) {
        // A strip is drawn as two passes of segments, the second shifted by one point
        int progress;
        // Example with 4 points, size 8: the first pass draws p0-p1 and p2-p3, then the pass from
        // start+2 with size 4 draws p1-p2. With 3 points, size 6: the first pass uses 4 floats for
        // p0-p1, and the second draws p1-p2.
        if (size % 4 == 0) {
            canvas.drawLines(xy, start, size, (Paint) b);
            progress = 2;
            size -= 4;
        } else {
            progress = 2;
            int first = size;
            canvas.drawLines(xy, start, first - progress, (Paint) b);
            size -= progress;
        }

        canvas.drawLines(xy, start + progress, size, (Paint) b);
    }

    @Override
    public final void drawRect(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawRect(left, top, right, bottom, (Paint) b);
    }
}
