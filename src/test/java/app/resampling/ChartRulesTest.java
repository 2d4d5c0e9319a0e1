/*
 * Checks FloatSeriesTracker as points arrive: its min, max and slice range, and its sorted and
 * evenly spaced flags, which stay broken once broken until clear(). Also checks
 * ResampleSupport.needsResampling, which resamples only when a slice has more than four points per
 * pixel and the mode is not None.
 */
package app.resampling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chart.data.DoubleRange;
import app.chart.data.FloatSeriesTracker;
import app.chart.data.IntegerRange;
import app.chart.numerics.ResamplingMode;
import org.junit.Test;

/** Rules of a chart series as points arrive, and when a slice is worth resampling. */
public class ChartRulesTest {
    /**
     * Appends one value at a time, so the per-point flag checks run on each call.
     */
    private static FloatSeriesTracker series(float... values) {
        FloatSeriesTracker s = new FloatSeriesTracker();
        for (float v : values) {
            s.appendValue(v);
        }
        return s;
    }

    /**
     * Builds an IntegerRange whose bounds are both inclusive.
     */
    private static IntegerRange ix(int min, int max) {
        IntegerRange r = new IntegerRange();
        r.setRange(min, max);
        return r;
    }

    @Test
    public void appendedPointsGiveMinMaxAndSliceRange() {
        // 20 points pass the 16-wide unrolled loops, so both their body and their tail count.
        float[] values = new float[20];
        for (int i = 0; i < values.length; i++) {
            // For example, i = 2 gives 14 − 5 = 9, i = 3 gives 21 % 20 − 5 = −4, and i = 4 gives
            // 28 % 20 − 5 = 3.
            values[i] = (i * 7) % 20 - 5f;
        }
        values[17] = -9f;
        // Putting the extremes at indices 17 and 18 places them in the loop's tail, past the first
        // 16.
        values[18] = 42f;
        FloatSeriesTracker s = new FloatSeriesTracker();
        // The count argument says how many array elements to take; all 20 are used.
        s.appendArray(values, values.length);
        // getMin and getMax return a boxed value, so the cast picks the float overload of
        // assertEquals.
        assertEquals(-9f, (Float) s.getMin(), 0f);
        assertEquals(42f, (Float) s.getMax(), 0f);

        DoubleRange range = new DoubleRange();
        s.applyRange(2, 5, range); // indices 2..4 only: 9, -4, 3
        assertEquals(-4d, range.getMinDouble(), 0d);
        assertEquals(9d, range.getMaxDouble(), 0d);
    }

    @Test
    public void appendsKeepSortedAndEvenSpacingUntilBroken() {
        FloatSeriesTracker even = series(1f, 2f, 3f, 4f);
        assertTrue(even.isSorted());
        assertTrue(even.isEvenlySpaced());

        // 1, 2, 4 rises by 1 then by 2, so it is still sorted but no longer evenly spaced.
        FloatSeriesTracker uneven = series(1f, 2f, 4f);
        assertTrue(uneven.isSorted());
        assertFalse(uneven.isEvenlySpaced());

        FloatSeriesTracker backwards = series(1f, 2f, 3f, 2.5f);
        assertFalse(backwards.isSorted());
        backwards.appendValue(10f); // once unsorted, a later ascending point does not restore it
        assertFalse(backwards.isSorted());

        // clear() resets the flags along with the data, so a single new point counts as sorted.
        backwards.clear();
        backwards.appendValue(0f);
        assertTrue(backwards.isSorted());
    }

    @Test
    public void resamplesOnlyAboveFourPointsPerPixelAndNeverInModeNone() {
        // Bounds are inclusive: 0..3999 is 4000 points, exactly four per pixel on width 1000.
        assertFalse(ResampleSupport.needsResampling(ResamplingMode.MinMax, ix(0, 3999), 1000));
        // 0..4000 is 4001 points, just over 4 per pixel.
        assertTrue(ResampleSupport.needsResampling(ResamplingMode.MinMax, ix(0, 4000), 1000));
        // Auto resamples on the same ratio: 10..4010 is also 4001 points.
        assertTrue(ResampleSupport.needsResampling(ResamplingMode.Auto, ix(10, 4010), 1000));
        // Mode None never resamples, however many points there are.
        assertFalse(ResampleSupport.needsResampling(ResamplingMode.None, ix(0, 100000), 1000));
    }
}
