/*
 * Draws one line through the stored position on the overlay, using the PaintModifier chart's
 * paint, and only while that chart's enabled3 flag is set.
 */
package app.chart.cursor;

import android.graphics.Canvas;
import android.graphics.Path;

import app.chart.modifiers.PaintModifier;
import chart.axis.AxisContext;

public final class VerticalLineModifier extends OverlayModifier {

    public final Path path;

    public VerticalLineModifier() {
        super(PaintModifier.class);
        this.path = new Path();
    }

    @Override
    public final void drawOverlay(Canvas canvas) {

        if (!hasPosition()) {
            return;
        }

        AxisContext axis = ((PaintModifier)chart).getXAxis();
        // With no x axis or hidden ticks, the line is horizontal at y instead of vertical at x;
        // either way it spans the whole canvas.
        boolean xpos = axis != null && axis.isTickVisible();
        Path path;

        if (((PaintModifier)chart).enabled3) {
            path = this.path;
            if (xpos) {
                path.moveTo(position.x, 0);
                path.lineTo(position.x, canvas.getHeight());
            }
            else {
                path.moveTo(0, position.y);
                path.lineTo(canvas.getWidth(), position.y);
            }
            canvas.drawPath(path, ((PaintModifier)chart).paint);
            path.rewind();
        }
    }

}
