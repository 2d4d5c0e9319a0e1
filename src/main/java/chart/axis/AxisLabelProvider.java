/*
 * Declares a recyclable label provider that holds a value and its owning axis.
 */
package chart.axis;

import chart.core.Recyclable;

public interface AxisLabelProvider extends Recyclable {

    void setValue(Comparable value);

    AxisContext getAxis();

    void setShowFormatCursorLabel(boolean showFormatCursorLabel);
}
