package chart.render;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;

import app.render.BrushRenderable;
import app.render.FillPaint;
import app.render.StyleCanvas;

import renderpass.RenderPassData;

/**
 * The chart's drawing context for series (the BandRenderContext its series take from the
 * services): lines as strips, OHLC bars as high-low lines, candles as a high-low wick with a body
 * from open to close; the up pen and brush where close is not below open, else the down ones.
 * FillPaint is a pen, BrushRenderable a brush (StyleCanvas.fillRectangle fills a rectangle with it).
 */
public final class SeriesDrawingManager implements BandRenderContext {
    public StyleCanvas canvas;

    @Override
    public void beginDraw(StyleCanvas canvas, RenderPassData surface) {
        this.canvas = canvas;
    }

    @Override
    public void endDraw() {
        canvas = null;
    }

    @Override
    public void drawLine(FillPaint pen, FloatValues xs, FloatValues ys, boolean lineFlag, boolean closeGaps) {
        int n = Math.min(xs.size(), ys.size());
        if (n < 2) return;
        float[] strip = new float[n * 2];
        for (int i = 0; i < n; i++) {
            strip[i * 2] = xs.get(i);
            strip[i * 2 + 1] = ys.get(i);
        }
        canvas.drawLineStrip(strip, 0, strip.length, pen);
    }

    @Override
    public void drawBandLine(FillPaint upPen, FillPaint downPen, FloatValues xs, FloatValues highs, FloatValues lows, DoubleValues opens, DoubleValues closes) {
        for (int i = 0, n = xs.size(); i < n; i++) {
            float[] wick = {xs.get(i), highs.get(i), xs.get(i), lows.get(i)};
            canvas.drawLines(wick, 0, 4, closes.get(i) >= opens.get(i) ? upPen : downPen);
        }
    }

    @Override
    public void drawBandFill(BrushRenderable upBrush, BrushRenderable downBrush, FillPaint upPen, FillPaint downPen, FloatValues xs,
                             FloatValues openYs, FloatValues highYs, FloatValues lowYs, FloatValues closeYs, DoubleValues opens, DoubleValues closes, float bodyWidth) {
        float half = bodyWidth / 2.0F;
        for (int i = 0, n = xs.size(); i < n; i++) {
            boolean up = closes.get(i) >= opens.get(i);
            float x = xs.get(i);
            float top = Math.min(openYs.get(i), closeYs.get(i));
            float bottom = Math.max(openYs.get(i), closeYs.get(i));
            FillPaint pen = up ? upPen : downPen;
            canvas.drawLines(new float[]{x, highYs.get(i), x, lowYs.get(i)}, 0, 4, pen);
            canvas.fillRectangle(x - half, top, x + half, bottom, up ? upBrush : downBrush);
            canvas.strokeRectangle(x - half, top, x + half, bottom, pen);
        }
    }

    /** The area between the line and the y axis position, with its outline. */
    @Override
    public void drawArea(BrushRenderable brush, FillPaint pen, FloatValues xs, FloatValues ys, float yAxisRangePosition, float opacity) {
        for (int i = 1, n = Math.min(xs.size(), ys.size()); i < n; i++) {
            canvas.fillRectangle(xs.get(i - 1), Math.min(ys.get(i), yAxisRangePosition), xs.get(i), Math.max(ys.get(i), yAxisRangePosition), brush);
        }
        drawLine(pen, xs, ys, false, false);
    }

    @Override
    public void drawPoints(FillPaint pen, FloatValues xs, FloatValues ys, float size) {
        float half = size / 2.0F;
        for (int i = 0, n = Math.min(xs.size(), ys.size()); i < n; i++) {
            canvas.strokeRectangle(xs.get(i) - half, ys.get(i) - half, xs.get(i) + half, ys.get(i) + half, pen);
        }
    }
}
