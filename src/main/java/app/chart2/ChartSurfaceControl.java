package app.chart2;

import app.component.ComponentGroup;
import app.component.ControlComponent;

/**
 * Control whose timestamp, minimum and maximum are set as long values.
 */
public interface ChartSurfaceControl extends ComponentGroup, ControlComponent {
    void reset();

    void setTimestamp(long timestamp);

    void setMinimum(long timestamp);

    void setMaximum(long timestamp);
}
