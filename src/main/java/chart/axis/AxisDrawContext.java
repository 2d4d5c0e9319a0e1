package chart.axis;

import annotations.ShapeHost;

/**
 * Axis drawing context that adds nothing to ShapeHost.
 */
public interface AxisDrawContext extends ShapeHost {


}
