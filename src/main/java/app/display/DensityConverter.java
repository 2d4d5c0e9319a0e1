/*
 * Converts density-independent pixel values to whole screen pixels, using the display metrics
 * taken from the context's resources at construction.
 */
package app.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DensityConverter implements DensityUnits {
    public final DisplayMetrics metrics;

    public DensityConverter(Context context) {
        this.metrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public final int toPx(float value) {
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, this.metrics);
        // Rounds to the nearest pixel, so 1.5 pixels becomes 2.
        return Math.round(pixels);
    }
}
