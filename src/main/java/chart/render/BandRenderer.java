/*
 * Draws one line series. Each pass reads the stroke width and style, and when both allow drawing,
 * draws the interpolated line data's coordinates as one line inside a BandRenderContext session.
 * Before drawing, onSurfaceChanged copies the lineSeriesHolder flag and the gap mode into that
 * data. onThemeReady takes the theme's line style as the stroke.
 */
package chart.render;

import app.render.FillPaint;
import app.render.RenderStyleProvider;
import app.render.StrokeStyle;
import app.render.StyleCanvas;
import app.visuals.BooleanProperty;

import app.chart.hittest.ClearSelectionModifier;
import app.chart.hittest.CompositeHitTester;
import app.chart.hittest.InterpolatingLineModifierFactory;
import app.chart.hittest.MultiModeHitTester;
import app.chart.hittest.NearestLineHitTester;

import renderdata.InterpolatedLineData;
import renderpass.RenderPassData;

import theme.Theme;

public final class BandRenderer
extends BaseLineRenderer {

	public final BooleanProperty lineSeriesHolder;

	{
		// Built on axisIdHolder, like the base class properties.
		this.lineSeriesHolder = new BooleanProperty(this.axisIdHolder);
	}

	public BandRenderer() {

		super(new InterpolatedLineData(),
			new CompositeHitTester(new ClearSelectionModifier(), new MultiModeHitTester(1)),
			new NearestLineHitTester());

		// Replaces the LineModifierFactory set by BaseLineRenderer; setTooltipFactory unregisters
		// that one first.
		this.setTooltipFactory(new InterpolatingLineModifierFactory());
	}

	@Override
	public final void drawContent(
		final StyleCanvas canvas,
		final RenderStyleProvider renderStyle,
		final RenderPassData renderSurface) {

		final float lineThickness;
		// A zero width skips everything, including beginDraw and endDraw.
		if ((lineThickness = this.strokeWidth.value) != 0.0F) {

			final StrokeStyle seriesStyle;
			if ((seriesStyle = (StrokeStyle)this.drawMode.value) != null && seriesStyle.isVisible()) {

				final InterpolatedLineData lineRS = (InterpolatedLineData)renderSurface;
				final FillPaint paint = renderStyle.getStrokeStyleWithOpacity(seriesStyle, lineThickness);
				final BandRenderContext context;
				(context = (BandRenderContext)this.services.getService(BandRenderContext.class)).beginDraw(canvas,
					lineRS);

				context.drawLine(paint, lineRS.xCoords, lineRS.yCoords, lineRS.lineFlag, lineRS.closeGaps);

				context.endDraw();
			}
		}
	}

	@Override
	public final void onThemeReady(
		final Theme theme) {

		this.drawMode.set(theme.getLineSeriesStyle());
	}

	@Override
	public final void onSurfaceChanged() {

		final InterpolatedLineData renderSurface = (InterpolatedLineData)this.renderSurface;
		renderSurface.lineFlag = this.lineSeriesHolder.value;
		// closeGaps is true only for DrawMode.ClosedLines, so the base class default of Gaps
		// leaves it false.
		renderSurface.closeGaps = (DrawMode)this.xAxisMode.value == DrawMode.ClosedLines;
	}

}
