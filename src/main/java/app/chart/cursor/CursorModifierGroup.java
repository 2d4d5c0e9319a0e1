/*
 * Moves the axis cursor labels to follow a touch point. For each cursor in xCursors, and in
 * yCursors when leave is true, moveCursor maps the point into the axis layout, converts the
 * coordinate to an axis value and places the label through the shared TooltipPositioner. Points
 * outside the layout take the same acceptRight step that resetAxes applies to every cursor. Both
 * cursor lists are constructed with this object, whose apply builds an AxisCursorLabel for each
 * AxisContext.
 */
package app.chart.cursor;

import android.content.Context;
import android.graphics.PointF;

import app.chart.modifiers.PaintModifier;
import app.util.DemoModeContent;
import ui.layout.SelectableLayout;
import app.util3.Projection;
import chart.axis.AxisBuilder;
import chart.axis.AxisContext;
import chart.axis.AxisCursorLabel;
import chart.axis.CursorLabelProvider;
import charting.ChartAxis;
import app.cache.ListHolder;
import observable.ObservableArrayList;
import observable.ProjectedReadOnlyList;
import theme.Theme;
import theme.ThemeManager;

public final class CursorModifierGroup extends BaseModifier implements Projection {

    public final ProjectedReadOnlyList xCursors = new ProjectedReadOnlyList(this);
    public final ProjectedReadOnlyList yCursors = new ProjectedReadOnlyList(this);
    public final PointF tempPoint = new PointF();
    public final TooltipPositioner tooltipPositioner = new TooltipPositioner();
    public ObservableArrayList xSeries;
    public ObservableArrayList ySeries;

    public CursorModifierGroup(Class seriesType) {
        super(seriesType);
    }

    public final void resetAxes() {
        for (AxisBuilder axis : (Iterable<AxisBuilder>) xCursors) {
            axis.acceptRight(axis.getAxis().getRenderContext());
        }
        for (AxisBuilder axis : (Iterable<AxisBuilder>) yCursors) {
            axis.acceptRight(axis.getAxis().getRenderContext());
        }
    }

    public final void moveCursors(PointF pos, boolean leave) {
        // Nothing moves unless the group is attached and enabled. x cursors follow every call,
        // while y cursors follow only when leave is true.
        if (isAttached() && enabled) {
            for (AxisBuilder axis : (Iterable<AxisBuilder>) xCursors) {
                moveCursor(axis, pos);
            }
            if (leave) {
                for (AxisBuilder axis : (Iterable<AxisBuilder>) yCursors) {
                    moveCursor(axis, pos);
                }
            }
        }
    }

    public final void moveCursor(AxisBuilder axis, PointF pos) {

        TooltipPositioner positioner = tooltipPositioner;
        AxisContext axisContext = axis.getAxis();
        PointF point = this.tempPoint;
        ChartAxis chartAxis;
        boolean time;
        double value;
        float loc;

        // The scratch point is copied from pos, so the mapping into the axis layout works on a
        // copy rather than on the caller's point.
        point.set(pos);
        ((SelectableLayout) chart.getModifierSurface()).placeAt(point, axisContext);

        // The cursor is shown only while the point lies within the axis layout
        time = (loc = (chartAxis = axisContext.getCurrentCalculator()).isAutoRange() ? point.x : point.y)
                <= (axisContext.isTickVisible() ? axisContext.getLayoutWidth() : axisContext.getLayoutHeight())
                && loc >= 0;

        // Example: with auto range and visible ticks, the x coordinate is checked against the
        // layout width. On a layout 300 wide, x = 120 is shown, and x = 320 or x = -5 is not.
        // Without visible ticks the bound is the layout height.
        if (time) {

            // The pixel coordinate becomes an axis value through the current calculator.
            value = chartAxis.toValue(loc);

            if (chart instanceof PaintModifier) {
                axis.setShowFormatCursorLabel(((PaintModifier)chart).showFormatCursorLabel);
            }

            axis.setValue(value);
            axis.acceptLeft(axis.getAxis().getRenderContext());

            // The positioner carries axis and loc only while setStyle runs. The finally block
            // clears axis even if setStyle throws, so no axis is held between calls.
            try {
                positioner.axis = axisContext;
                positioner.position = loc;
                axis.setStyle(positioner);
            }
            finally {
                positioner.axis = null;
            }
        }
        else {
            // Outside the layout the cursor gets the same acceptRight step that resetAxes uses.
            axis.acceptRight(axisContext.getRenderContext());
        }
    }

    @Override
    public final void onThemeReady(Theme theme) {
        for (AxisBuilder axis : (Iterable<AxisBuilder>) xCursors) {
            axis.onThemeReady(theme);
        }
        for (AxisBuilder axis : (Iterable<AxisBuilder>) yCursors) {
            axis.onThemeReady(theme);
        }
    }

    @Override
    public final void onUpdate(PointF pos, boolean leave) {
        position.set(pos);
        moveCursors(pos, leave);
    }

    @Override
    public final void onStart(PointF pos, boolean leave) {
        position.set(pos);
        moveCursors(pos, leave);
    }

    @Override
    public final void onEnd(PointF pos, boolean leave) {
        position.set(pos);
        // The position is kept but every cursor is reset; stop also clears the position.
        resetAxes();
    }

    @Override
    public final void stop() {
        resetPosition();
        resetAxes();
    }

    /**
     * Builds the label for one AxisContext. The label style's target supplies both the context and
     * the provider, and the new label is themed at once from the surface's cached theme. The
     * context is checked for null only after the provider is built.
     */
    @Override
    public final Object apply(Object arg) {
        ListHolder labelStyle = ((AxisContext) arg).getLabelStyle();
        Context context = ((AxisContext) labelStyle.target).getContext();
        CursorLabelProvider provider = new CursorLabelProvider((AxisContext) labelStyle.target);
        DemoModeContent.requireNonNull(context, "context");
        AxisCursorLabel label = new AxisCursorLabel(context, provider);
        label.onThemeReady(ThemeManager.getCachedTheme(theme.getTheme()));
        return label;
    }

}
