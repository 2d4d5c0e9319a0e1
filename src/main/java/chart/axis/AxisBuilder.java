/*
 * Declares an axis builder that can be visited, supplies axis labels and takes a theme.
 */
package chart.axis;

import app.chart2.Visitable;
import app.chart.cursor.TooltipPositioner;
import theme.ThemeConsumer;

public interface AxisBuilder extends Visitable, AxisLabelProvider, ThemeConsumer {


    void setStyle(TooltipPositioner style);

}
