/*
 * Column series that fills itself at construction with eleven points, x = -5 to 5 and random y in
 * [15, 115), then sets a 0.8 width factor, an outline style and a gradient fill. On each pass
 * resample copies the points in the visible x range into the render data. SeriesBuffer.resize
 * turns them into pixels, and F derives the column width and the zero line pixel. drawContent then
 * fills and outlines one rectangle per point, from its top to the zero line.
 */
package app.chart2;

import app.chart.data.DoubleArrayProvider;
import app.chart.hittest.MultiModeHitTester;
import app.chart.hittest.NearestPointHitTester;
import renderdata.ColumnHitData;
import renderdata.LineSeriesData;
import app.series.SeriesData;
import app.charting.sortstate.SortStateTracker;
import app.visuals.FloatProperty;
import app.display.LockManager;
import app.render.BrushRenderable;
import app.render.CoordinateMode;
import app.render.FillPaint;
import app.render.FillStyle;
import app.render.LineSeriesConfig;
import app.render.LinearGradientFill;
import app.render.RenderStyleProvider;
import app.render.StrokeStyle;
import app.render.StyleCanvas;
import app.chart.numerics.ResamplingMode;
import app.series.MainSeriesData;
import app.series.TwoSeriesStore;
import renderpass.RenderPassData;

import com.scichart.core.model.FloatValues;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import java.util.Random;

public final class RandomDataSeries extends com.scichart.charting.visuals.renderableSeries.ColumnRenderableSeries {
    public RandomDataSeries() {
        // resample and drawContent cast the render data to LineSeriesData, SeriesBuffer and
        // ColumnHitData, so the pass data must be of each type.
        super(new SeriesBuffer(), new MultiModeHitTester(0), new NearestPointHitTester());
        Random random = new Random();

        TwoSeriesStore store = new TwoSeriesStore(Double.class);
        // The bounds -5 and 5 are both included, giving 11 points; nextDouble is in [0, 1), so
        // each value lies in [15, 115).
        for (int i = -5; i <= 5; i++) {
            Double timestamp = (double) i;
            Double value = random.nextDouble() * 100 + 15;
            LockManager lock = store.lock;
            // Timestamp and value are appended under one write lock, so the two lists keep equal
            // length; the finally block releases the lock even if an add throws.
            lock.lockWrite();
            try {
                store.timestamps.add(timestamp);
                store.firstSeries.add(value);
                // Observers are told first, then the sort state is rebuilt from the full timestamp
                // list.
                store.notifyObservers(1);
                ((SortStateTracker) store.rangeState).updateFrom(store.timestamps);
            } finally {
                lock.unlockWrite();
            }
        }
        setDataSeries(store);
        FloatProperty pointWidth = dataPointWidth;
        // dataPointWidth's listener fires only when the value actually changes to 0.8.
        if (pointWidth.value != 0.8F) {
            pointWidth.value = 0.8F;
            // The listener receives null as the old value.
            pointWidth.listener.onValueChanged(null, pointWidth.value);
        }
        // drawContent reads drawMode as the StrokeStyle for outlines and fillBrushStyle as the
        // FillStyle for interiors; the outline colour equals LinearGradientFill's first gradient
        // colour.
        drawMode.set(new LineSeriesConfig(0xFFFF9A2E, true, 1));
        fillBrushStyle.set(new LinearGradientFill());
    }

    @Override
    public final void drawContent(StyleCanvas styleCanvas, RenderStyleProvider styleProvider, RenderPassData data) {
        StrokeStyle strokeStyle = (StrokeStyle) drawMode.value;
        FillStyle fillStyle = (FillStyle) fillBrushStyle.value;
        CoordinateMode coordinateMode = (CoordinateMode) fillCoordinateMode.value;
        ColumnHitData columnHitData = (ColumnHitData) data;
        FillPaint strokePaint = styleProvider.getStrokeStyle(strokeStyle);
        BrushRenderable fillPaint = styleProvider.getPaint(fillStyle, coordinateMode);
        // Each column spans x ± columnWidth/2: x = 100 with width 20 gives left 90, right 110. It
        // is filled first and then stroked, so the outline is drawn over the fill.
        for (int i = 0, size = columnHitData.xCoords.size(); i < size; i++) {
            float y = columnHitData.yCoords.get(i);
            float halfWidth = 0.5F * columnHitData.columnWidth;
            float x = columnHitData.xCoords.get(i);
            float left = x - halfWidth;
            float right = x + halfWidth;
            styleCanvas.fillRectangle(left, y, right, columnHitData.zeroLineY, fillPaint);
            styleCanvas.strokeRectangle(left, y, right, columnHitData.zeroLineY, strokePaint);
        }
    }

