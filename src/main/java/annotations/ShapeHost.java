/*
 * One type for a host that both holds annotations and reports its layout size.
 */
package annotations;

import chart.layout.LayoutBox;

import app.component.AnnotationSurface;

public interface ShapeHost extends AnnotationSurface, LayoutBox {}
