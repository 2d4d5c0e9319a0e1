/*
 * A combined contract of chart-surface control and animation target, with no members of its own.
 */
package app.lifecycle;

import component.AnimationTarget;

import app.chart2.ChartSurfaceControl;

public interface ManagedComponent extends ChartSurfaceControl, AnimationTarget {
}
