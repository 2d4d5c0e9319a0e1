/*
 * Holds display metrics, an alpha flag fixed at true, and a scale starting at 1. setDimension
 * converts a dp value to pixels (2 dp at density 3 gives 6) and returns itself as a PaintBuilder
 * for chaining.
 */
package app.layout2;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public abstract class DimensionBuilder {
    public final boolean alphaEnabled;
    public final DisplayMetrics metrics;
    public float scale;

    public DimensionBuilder(DisplayMetrics displayMetrics) {
        this.alphaEnabled = true;
        this.scale = 1.0f;
        this.metrics = displayMetrics;
    }

    public final PaintBuilder setDimension(float f) {
        this.scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, this.metrics);
        return (PaintBuilder) this;
    }
}
