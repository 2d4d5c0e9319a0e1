package chart.ranges;

import java.util.HashMap;

import app.chart.data.Range;
import app.chart.data.RangeFactory;
import app.chart2.ChartSurface;
import chart.axes.SeriesCollection;
import chart.axis.AxisContext;
import chart.axis.ChartBase;
import chart.render.ChartSeries;
import charting.ChartAxis;
import component.AnimationTarget;
import component.ComponentHost;

/**
 * An axis' data range over the chart's series: x values for an axis that holds them (computeFlipped),
 * y values inside the x axes' current ranges otherwise (computeNormal). calculate makes the range the
 * axis shows when it ranges itself: the data range grown by the axis' growBy fractions.
 */
public class RangeCalculator implements AnimationTarget {
    public AxisContext axis;
    public ChartSurface surface;
    public boolean rangeDirty = true;
    public boolean valueDirty = true;
    /** The data range. */
    public Range range;
    /** The range calculate made. */
    public Range cachedRange;

    @Override
    public void attach(ComponentHost host) {
        axis = (AxisContext) host.getService(AxisContext.class);
        surface = (ChartSurface) host.getService(ChartSurface.class);
        range = RangeFactory.copy(((ChartBase) axis).zoomRange);
        cachedRange = RangeFactory.copy(range);
        rangeDirty = true;
        valueDirty = true;
    }

    @Override
    public void detach() {
        axis = null;
        surface = null;
    }

    @Override
    public boolean isAttached() {
        return axis != null;
    }

    /** The x range of the visible series on this axis. */
    public final void computeFlipped(SeriesCollection series) {
        boolean found = false;
        for (int i = 0, n = series.size(); i < n; i++) {
            ChartSeries s = (ChartSeries) series.get(i);
            if (s.hasDataSeries() && s.isVisible() && axis.getAxisId().equals(s.getXAxisId())) {
                // On a category axis (point indexes) the range is the series' indexes 0..count-1.
                ChartAxis calc = axis.getCurrentCalculator();
                found = union(calc != null && calc.isCategoryAxis() ? new app.chart.data.DoubleRange(0.0, s.getDataSeries().getCount() - 1.0) : s.getTransformer(), found);
            }
        }
    }

    /** The y range of the visible series on this axis, each inside its x axis' current range. */
    public final void computeNormal(SeriesCollection series) {
        boolean found = false;
        for (int i = 0, n = series.size(); i < n; i++) {
            ChartSeries s = (ChartSeries) series.get(i);
            AxisContext xAxis;
            if (s.hasDataSeries() && s.isVisible() && axis.getAxisId().equals(s.getYAxisId())
                    && (xAxis = s.getXAxis()) != null && xAxis.getCurrentCalculator() != null) {
                found = union(s.getTransformerFor(xAxis.getCurrentCalculator()), found);
            }
        }
    }

    /** The y range of the visible series on this axis inside the x ranges of the map (x axis id to its ChartAxis). */
    public Range getRangeForMap(HashMap map) {
        boolean found = false;
        SeriesCollection series = surface.getRenderableSeries();
        for (int i = 0, n = series.size(); i < n; i++) {
            ChartSeries s = (ChartSeries) series.get(i);
            ChartAxis x = (ChartAxis) map.get(s.getXAxisId());
            if (x != null && s.hasDataSeries() && s.isVisible() && axis.getAxisId().equals(s.getYAxisId())) {
                found = union(s.getTransformerFor(x), found);
            }
        }
        // The data range now holds the windowed range: the next getCachedRange recomputes it.
        rangeDirty = true;
        return RangeFactory.copy(range);
    }

    /** Recomputes the data range when asked to or when it is stale, then grows it by the axis' growBy. */
    public void calculate(boolean force) {
        if (force || rangeDirty) {
            rangeDirty = true;
            axis.getCachedRange();
        }
        Range result = RangeFactory.copy(range);
        Range growBy = ((ChartBase) axis).growBy;
        if (growBy != null && result.isValid()) {
            double span = result.getMaxDouble() - result.getMinDouble();
            result.setRangeDouble(result.getMinDouble() - span * growBy.getMinDouble(), result.getMaxDouble() + span * growBy.getMaxDouble());
        }
        cachedRange = result;
    }

    private boolean union(Range other, boolean found) {
        if (other == null || !other.isValid()) {
            return found;
        }
        if (!found) {
            range.setRange(other.getMinValue(), other.getMax());
        } else {
            Comparable min = other.getMinValue().compareTo(range.getMinValue()) < 0 ? other.getMinValue() : range.getMinValue();
            Comparable max = other.getMax().compareTo(range.getMax()) > 0 ? other.getMax() : range.getMax();
            range.setRange(min, max);
        }
        return true;
    }
}
