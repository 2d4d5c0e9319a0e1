/*
 * Draws strokes by building a Path and drawing it in one call. PenDrawable picks this route for
 * dashed pens. The single Path is reused and rewound after each draw, so each call starts empty
 * while the path's memory is kept.
 */
package graphics.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.lifecycle.ChartPartBase;

public final class PathPenRenderer extends ChartPartBase {
    public final Path path = new Path();

    public PathPenRenderer(Paint paint) {
        super(paint, 0);
    }

    @Override
    public final void drawSegments(Canvas canvas, float[] xy, int start, int size) {
        // Each group of four floats becomes a separate moveTo/lineTo segment. A trailing group
        // with fewer than four floats is ignored.
        for (int i = 0; i < size / 4; i++) {
            final int index = start + i * 4;

            float x0 = xy[index + 0];
            float y0 = xy[index + 1];
            float x1 = xy[index + 2];
            float y1 = xy[index + 3];

            path.moveTo(x0, y0);
            path.lineTo(x1, y1);
        }

        canvas.drawPath(path, (Paint) b);

        path.rewind();
    }

    @Override
    public final void drawPolyline(Canvas canvas, float[] xy, int start, int size) {
        // The first point is read unconditionally, so at least one point (two floats) must be
        // supplied.
        float x = xy[start + 0];
        float y = xy[start + 1];

        path.moveTo(x, y);

        // Starts at the second point, since the first was the moveTo. A size of 6 adds lineTo for
        // points 1 and 2.
        for (int i = 1; i < size / 2; i++) {
            final int index = start + i * 2;
            x = xy[index + 0];
            y = xy[index + 1];

            path.lineTo(x, y);
        }

        canvas.drawPath(path, (Paint) b);

        path.rewind();
    }

    @Override
    public final void drawRect(Canvas canvas, float left, float top, float right, float bottom) {
        Path rectPath = path;
        rectPath.addRect(left, top, right, bottom, Path.Direction.CW);
        canvas.drawPath(rectPath, (Paint) b);
        rectPath.rewind();
    }
}
