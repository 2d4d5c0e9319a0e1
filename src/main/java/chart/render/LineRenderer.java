/*
 * Draws OHLC bars from ColumnSeriesData through BandRenderContext. The render data's body width
 * selects filled candles or plain high-low lines. The up and down stroke styles come from the base
 * class. onThemeReady sets the two fill properties here from the theme's up and down candle fills.
 * Each pass makes exactly one beginDraw and endDraw pair.
 */
package chart.render;

import app.render.CoordinateMode;
import app.render.FillPaint;
import app.render.FillStyle;
import app.render.SolidFillStyle;
import app.render.RenderStyleProvider;
import app.render.StrokeStyle;
import app.render.StyleCanvas;
import rendering.Property;

import app.chart.hittest.ColumnHitTester;
import app.chart.hittest.NearestColumnHitTester;

import renderdata.ColumnSeriesData;
import renderpass.RenderPassData;

import theme.Theme;

/**
 * Candlesticks from ColumnSeriesData: with a body wider than 1 pixel, wicks and filled bodies (up and
 * down styles); otherwise each bar is drawn as a high-low line.
 */
public final class LineRenderer
extends com.scichart.charting.visuals.renderableSeries.OhlcRenderableSeriesBase {

	public final Property fillPaint;

	public final Property strokePaint;

	{
		// onThemeReady sets this to the theme's up candle fill. It becomes the first body paint
		// passed to drawBandFill.
		this.fillPaint = new Property(this.axisIdHolder, new SolidFillStyle(0));
		// onThemeReady sets this to the theme's down candle fill. It becomes the second body
		// paint.
		this.strokePaint = new Property(this.axisIdHolder, new SolidFillStyle(- 12156236));
	}

	public LineRenderer() {
		super(new ColumnSeriesData(), new ColumnHitTester(), new NearestColumnHitTester());
	}

	@Override
	public final void drawContent(
		final StyleCanvas canvas,
		final RenderStyleProvider renderStyle,
		final RenderPassData renderSurface) {
		final ColumnSeriesData columnRs;
		final BandRenderContext context;
		// mult holds bodyWidth first and then the stroke width, which is passed as the opacity.
		float mult;
		(context = (BandRenderContext)this.services.getService(BandRenderContext.class)).beginDraw(canvas, columnRs = (ColumnSeriesData)renderSurface);
		// A body wider than 1 pixel selects the candlestick path. Otherwise each bar is a high-low line.
		if ((mult = columnRs.bodyWidth) > 1.0F) {

		    // With a zero stroke width the candle branch draws nothing, but endDraw still runs.
		    if ((mult = this.strokeWidth.value) != 0.0F) {

		        final StrokeStyle style2;
		        final StrokeStyle style;
		        final FillStyle styleProvider2;
		        final FillStyle styleProvider;

		        // Both stroke styles and both fills must be non-null, and at least one of the four
		        // visible, before any paint is built.
		        if ((style = (StrokeStyle)this.strokeUpStyle.value) != null && (style2 =
		        	(StrokeStyle)this.strokeDownStyle.value) != null) {

		            if ((styleProvider = (FillStyle)this.fillPaint.value) != null &&
		                (styleProvider2 = (FillStyle)this.strokePaint.value) != null) {

		                if (style.isVisible() || style2.isVisible() ||
		                    styleProvider.isVisible() || styleProvider2.isVisible()) {

		                    final FillPaint paint;
		                    final FillPaint style3;
		                    paint = renderStyle.getStrokeStyleWithOpacity(style, mult);
		                    style3 = renderStyle.getStrokeStyleWithOpacity(style2, mult);
		                    // Both body paints use CoordinateMode.PerPrimitive. The stroke paints
		                    // carry the stroke width, and bodyWidth is passed unchanged as the
		                    // last argument.
		                    context.drawBandFill(renderStyle.getPaint(mult, styleProvider,
		                    	CoordinateMode.PerPrimitive), renderStyle.getPaint(mult,
		                    	styleProvider2, CoordinateMode.PerPrimitive), paint,
		                    	style3, columnRs.xCoords, columnRs.openCoords,
		                        columnRs.highCoords, columnRs.lowCoords, columnRs.closeCoords,
		                        columnRs.openValues, columnRs.closeValues, columnRs.bodyWidth);
		                }
		            }
		        }
		    }

		} else {

		    final StrokeStyle strokePaint;
		    final StrokeStyle style;

		    // Thin bars use only the up and down stroke styles, without the stroke width. The fill
		    // properties play no part here.
		    if ((strokePaint = (StrokeStyle)this.strokeUpStyle.value) != null && (style =
		    	(StrokeStyle)this.strokeDownStyle.value) != null) {

		        if (strokePaint.isVisible() || style.isVisible()) {

		            context.drawBandLine(renderStyle.getStrokeStyle(strokePaint),
		            	renderStyle.getStrokeStyle(style), columnRs.xCoords,
		            	columnRs.highCoords, columnRs.lowCoords, columnRs.openValues, columnRs.closeValues);
		        }
		    }
		}

		// Reached on every path, including when a check skips drawing, so the beginDraw above
		// always gets its endDraw.
		context.endDraw();
	}

	@Override
	public final void onThemeReady(
		final Theme theme) {

		super.onThemeReady(theme);
		this.strokePaint.set(theme.getCandleStickFillDownStyle());
		this.fillPaint.set(theme.getCandleStickFillUpStyle());
	}

}
