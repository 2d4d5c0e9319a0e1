package chart.axis;

import android.content.Context;

import app.chart.data.DoubleRange;
import app.chart.ticks.LinearTickMarkCalculator;

/**
 * The mini chart's date axis: a numeric axis over bar indexes, labelled with the bars' dates by the
 * label provider it is given. It starts on range 0 to 10 with linear ticks.
 */
public final class DateChartSurface extends NumericAxisBase {
    public DateChartSurface(Context context) {
        super(new DoubleRange(0.0D, 10.0D), new AxisPanel(context));
        LinearTickMarkCalculator calculator = new LinearTickMarkCalculator();
        detachChild(this, this.tickCalculator);
        this.tickCalculator = calculator;
        attachChild(this, calculator);
        // Labels are the dates of the points (in the axis' date pattern) until the chart sets another provider.
        setLabelFormatter(new chart.labels.DefaultLabelFormatter());
    }

    /** The smallest visible min a range change may bring. */
    public void setMinimalZoom(double zoom) {
        this.minimalZoom = Double.valueOf(zoom);
    }
}
