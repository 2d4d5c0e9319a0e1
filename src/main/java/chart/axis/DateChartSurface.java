package chart.axis;

import android.content.Context;

import app.chart.data.DoubleRange;
import app.chart.ticks.LinearTickMarkCalculator;
import chart.ranges.NumericRangeCalculator;
import charting.ChartAxis;

/**
 * The mini chart's date axis: a category axis over bar indexes, labelled with the bars' dates by the
 * label provider it is given. It starts on range 0 to 10 with linear ticks.
 */
public final class DateChartSurface extends ChartAxisBase {
    public DateChartSurface(Context context) {
        super(new DoubleRange(0.0D, 10.0D), new AxisPanel(context));
        NumericRangeCalculator range = new NumericRangeCalculator();
        detachChild(this, this.rangeCalculator);
        this.rangeCalculator = range;
        attachChild(this, range);
        LinearTickMarkCalculator calculator = new LinearTickMarkCalculator();
        detachChild(this, this.tickCalculator);
        this.tickCalculator = calculator;
        attachChild(this, calculator);
        // Labels are the dates of the points (in the axis' date pattern) until the chart sets another provider.
        setLabelFormatter(new chart.labels.DefaultLabelFormatter());
    }

    @Override
    public void clearRangeState() {
    }

    /** A linear calculator over point indexes: the series place their points by index on this axis. */
    @Override
    public ChartAxis createCalculator(AxisFlags flags, double min, double max) {
        return new com.scichart.charting.numerics.coordinateCalculators.LinearCoordinateCalculator(flags.startIndex, min, max, flags.isInverted, flags.endIndex, true);
    }

    /** The smallest visible min a range change may bring. */
    public void setMinimalZoom(double zoom) {
        this.minimalZoom = Double.valueOf(zoom);
    }
}
