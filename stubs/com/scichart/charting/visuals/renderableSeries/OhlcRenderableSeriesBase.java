// Stand-in for the SciChart library (com.scichart), which cannot be had here.
package com.scichart.charting.visuals.renderableSeries;

import android.support.v4.media.ValueUtils;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.chart.data.ComparableSciList;
import app.chart.hittest.HitTestModifier;
import app.chart.hittest.NearestHitTestBase;
import app.chart.numerics.ResamplingMode;
import app.series.QuadSeriesData;
import app.series.SeriesData;
import chart.render.SeriesRenderer;
import charting.ChartAxis;
import renderdata.ColumnSeriesData;
import renderpass.RenderPassData;
import rendering.Property;
import theme.Theme;

/**
 * Base of open/high/low/close series: up and down stroke styles (strokeUpStyle, strokeDownStyle),
 * data from a four-value store, and render data with each bar's x pixel, its four y pixels, its
 * open and close values and the body width (0.7 of the space per bar).
 */
public abstract class OhlcRenderableSeriesBase extends SeriesRenderer {
    public final Property strokeUpStyle = new Property(this.axisIdHolder, null);
    public final Property strokeDownStyle = new Property(this.axisIdHolder, null);

    public OhlcRenderableSeriesBase(ColumnSeriesData renderSurface, HitTestModifier hitTester, NearestHitTestBase nearest) {
        super(renderSurface, hitTester, nearest);
    }

    @Override
    public boolean isCompatible(SeriesData dataSeries) {
        return dataSeries instanceof QuadSeriesData;
    }

    /** Every point of the store whose x lies in the x axis range. */
    @Override
    public void resample(RenderPassData renderSurface, SeriesData dataSeries, ResamplingMode mode, NativePointResamplerFactory factory) {
        ColumnSeriesData data = (ColumnSeriesData) renderSurface;
        QuadSeriesData store = (QuadSeriesData) dataSeries;
        ChartAxis x = data.getXChartAxis();
        ChartAxis y = data.getYChartAxis();
        data.clear();
        ComparableSciList xs = store.getDataList();
        int first = -1, last = -1;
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
            double open = ValueUtils.toDouble((Comparable) store.getFirstSeries().get(i));
            double close = ValueUtils.toDouble((Comparable) store.getFourthSeries().get(i));
            data.indices.add(i);
            data.xValues.add(xv);
            data.xCoords.add(x.toPixel(xv));
            data.openCoords.add(y.toPixel(open));
            data.highCoords.add(y.toPixel(ValueUtils.toDouble((Comparable) store.getSecondSeries().get(i))));
            data.lowCoords.add(y.toPixel(ValueUtils.toDouble((Comparable) store.getThirdSeries().get(i))));
            data.closeCoords.add(y.toPixel(close));
            data.openValues.add(open);
            data.closeValues.add(close);
        }
        data.indexRange.setRange(Integer.valueOf(Math.max(first, 0)), Integer.valueOf(Math.max(last, 0)));
        int count = data.xCoords.size();
        float span = count > 1 ? Math.abs(data.xCoords.get(count - 1) - data.xCoords.get(0)) / (count - 1) : x.getAxisId();
        data.bodyWidth = span * 0.7F;
    }

    /** The theme's candlestick up and down strokes. */
    @Override
    public void onThemeReady(Theme theme) {
        strokeUpStyle.set(theme.getCandleStickStrokeUpStyle());
        strokeDownStyle.set(theme.getCandleStickStrokeDownStyle());
    }
}
