/*
 * Contract for the tooltip host view: an annotation surface that accepts themes and reports its
 * background colour.
 */
package app.chart.cursor;

import app.component.AnnotationSurface;
import theme.ThemeConsumer;

public interface TooltipContainer extends AnnotationSurface, ThemeConsumer {

    int getTooltipContainerBackgroundColor();

}
