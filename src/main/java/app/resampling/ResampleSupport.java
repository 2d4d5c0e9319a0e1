package app.resampling;

import app.chart.data.IntegerRange;
import app.chart.numerics.ResamplingMode;

public abstract class ResampleSupport implements SeriesRenderer {

    // resampling pays off only when a mode is set and there are more than four points per pixel
    public static boolean needsResampling(ResamplingMode resamplingMode, IntegerRange indexRange, int width) {
        // Both bounds are inclusive, so 0..3999 on width 1000 gives 4000 points, which is not
        // resampled.
        int span = ((Integer) indexRange.max).intValue() - ((Integer) indexRange.min).intValue();
        return resamplingMode != ResamplingMode.None && span + 1 > width * 4;
    }
}
