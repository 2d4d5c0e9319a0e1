/*
 * Declares an axis renderer that joins style visiting, animation, refresh and lifecycle roles.
 */
package chart.axis;

import app.debug.Refreshable;
import app.render.StyleVisitor;
import component.AnimationTarget;
import chart.core.Lifecycle;

public interface AxisRenderer extends StyleVisitor, AnimationTarget, Refreshable, Lifecycle {

}
