/*
 * Carries out the chart's drawing commands on an Android Canvas. ChartView.onDraw fills in the
 * canvas and clip size for one render, and reset clears them afterwards, so drawing calls only
 * work inside that window. Brushes, pens and bitmaps arrive as interface types and are cast to
 * BrushDrawable, PenDrawable or BitmapBuffer, so they must be the concrete classes
 * CanvasRenderFactory builds. tempRect and tempPaint are scratch objects that each call
 * overwrites.
 */
package graphics.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;


import com.scichart.core.model.FloatValues;

import app.callback.RenderCallback;

import app.render.BitmapTarget;
import app.render.BrushRenderable;
import app.render.FillPaint;
import app.render.StyleCanvas;
import app.render.SizedPaint;

public final class CanvasRenderContext implements StyleCanvas {
    public final RectF tempRect = new RectF();
    public final Paint tempPaint = new Paint();
    public Canvas canvas;
    /**
     * Set to the canvas size during a render and used to skip off-canvas rectangles. Both are 0
     * outside a render.
     */
    public int clipWidth;
    public int clipHeight;

    public CanvasRenderContext() {
        new FloatValues();
    }

    @Override
    public final void clipTo(BitmapTarget result, RenderCallback draw) {
        BitmapBuffer mutableResult = (BitmapBuffer) result;
        Canvas resultCanvas = new Canvas(mutableResult.bitmap);
        // Clearing to transparent removes whatever the buffer held before, so the callback starts
        // from an empty bitmap. this.canvas is not used here.
        resultCanvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        draw.draw(resultCanvas);
    }

    @Override
    public final void saveCanvas() {
        canvas.save();
    }

    @Override
    public final void restoreCanvas() {
        canvas.restore();
    }

    @Override
    public final void clipRectangle(float x1, float y1, float x2, float y2) {
        canvas.clipRect(x1, y1, x2, y2);
    }

    @Override
    public final void translate(float x, float y) {
        canvas.translate(x, y);
    }

    @Override
    public final void rotate90() {
        canvas.rotate(90.0F);
    }

    @Override
    public final void flipVertically() {
        canvas.scale(1.0F, -1.0F);
    }

    @Override
    public final void fillRectangles(float[] xy, int start, int size, BrushRenderable brush) {
        // size counts floats, four per rectangle. A size of 10 draws 2 rectangles and ignores the
        // 2 floats left over.
        for (int i = 0; i < size / 4; i++) {
            int index = start + i * 4;
            fillRectangle(xy[index], xy[index + 1], xy[index + 2], xy[index + 3], brush);
        }
    }

    @Override
    public final void fillRectangle(float left, float top, float right, float bottom, BrushRenderable brush) {
        final RectF rect = this.tempRect;
        rect.set(left, top, right, bottom);
        ((BrushDrawable) brush).drawShape(canvas, rect);
    }

    @Override
    public final void drawLines(float[] xy, int start, int size, FillPaint drawable) {
        // The pen applies itself to the canvas before its renderer draws. Every line-drawing
        // method here keeps this order.
        final PenDrawable penDrawable = (PenDrawable) drawable;
        final Canvas canvas = this.canvas;
        penDrawable.drawPen(canvas);
        penDrawable.renderer.drawSegments(canvas, xy, start, size);
    }

    @Override
    public final void drawLineStrip(float[] xy, int start, int size, FillPaint drawable) {
        final PenDrawable penDrawable = (PenDrawable) drawable;
        final Canvas canvas = this.canvas;
        penDrawable.drawPen(canvas);
        penDrawable.renderer.drawPolyline(canvas, xy, start, size);
    }

    @Override
    public final void strokeRectangles(float[] xy, int start, int size, FillPaint penDrawable) {
        PenDrawable drawable = (PenDrawable) penDrawable;

        // Unlike strokeRectangle, this path does not cull off-canvas rectangles, and the pen is
        // reapplied for every rectangle.
        for (int i = 0; i < size / 4; i++) {
            int index = start + i * 4;
            float x0 = xy[index + 0];
            float y0 = xy[index + 1];
            float x1 = xy[index + 2];
            float y1 = xy[index + 3];

            Canvas canvas = this.canvas;
            drawable.drawPen(canvas);
            drawable.renderer.drawRect(canvas, x0, y0, x1, y1);
        }
    }

