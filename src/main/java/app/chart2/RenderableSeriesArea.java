/*
 * Type joining hit testing, layout, annotation hosting and a layout box, declaring nothing itself.
 */
package app.chart2;

import app.component.AnnotationSurface;
import chart.core.HitTarget;
import app.component.Layoutable;

import chart.layout.LayoutBox;

public interface RenderableSeriesArea extends HitTarget, Layoutable, AnnotationSurface, LayoutBox {
}
