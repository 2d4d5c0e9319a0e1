/*
 * Declares a renderer that also animates, refreshes and has a lifecycle.
 */
package chart.axis;

import app.debug.Refreshable;
import component.AnimationTarget;
import chart.core.Lifecycle;

public interface CompositeRenderer extends Renderer, AnimationTarget, Refreshable, Lifecycle {

}
