/*
 * Declares the full contract of a chart axis as renderers and label layouts see it. It joins the
 * series context, styling, rendering, hit testing, layout, visiting and refresh roles, and adds
 * label formatting, orientation, visible range, tick counts and layout passes. AxisRendererSwitch
 * reads getOrientation and isTickVisible to choose a label layout. It then calls prepareLayout,
 * updateLayout, applyLayout and invalidateLayout in that order. The label layouts read isClipped,
 * getOffset and getValuesModifier to place their boxes.
 */
package chart.axis;

import android.graphics.RectF;

import app.cache.ListHolder;
import app.chart2.ChartSurface;
import charting.ChartAxis;
import app.cache.WebViewFactoryAdapter;
import app.chart.data.Range;
import app.debug.Refreshable;
import app.debug.Visitor;
import app.display.LockManager;
import app.render.StyleVisitor;
import chart.common.ClipMode;
import chart.core.HitTarget;
import app.component.Layoutable;
import chart.layout.LayoutBox;
import java.util.HashMap;

public interface AxisContext extends AxisSeriesContext, StyleVisitor, Renderer, HitTarget, Layoutable, Visitor, LayoutBox,
        Refreshable
{
    ListHolder getLabelStyle();

    LabelPosition getLabelAlignment();

    /**
     * AxisRendererSwitch switches on this value, and each constant it handles maps to one label
     * layout.
     */
    LabelOrientation getOrientation();

    void updateLayout();

    AxisDrawContext getRenderContext();

    Range getRangeForMap(HashMap data);

    void setOrientation(int orientation);

    void setPrimaryAxis(boolean primaryAxis);

    void setVisibleRange(double min, double max);

    LabelPadding getLabelPadding();

    LayoutBounds getRenderer();

    boolean isPrimaryAxis();

    boolean isLabelsVisible();

    boolean isAutoRange();

    /**
     * When true, HorizontalLabelLayout and VerticalLabelLayout shift each label box back inside
     * the axis length so it does not run past an edge.
     */
    boolean isClipped();

    boolean isTickVisible();

    boolean isFlipped();

    void setLabelsVisible(boolean labelsVisible);

    LockManager getTheme();

    WebViewFactoryAdapter getStyle();

    CursorLabelProvider toDataValue(Comparable value);

    CharSequence formatLabel(Comparable value);

    CharSequence formatValue(Comparable value);

    void setLabelPosition(float value, ClipMode popupSize);

    void setTickPosition(float value, ClipMode popupSize);

    /**
     * Subtracted from each tick pixel position before a label box is centred on it.
     */
    int getOffset();

    int getLabelCount();

    int getMajorTickCount();

    void prepareLayout();

    void applyLayout();

    void invalidateLayout();

    void resetLabels();

    void reset();

    boolean isVisible();

    Range getVisibleRange();

    /** The axis view's bounds in the surface's coordinates. */
    void computeBounds(RectF bounds, ChartSurface surface);

    /** Rebuilds the coordinate calculator from the axis' size, offset and orientation. */
    void updateRenderState();

    void setLayoutBounds(int left, int top, int right, int bottom);

    ChartAxis calculateCoordinates(Range range);

    /** Marks the data and visible ranges for recomputing. */
    void invalidateCalculator();

    void onDataChanged();

    void onSeriesChanged();

    void onViewportChanged();

    void clearRangeState();

    boolean isAutoTicks();

    int getMaxTickCount();

    int getMinorTickCount();

    Comparable getMajorDelta();

    Comparable getMinorDelta();
}
