// Stand-in for the SciChart library (com.scichart), which cannot be had here.
package com.scichart.charting.visuals.renderableSeries;

import android.support.v4.media.ValueUtils;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.chart.data.ComparableSciList;
import app.chart.data.NumericList;
import app.chart.hittest.HitTestModifier;
import app.chart.hittest.MultiModeHitTester;
import app.chart.hittest.NearestHitTestBase;
import app.chart.hittest.NearestPointHitTester;
import app.chart.numerics.ResamplingMode;
import app.render.BrushRenderable;
import app.render.CoordinateMode;
import app.render.FillStyle;
import app.render.SolidFillStyle;
import app.render.RenderStyleProvider;
import app.render.StrokeStyle;
import app.render.StyleCanvas;
import app.series.MainSeriesData;
import app.series.SeriesData;
import app.visuals.DoubleProperty;
import app.visuals.FloatProperty;
import chart.render.SeriesRenderer;
import charting.ChartAxis;
import renderdata.ColumnHitData;
import renderpass.RenderPassData;
import rendering.Property;

/**
 * Column series: one column per point of an x/y store, from the y value zeroLineValue up to the
 * point, dataPointWidth (a fraction) of the smallest point spacing wide, filled with fillBrushStyle
 * in coordinate mode fillCoordinateMode and outlined with the series stroke.
 */
public class ColumnRenderableSeries extends SeriesRenderer {
    public final Property fillBrushStyle = new Property(this.axisIdHolder, new SolidFillStyle(0xFF808080));
    public final Property fillCoordinateMode = new Property(this.axisIdHolder, CoordinateMode.PerPrimitive);
    public final FloatProperty dataPointWidth = new FloatProperty(this.axisIdHolder, 0.7F);
    public final DoubleProperty zeroLineValue = new DoubleProperty(this.axisIdHolder, 0.0D);

    public ColumnRenderableSeries() {
        this(new ColumnHitData(), new MultiModeHitTester(0), new NearestPointHitTester());
    }

    public ColumnRenderableSeries(ColumnHitData renderSurface, HitTestModifier hitTester, NearestHitTestBase nearest) {
        super(renderSurface, hitTester, nearest);
    }

    @Override
    public boolean isCompatible(SeriesData dataSeries) {
        return dataSeries instanceof MainSeriesData;
    }

    /** Every point whose x lies in the x axis range, then the column width and base. */
    @Override
    public void resample(RenderPassData renderSurface, SeriesData dataSeries, ResamplingMode mode, NativePointResamplerFactory factory) {
        ColumnHitData data = (ColumnHitData) renderSurface;
        MainSeriesData store = (MainSeriesData) dataSeries;
        ChartAxis x = data.getXChartAxis();
        ChartAxis y = data.getYChartAxis();
        data.clear();
        ComparableSciList xs = store.getDataList();
        NumericList ys = store.getMainSeries();
        int first = -1, last = -1;
        // The mode and factory arguments go unused in this stub, which keeps every point in the x
        // range with no resampling, whereas SciChart's column series thins its points according to
        // the series' resampling mode.
        for (int i = 0, n = xs.size(); i < n; i++) {
            // On a category axis (isCategoryAxis) a point's x is its index.
            double xv = x.isCategoryAxis() ? i : ValueUtils.toDouble((Comparable) xs.get(i));
            if (xv < x.getMin() || xv > x.getMax()) {
                continue;
            }
            if (first < 0) {
                first = i;
            }
            last = i;
            double yv = ValueUtils.toDouble((Comparable) ys.get(i));
            data.indices.add(i);
            data.xValues.add(xv);
            data.yValues.add(yv);
            data.xCoords.add(x.toPixel(xv));
            data.yCoords.add(y.toPixel(yv));
        }
        data.indexRange.setRange(Integer.valueOf(Math.max(first, 0)), Integer.valueOf(Math.max(last, 0)));
        float spacing = x.getAxisId();
        for (int i = 1, n = data.xCoords.size(); i < n; i++) {
            spacing = Math.min(spacing, Math.abs(data.xCoords.get(i) - data.xCoords.get(i - 1)));
        }
        data.columnWidth = spacing * dataPointWidth.value;
        data.zeroLineY = y.toPixel(zeroLineValue.value);
    }

    @Override
    public void drawContent(StyleCanvas canvas, RenderStyleProvider style, RenderPassData renderSurface) {
        ColumnHitData data = (ColumnHitData) renderSurface;
        FillStyle fill = (FillStyle) fillBrushStyle.value;
        StrokeStyle stroke = (StrokeStyle) this.drawMode.value;
        BrushRenderable brush = fill != null && fill.isVisible() ? style.getPaint(fill, (CoordinateMode) fillCoordinateMode.value) : null;
        float half = data.columnWidth / 2.0F;
        for (int i = 0, n = data.xCoords.size(); i < n; i++) {
            float px = data.xCoords.get(i);
            float py = data.yCoords.get(i);
            if (brush != null) {
                canvas.fillRectangle(px - half, py, px + half, data.zeroLineY, brush);
            }
            if (stroke != null && stroke.isVisible()) {
                canvas.strokeRectangle(px - half, py, px + half, data.zeroLineY, style.getStrokeStyle(stroke));
            }
        }
    }
}
