/*
 * Declares a single render method that takes a point series, two value lists, a resampling mode,
 * an integer range, three boolean flags, a count and a min/max pair.
 */
package app.resampling;

import com.scichart.data.model.Point2DSeries;

import app.chart.data.NumericList;
import app.chart.data.ComparableSciList;
import app.chart.data.IntegerRange;

import app.chart.numerics.ResamplingMode;

public interface SeriesRenderer {
    void render(Point2DSeries point2DSeries, ComparableSciList comparableSciList, NumericList numericList, ResamplingMode resamplingMode, IntegerRange integerRange, boolean categoryAxis, boolean sorted, boolean evenlySpaced, int count, double min, double max);
}
