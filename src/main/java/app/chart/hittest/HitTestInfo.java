/*
 * Carries one touch through the hit testers: point, hit distance, indexes and result flags.
 */
package app.chart.hittest;

import android.graphics.PointF;

import component.Clearable;

public final class HitTestInfo implements Clearable {
    public final PointF point = new PointF();
    public float hitDistance;
    public int pointIndex;
    public int seriesIndex;
    public boolean selected;
    public boolean handled;
    public boolean done;

    @Override
    public final void clear() {
        // A cleared info has done set, which makes InterpolatingLineHitTester.update return before
        // interpolating.
        done = true;
        point.set(Float.NaN, Float.NaN);
        hitDistance = Float.NaN;
        pointIndex = -1;
        seriesIndex = -1;
        selected = false;
        handled = false;
    }
}
