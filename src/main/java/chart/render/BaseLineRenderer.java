/*
 * Base for renderers whose render data is LineSeriesData and whose data is MainSeriesData, which
 * isCompatible enforces. resample picks a SeriesRenderer from a static table keyed by the series'
 * two value classes. It narrows the data series to the x axis index range. It then passes a
 * Point2DSeries over the render data's x, y and index buffers, the sort and spacing flags and the
 * x axis extent to that renderer.
 */
package chart.render;

import com.scichart.data.model.Point2DSeries;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.chart.data.IntegerRange;
import app.series.MainSeriesData;
import app.series.SeriesData;
import charting.ChartAxis;
import app.chart.hittest.HitTestModifier;
import app.chart.hittest.LineModifierFactory;
import app.chart.hittest.NearestHitTestBase;
import renderdata.LineSeriesData;
import renderpass.RenderPassData;
import app.resampling.SeriesRenderer;
import app.chart.numerics.ResamplingMode;

import java.util.Map;

public abstract class BaseLineRenderer
extends chart.render.SeriesRenderer {

	@Override
	public void resample(
		final RenderPassData renderSurface,
		final SeriesData dataSeries,
		final ResamplingMode xDataSymbol,
		final NativePointResamplerFactory resamplerFactory) {

		final LineSeriesData lineRS;
		final MainSeriesData mainSeries;
		final Class dataClass;
		final Class valueClass;
		final Map dataAdapters;
		final SeriesRenderer renderer;
		lineRS = (LineSeriesData)renderSurface;
		dataClass = (mainSeries = (MainSeriesData)dataSeries).getDataClass();
		valueClass = mainSeries.getValueClass();
		// resamplers are looked up by the x value class, then by the y value class
		renderer = (dataAdapters = (Map)NativePointResamplerFactory.b.get(dataClass)) == null ? null :
			(SeriesRenderer)dataAdapters.get(valueClass);

		final Point2DSeries series = new Point2DSeries(lineRS.xValues, lineRS.yValues, lineRS.indices);
		final IntegerRange indexRange = lineRS.indexRange;
		final ChartAxis xChartAxis = lineRS.getXChartAxis();
		final boolean evenlySpaced = mainSeries.isComplete();
		final boolean sorted = mainSeries.isReady();
		final boolean categoryAxis = xChartAxis.isCategoryAxis();
		// The points in the x axis range (as RandomDataSeries takes them).
		dataSeries.applyRange(indexRange, xChartAxis);
		// The same getAxisId value serves as the axis extent in computeBounds.
		final int axisSize = xChartAxis.getAxisId();
		final double min = xChartAxis.getMin();
		final double max = xChartAxis.getMax();

		renderer.render(series, mainSeries.getDataList(), mainSeries.getMainSeries(),
			xDataSymbol, indexRange, categoryAxis,
			sorted, evenlySpaced, axisSize, min, max);
	}

	public BaseLineRenderer(
		final LineSeriesData renderSurface,
		final HitTestModifier hitTester,
		final NearestHitTestBase hitTestRenderer) {

		// The render data passed here is the object that resample later casts to LineSeriesData.
		super(renderSurface, hitTester, hitTestRenderer);
		// Default tooltip factory; subclasses may replace it after this constructor returns.
		this.setTooltipFactory(new LineModifierFactory());
	}

	@Override
	public final boolean isCompatible(
		final SeriesData dataSeries) {
		// setDataSeries throws UnsupportedOperationException for any other type. null skips this
		// check.
		return dataSeries instanceof MainSeriesData;
	}

}
