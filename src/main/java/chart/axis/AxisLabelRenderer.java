package chart.axis;

import android.graphics.Rect;

import com.scichart.core.model.DoubleValues;

import java.util.ArrayList;

import app.chart.values.FloatValuesHolder;
import app.render.RenderStyleProvider;
import app.render.StyleCanvas;
import app.render.TextStyle;
import core.Component;

/**
 * An axis' tick labels and tick marks. A horizontal axis lays its labels out in a row and draws
 * its marks at the top or bottom edge, a vertical axis in a column with marks at the left or
 * right edge, as the label alignment says. measure formats the major tick values and sizes the
 * layer; layout places labels and marks in the axis rectangle.
 */
public final class AxisLabelRenderer extends AxisRendererBase implements AxisRenderer {
    /** Tick mark length in pixels. */
    public static final int TICK_SIZE = 6;
    public LabelSeriesBase labels;
    public LabelLayoutBase ticks;
    public final ArrayList texts = new ArrayList();

    @Override
    public void attachAxis(AxisContext axis) {
        LabelPosition position = axis.getLabelAlignment();
        if (axis.isTickVisible()) {
            labels = new VerticalLabelLayout();
            ticks = position == LabelPosition.Top ? new TopLabelLayout() : new BottomLabelLayout();
        } else {
            labels = new HorizontalLabelLayout();
            ticks = position == LabelPosition.Left ? new LeftLabelLayout() : new RightLabelLayout();
        }
    }

    @Override
    public void invalidate() {
        labels.dispose();
        ticks.dispose();
    }

    @Override
    public void releaseResources() {
        Component.releaseResource(labels);
        Component.releaseResource(ticks);
        labels = null;
        ticks = null;
    }

    /** Formats the major tick values in the axis' text style and sizes labels and marks. */
    public void measure() {
        DoubleValues values = axis.getTickCalculator().buffers.tickValues;
        texts.clear();
        for (int i = 0, n = values.size(); i < n; i++) {
            texts.add(axis.formatValue(Double.valueOf(values.get(i))));
        }
        TextStyle style = axis.getTextStyle();
        labels.textPaint.setTypeface(style.typeface);
        labels.textPaint.setColor(style.color);
        labels.textPaint.setTextSize(style.textSize);
        labels.textPaint.getFontMetricsInt(labels.fontMetrics);
        labels.dispose();
        labels.measureLabels(texts, labels.textPaint, labels.fontMetrics, axis.getLabelPadding());
        ticks.setOffset(TICK_SIZE);
    }

    /** The size across the axis: marks plus labels. */
    public int getThickness() {
        return axis.isTickVisible() ? ticks.height + labels.height : ticks.width + labels.width;
    }

    /** Places labels after the marks and builds the marks (major upper, minor lower) in the axis rectangle. */
    public void layout(Rect area) {
        int width = area.width();
        int height = area.height();
        if (axis.isTickVisible()) {
            labels.layoutLabels(width, labels.height, axis);
        } else {
            labels.layoutLabels(labels.width, height, axis);
        }
        labels.keepFitting(axis.isTickVisible());
        FloatValuesHolder coords = axis.getValuesModifier().getHolder();
        float offset = axis.getOffset();
        ticks.upperPalette = axis.getBorderStyle();
        ticks.lowerPalette = axis.getBorderStyle();
        ticks.buildSegments(ticks.upperBuffer, coords.yValues, TICK_SIZE, width, height, offset);
        ticks.buildSegments(ticks.lowerBuffer, coords.xValues, TICK_SIZE / 2f, width, height, offset);
    }

    @Override
    /** Marks and labels are laid out in the axis rectangle: they draw from its corner on the surface. */
    public void render(StyleCanvas canvas, RenderStyleProvider style) {
        Rect area = ((ChartAxisBase) axis).layoutBounds;
        canvas.saveCanvas();
        canvas.translate(area.left, area.top);
        ticks.render(canvas, style);
        labels.render(canvas, style);
        canvas.restoreCanvas();
    }
}
