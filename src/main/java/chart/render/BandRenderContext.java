/*
 * Declares the drawing calls that renderers in this package get from their service container:
 * single lines, areas, points, and two-series band lines and fills. Callers here open a session
 * with beginDraw, make their draw calls, then close it with endDraw.
 */
package chart.render;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;

import app.render.BrushRenderable;
import app.render.FillPaint;
import app.render.StyleCanvas;
import app.visuals.DrawContext;

import renderpass.RenderPassData;

public interface BandRenderContext
extends
	DrawContext {

	public abstract void drawBandLine(
		final FillPaint fillPaint1,
		final FillPaint fillPaint2,
		final FloatValues xCoords,
		final FloatValues y1Coords, final FloatValues y2Coords,
		final DoubleValues values1,
		final DoubleValues values2);

	/**
	 * LineRenderer passes, in order, two body paints, the up and down stroke paints, x, open,
	 * high, low and close coordinates, open and close values, and the body width as fillScale.
	 */
	public abstract void drawBandFill(
		final BrushRenderable style1,
		final BrushRenderable style2,
		final FillPaint fillPaint1,
		final FillPaint fillPaint2,
		final FloatValues xCoords,
		final FloatValues fillXCoords,
		final FloatValues y1Coords, final FloatValues y2Coords,
		final FloatValues fillYCoords,
		final DoubleValues values1,
		final DoubleValues values2,
		final float fillScale);

	public abstract void drawLine(
		final FillPaint fillPaint,
		final FloatValues xRs,
		final FloatValues yRs,
		final boolean lineFlag,
		final boolean closeGaps);

	public abstract void drawArea(
		final BrushRenderable brushRenderable,
		final FillPaint fillPaint,
		final FloatValues x2Rs,
		final FloatValues y2Rs,
		final float yAxisRangePosition,
		final float opacity);

	public abstract void drawPoints(
		final FillPaint fillPaint,
		final FloatValues xRs,
		final FloatValues yRs,
		final float size);

	public abstract void beginDraw(
		final StyleCanvas canvas,
		final RenderPassData surface);

	public abstract void endDraw();

}
