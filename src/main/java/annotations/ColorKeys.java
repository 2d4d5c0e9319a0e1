package annotations;

import chart.axis.AxisContext;
import presentation.PresenterSource;

/** An annotation on a chart: its axes, its selection and editing state, and its renderer source. */
public interface ColorKeys {
    String getXAxisId();

    String getYAxisId();

    boolean isEditing();

    boolean isSelected();

    void setSelected(boolean selected);

    void setAxes(AxisContext xAxis, AxisContext yAxis);

    void setPresenterSource(PresenterSource source);
}
