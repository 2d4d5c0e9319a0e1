/*
 * Strokes a given path with a fixed, wide, translucent red paint.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class StrokePathRenderer implements PathDrawer {

    public final Paint  strokePaint;

    public StrokePathRenderer() {
        super();
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        // Red at 0.4 alpha with a 20-pixel width draws a broad, see-through band.
        strokePaint.setColor(android.support.v4.media.CompatUtils.withAlpha(Color.RED, 0.4F));
        strokePaint.setStrokeWidth(20);
    }

    @Override
    public void draw(Canvas c, Path p) {
        c.drawPath(p, strokePaint);
    }
}
