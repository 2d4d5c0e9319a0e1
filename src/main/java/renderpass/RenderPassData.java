package renderpass;

import app.display.LockManager;
import app.series.SeriesData;
import app.util3.Size;
import charting.ChartAxis;

/**
 * What a series computed for one draw pass: the axes and size it was computed for, whether its
 * x values ascend, and whether it is ready to draw. Subclasses add the pixel coordinates. Reads
 * and writes go under getLock.
 */
public abstract class RenderPassData {
    private final LockManager lock = new LockManager();
    private ChartAxis xChartAxis;
    private ChartAxis yChartAxis;
    private Size size;
    private boolean valid;
    public boolean xSorted;

    public void updateTransform(ChartAxis xChartAxis, ChartAxis yChartAxis, Size size) {
        this.xChartAxis = xChartAxis;
        this.yChartAxis = yChartAxis;
        this.size = size;
    }

    public final ChartAxis getXChartAxis() {
        return xChartAxis;
    }

    public final ChartAxis getYChartAxis() {
        return yChartAxis;
    }

    public final Size getSize() {
        return size;
    }

    public final LockManager getLock() {
        return lock;
    }

    /** The data series' x order, as the hit tests need it to search the x pixels. */
    public final void setAutoRange(boolean xSorted) {
        this.xSorted = xSorted;
    }

    /** The last step of a pass that worked: the data now stands for this series. */
    public final void setSource(SeriesData dataSeries) {
        toPixels();
        valid = true;
    }

    /** The kept points' pixels from their values, for the subclasses whose series resample only the values. */
    public void toPixels() {
    }

    public final boolean isValid() {
        return valid;
    }

    /** The x axis is vertical (its calculator is not horizontal): x and y pixels are exchanged. */
    public final boolean isVerticalChart() {
        return xChartAxis != null && !xChartAxis.isAutoRange();
    }

    /** A pass can run for a data series that has values and an x axis calculator. */
    public final boolean canRender(SeriesData dataSeries, ChartAxis xChartAxis) {
        return dataSeries != null && dataSeries.hasValues() && xChartAxis != null;
    }

    /** Drops the computed points; the next pass must compute them again. */
    public void clear() {
        valid = false;
    }

    /** As clear, and forgets the axes and size, so the next pass runs whatever changed. */
    public final void reset() {
        clear();
        updateTransform(null, null, null);
    }
}
