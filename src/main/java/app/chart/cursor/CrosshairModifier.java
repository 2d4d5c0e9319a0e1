/*
 * Draws a crosshair on the overlay: a full-height vertical line and a full-width horizontal line
 * through the stored position, using the chart's tooltipPaint.
 */
package app.chart.cursor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.modifiers.CursorTooltipModifier;

public final class CrosshairModifier extends OverlayModifier {

    public final Path path;

    public CrosshairModifier() {
        super(CursorTooltipModifier.class);
        this.path = new Path();
    }

    @Override
    public final void drawOverlay(Canvas canvas) {

        if (!hasPosition()) {
            return;
        }

        float x = position.x, y = position.y;
        Paint paint = ((CursorTooltipModifier)chart).tooltipPaint;
        Path path = this.path;

        path.moveTo(x, 0);
        path.lineTo(x, canvas.getHeight());

        path.moveTo(0, y);
        path.lineTo(canvas.getWidth(), y);

        canvas.drawPath(path, paint);

        // rewind empties the reused path after drawing, so the next frame does not redraw old
        // lines.
        path.rewind();
    }

}
