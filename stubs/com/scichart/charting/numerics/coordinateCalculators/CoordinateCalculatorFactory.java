// Stand-in for the SciChart library (com.scichart), which can't be had here.
package com.scichart.charting.numerics.coordinateCalculators;

import chart.axis.AxisFlags;
import charting.ChartAxis;

/** Makes an axis' coordinate calculator from what the axis tells it. */
public final class CoordinateCalculatorFactory {
    /** A linear calculator over the axis length, oriented and offset as the flags say. */
    public static ChartAxis create(AxisFlags flags, double min, double max) {
        return new LinearCoordinateCalculator(flags.startIndex, min, max, flags.isInverted, flags.endIndex);
    }
}
