/*
 * Formats a marker value as the info's cursorLabel, or null without info.
 */
package annotations;

import chart.axis.CursorLabelProvider;

public final class AxisValueFormatter implements LabelProvider {
    @Override
    public CharSequence format(CursorLabelProvider axisInfo) {
        return axisInfo != null
                ? axisInfo.cursorLabel
                : null;
    }
}
