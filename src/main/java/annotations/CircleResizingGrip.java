/*
 * Draws a round grip as a fill followed by an outline and hit-tests it as a circle.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class CircleResizingGrip implements ResizeGrip {

    public final Paint strokePaint;
    public final Paint fillPaint;
    /**
     * Used both for drawing and for hit testing, so the touch area matches the drawn circle.
     */
    public final float radius;

    public CircleResizingGrip(float gripSide, float gripPositionRadius, int strokeColor, int fillColor) {
        super();
        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        // gripSide becomes the outline width.
        strokePaint.setStrokeWidth(gripSide);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        radius = gripPositionRadius;
    }

    @Override
    public boolean hitTest(float x, float y, float mx, float my) {
        // checks whether the point lies within the grip's radius
        mx -= x;
        my -= y;

        // The test is strict, so a point exactly on the radius misses; for example, radius 10 and
        // offset (6,8) gives distance 10, which is no hit.
        return (float) Math.sqrt(my * my + mx * mx) < radius;
    }

    @Override
    public void drawGrip(Canvas c, float x, float y) {
        // Fill first so the outline stays visible on top.
        c.drawCircle(x, y, radius, fillPaint);
        c.drawCircle(x, y, radius, strokePaint);
    }
}