    @Override
    public final void strokeRectangle(float left, float top, float right, float bottom, FillPaint drawable) {
        // Skip rectangles lying entirely outside the canvas
        if (left < 0.0F && right < 0.0F) return;
        // Each test requires both edges on the same outer side, so the order of the edges does not
        // matter. Left -5 with right -1 is skipped, while left -5 with right 3 is drawn.
        if (top < 0.0F && bottom < 0.0F) return;
        if (top > (float) this.clipHeight && bottom > (float) this.clipHeight) return;
        if (left > (float) this.clipWidth && right > (float) this.clipWidth) return;

        final PenDrawable penDrawable = (PenDrawable) drawable;
        final Canvas canvas = this.canvas;
        penDrawable.drawPen(canvas);
        penDrawable.renderer.drawRect(canvas, left, top, right, bottom);
    }

    @Override
    public final void setPaint(SizedPaint bitmap) {
        BitmapBuffer buffer = (BitmapBuffer) bitmap;
        Bitmap source = buffer.bitmap;
        Paint paint = this.tempPaint;
        // tempPaint is shared, so alpha is forced back to full before each bitmap draw.
        paint.setAlpha((int) 255.0F);
        RectF tempRect = this.tempRect;
        // The whole buffer is drawn at the origin at its own reported size.
        tempRect.set(0.0F, 0.0F, bitmap.getWidth() + 0.0F, bitmap.getHeight() + 0.0F);
        this.canvas.drawBitmap(source, buffer.bounds, tempRect, paint);
    }

    @Override
    public final void drawRoundRect(BitmapTarget bitmap, float left, float top, float right, float bottom) {
        BitmapBuffer buffer = (BitmapBuffer) bitmap;
        // Reversed edges, such as left greater than right, mean the bitmap should appear mirrored
        // on that axis.
        boolean flipX = left > right;
        boolean flipY = top > bottom;
        Paint paint = this.tempPaint;
        paint.setAlpha((int) 255.0F);
        RectF tempRect = this.tempRect;

        if (!flipX && !flipY) {
            tempRect.set(left, top, right, bottom);
            canvas.drawBitmap(buffer.bitmap, buffer.bounds, tempRect, paint);
        } else {
            // Reversed coordinates: mirror the canvas around the rectangle's centre
            Canvas canvas = this.canvas;
            // save and restore limit the mirroring scales to this one draw.
            canvas.save();
            float x0;
            float x1;
            if (flipX) {
                x0 = 0.5F * (left + right);
                // With left=100 and right=20, the canvas is mirrored around x=60 and the edges are
                // swapped to 20..100. The mirror maps that span onto itself, so the bitmap lands
                // in place but reversed.
                canvas.scale(-1.0F, 1.0F, x0, 0.0F);
                x1 = right;
                right = left;
                left = x1;
            }

            float y0;
            float y1;
            if (flipY) {
                y0 = 0.5F * (top + bottom);
                canvas.scale(1.0F, -1.0F, 0.0F, y0);
                y1 = bottom;
                bottom = top;
                top = y1;
            }

            tempRect.set(left, top, right, bottom);
            canvas.drawBitmap(buffer.bitmap, buffer.bounds, tempRect, paint);
            canvas.restore();
        }
    }

    public final void reset() {
        // Called after every render, so a later call through this context fails instead of drawing
        // to a stale canvas.
        this.canvas = null;
        this.clipWidth = 0;
        this.clipHeight = 0;
    }

    @Override
    public final int getWidthValue() {
        return this.clipWidth;
    }

    @Override
    public final int getHeightValue() {
        return this.clipHeight;
    }

    @Override public final void dispose() {  }

    /** Draws the whole bitmap as setPaint does. */
    @Override
    public final void setDefaultPaint(SizedPaint bitmap) {
        setPaint(bitmap);
    }

    /** Draws the bitmap into the rectangle as drawRoundRect does. */
    @Override
    public final void fillRoundRect(BitmapTarget bitmap, float left, float top, float right, float bottom) {
        drawRoundRect(bitmap, left, top, right, bottom);
    }
}
