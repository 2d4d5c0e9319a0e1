/*
 * Hit target, annotation surface and layout box with no members of its own.
 */
package app.chart2;

import app.component.AnnotationSurface;
import chart.core.HitTarget;

import chart.layout.LayoutBox;

public interface ModifierSurface extends HitTarget, AnnotationSurface, LayoutBox {
}