    /**
     * Bar width is the smallest gap between neighbouring x values, capped by the x range, times
     * dataPointWidth.value; e.g. x = 10, 30, 35, 60 with range 100 gives 5 × dataPointWidth.value. With fewer than two
     * points the width is the whole range.
     */
    public final void F() {
        ColumnHitData columnHitData = (ColumnHitData) renderSurface;
        // f starts as the x axis's getAxisId() value and acts as the upper cap on the gap.
        float f = columnHitData.getXChartAxis().getAxisId();
        FloatValues ds = columnHitData.xCoords;
        int i = ds.size();
        if (i > 1) {
            float[] itemsArray = ds.getItemsArray();
            // With 2 or 3 points whose first pixel is below 0 and whose last is beyond f, the gap
            // comes from the neighbours alone, with no cap. For example, pixels -50, 40, 300 with
            // f = 200 give min(90, 260) = 90.
            if (i <= 3) {
                float f1 = itemsArray[0];
                float f2 = itemsArray[i - 1];
                if (f1 < (float) 0 && f2 > f) {
                    if (i == 2) {
                        f = Math.abs(f2 - f1);
                        columnHitData.columnWidth = (float) (f * dataPointWidth.value);
                        columnHitData.zeroLineY = columnHitData.getYChartAxis().toPixel(zeroLineValue.value);
                        return;
                    }
                    float f3 = itemsArray[1];
                    f = Math.min(Math.abs(f3 - f1), Math.abs(f2 - f3));
                    columnHitData.columnWidth = (float) (f * dataPointWidth.value);
                    columnHitData.zeroLineY = columnHitData.getYChartAxis().toPixel(zeroLineValue.value);
                    return;
                }
            }
            // Otherwise f shrinks to the smallest absolute gap between consecutive pixels. abs
            // keeps gaps positive even if the x pixels are not ascending.
            float f4 = itemsArray[0];
            int _i = 1;
            for (; _i < i; _i++) {
                float f2 = itemsArray[_i];
                float f5 = Math.abs(f2 - f4);
                if (f5 < f) f = f5;
                f4 = f2;
            }
        }
        // With one point or none, the loop is skipped and the width is the full f times the
        // factor.
        columnHitData.columnWidth = (float) (f * dataPointWidth.value);
        columnHitData.zeroLineY = columnHitData.getYChartAxis().toPixel(zeroLineValue.value);
    }

    @Override
    public final void resample(RenderPassData S, app.series.SeriesData D, ResamplingMode E, NativePointResamplerFactory F) {
        LineSeriesData s = (LineSeriesData) S;
        // The points in the x axis range, then their pixels and the column width and base.
        s.clear();
        // Clearing first stops points from an earlier pass from accumulating; applyRange then sets
        // indexRange from the x axis.
        D.applyRange(s.indexRange, s.getXChartAxis());
        MainSeriesData sS = (MainSeriesData) D;
        double[] x = ((DoubleArrayProvider) sS.getDataList()).getValues();
        double[] y = ((DoubleArrayProvider) sS.getMainSeries()).getValues();

        // Both bounds are included: indexRange 3 to 7 copies five points with indices 3 to 7. The
        // bounds must lie within the x and y arrays.
        int _min = (Integer) s.indexRange.min;
        int _max = (Integer) s.indexRange.max;
        for (int i = _min; i <= _max; i++) {
            s.xValues.add(x[i]);
            s.yValues.add(y[i]);
            s.indices.add(i);
        }
        ((SeriesBuffer) s).resize(s.xValues.size());
        // F runs after resize because it reads the pixel xCoords that resize fills.
        F();
    }
}
