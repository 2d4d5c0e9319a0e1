/*
 * Draws a line annotation as one stroked segment, first clipping its endpoints to the view's own
 * rectangle with outcode clipping. applyStroke prepares the shared Paint. drawStroke rebuilds the
 * reusable Path on each call and rewinds it afterwards, so the Path holds nothing between draws.
 */
package annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.media.session.MultiCallback;

import app.render.StrokeStyle;

public class ClippedLineView extends LineAnnotationView {

    public final Paint paint = new Paint();
    public final MultiCallback clipper = new MultiCallback(19, new RectF());
    public final Path path = new Path();

    public ClippedLineView(Context context) {
        super(context);
    }

    @Override
    public void applyStroke(StrokeStyle ss) {
        if (ss != null)
            ss.applyStroke(this.paint);
        else
            this.paint.setColor(Color.TRANSPARENT);
    }

    /* 画一个描边*/
    @Override
    public void drawStroke(Canvas canvas, PointF start, PointF end) {
            /* 测试线是否在视图中 */
        ((RectF) this.clipper.target).set(0, 0, getWidth(), getHeight());
        // The target rectangle is reset to the current view size just above, so clipping follows
        // resizes; a zero code for both ends means no clipping.
        byte b0 = this.clipper.computeOutcode(start.x, start.y);
        byte b1 = this.clipper.computeOutcode(end.x, end.y);
        if (b0 != 0 || b1 != 0) {
                /* 将线夹到视图内 */
            double x0 = start.x;
            double y0 = start.y;
            double x1 = end.x;
            double y1 = end.y;

            // Loops while some endpoint is outside but the two codes share no edge bit. Each pass
            // moves one outside endpoint onto an edge, checked in the order top, bottom, right,
            // left, using the original endpoints, which stay on the same line.
            while((b0 | b1) != 0 && (b0 & b1) == 0) {
                double x, y;
                byte code = b0 != 0 ? b0 : b1;
                /* 与边缘相交 */
                if ((code & 8) != 0) {
                    y = ((RectF) this.clipper.target).top;
                    x = x0 + (x1 - x0) * (y - y0) / (y1 - y0);
                } else if ((code & 4) != 0) {
                    y = ((RectF) this.clipper.target).bottom;
                    x = x0 + (x1 - x0) * (y - y0) / (y1 - y0);
                } else if ((code & 2) != 0) {
                    x = ((RectF) this.clipper.target).right;
                    y = y0 + (y1 - y0) * (x - x0) / (x1 - x0);
                } else if ((code & 1) != 0) {
                    // For example, in a 100 by 100 view with start (-50, 50) and end (50, 50), the
                    // left edge gives x = 0 and y = 50 + 0 * 50 / 100 = 50.
                    x = ((RectF) this.clipper.target).left;
                    y = y0 + (y1 - y0) * (x - x0) / (x1 - x0);
                } else {
                    x = Double.NaN;
                    y = Double.NaN;
                }
                float fx = (float) x;
                float fy = (float) y;
                // The clipped point is written back into the caller's PointF, and its code is
                // recomputed so the loop can end.
                if (code == b0) {
                    start.set(fx, fy);
                    b0 = this.clipper.computeOutcode(fx, fy);
                } else {
                    end.set(fx, fy);
                    b1 = this.clipper.computeOutcode(fx, fy);
                }
            }
        }
            /* 画剪切线*/
        Path path = this.path;
        path.moveTo(start.x, start.y);
        path.lineTo(end.x, end.y);
        canvas.drawPath(path, this.paint);
        path.rewind();
    }
}
