package chart.axis;

import annotations.ShapeHost;
import app.visuals.ContextHolder;

/**
 * Axis drawing context: a ShapeHost that has a context (the axis' view).
 */
public interface AxisDrawContext extends ShapeHost, ContextHolder {


}
