package app.chart2;

import app.component.ComponentGroup;
import app.component.ControlComponent;

/**
 * Control that zooms all, the x or the y axes to their data extents over a duration in ms.
 */
public interface ChartSurfaceControl extends ComponentGroup, ControlComponent {
    void reset();

    void zoomExtents(long duration);

    void zoomExtentsX(long duration);

    void zoomExtentsY(long duration);
}
