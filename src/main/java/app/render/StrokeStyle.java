/*
 * Base for line styles, holding antialiasing, width and optional dash intervals, with subclasses
 * supplying the colour. applyStroke writes these into an Android Paint as a stroke with butt caps.
 * isVisible needs a positive width. equals and hashCode cover the three fields and require the
 * exact same class, so StyleCache can key paints on them.
 */
package app.render;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import androidx.fragment.app.DrawStyle;

import java.util.Arrays;

public abstract class StrokeStyle extends DrawStyle {
    public final boolean antiAlias;
    public final float strokeWidth;
    public final float[] dashIntervals;

    public StrokeStyle(boolean antiAlias, float strokeWidth) {
        this.antiAlias = antiAlias;
        this.strokeWidth = strokeWidth;
        this.dashIntervals = null;
    }

    public abstract int getColor();

    public final void applyStroke(Paint strokePaint) {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(getColor());
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(antiAlias);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        // Without intervals the Paint's path effect is left untouched, so any effect it already
        // holds stays.
        if (dashIntervals != null) {

            strokePaint.setPathEffect(new DashPathEffect(dashIntervals, 0));
        }
    }

    /** Dashed means at least one on/off pair of intervals (as PenDrawable reads them). */
    public final boolean isDashed() {
        return dashIntervals != null && dashIntervals.length >= 2;
    }

    @Override
    public boolean isVisible() {
        // Zero, negative and NaN widths all count as invisible.
        return strokeWidth > 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && getClass() == obj.getClass()) {
                StrokeStyle style = (StrokeStyle) obj;
                // The classes must match exactly, so two subclasses with the same fields are still
                // unequal.
                if (!(antiAlias == style.antiAlias && Float.compare(style.strokeWidth, strokeWidth) == 0 && Arrays.equals(dashIntervals, style.dashIntervals))) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i;
        int i2 = antiAlias ? 1 : 0;
        // For antiAlias true, width 2 and no dashes the hash is (31 + floatToIntBits(2f)) * 31.
        int floatToIntBits = (i2 * 31) + (strokeWidth != 0.0f ? Float.floatToIntBits(strokeWidth) : 0);
        float[] fArr = dashIntervals;
        if (fArr != null) {
            i = Arrays.hashCode(fArr);
        } else {

            i = 0;
        }
        return (floatToIntBits * 31) + i;
    }
}
