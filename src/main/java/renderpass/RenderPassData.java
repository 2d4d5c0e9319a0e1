package renderpass;

import app.util3.Size;
import charting.ChartAxis;

/**
 * What a series computed for one draw pass: the axes and size it was computed for. Subclasses add
 * the pixel coordinates.
 */
public abstract class RenderPassData {
    private ChartAxis xChartAxis;
    private ChartAxis yChartAxis;
    private Size size;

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
}
