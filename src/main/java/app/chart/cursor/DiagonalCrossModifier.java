/*
 * Draws a small diagonal cross centred on the stored position, using the HitTestModifier chart's
 * paint; the cross's half size is computed from density units at attach time.
 */
package app.chart.cursor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.modifiers.HitTestModifier;
import app.display.DensityUnits;
import component.ComponentHost;

public final class DiagonalCrossModifier extends OverlayModifier {

    public final Path path;

    public float halfSize;

    public DiagonalCrossModifier() {
        super(HitTestModifier.class);
        this.path = new Path();
    }

    @Override
    public final void attach(ComponentHost services) {
        super.attach(services);
        // Five density-independent units are converted to pixels; halfSize stays 0 until attach
        // runs.
        halfSize = ((DensityUnits)services.getService(DensityUnits.class)).toPx(5.0F);
    }

    @Override
    public final void drawOverlay(Canvas canvas) {

        if (!hasPosition()) {
            return;
        }

        float x = position.x, y = position.y;
        float half = halfSize;
        Paint paint = ((HitTestModifier)chart).paint;
        Path path = this.path;

        // Example: position (100, 50) with halfSize 10 gives strokes from (90, 40) to (110, 60)
        // and from (90, 60) to (110, 40).
        path.moveTo(x-half, y-half);
        path.lineTo(x+half, y+half);

        path.moveTo(x-half, y+half);
        path.lineTo(x+half, y-half);

        canvas.drawPath(path, paint);

        path.rewind();
    }

}
