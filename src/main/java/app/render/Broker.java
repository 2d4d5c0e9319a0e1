package app.render;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.callback.RenderCallback;
import graphics.canvas.CanvasRenderContext;

/**
 * The series-area layer of a chart frame (ChartRenderer.drawSurface): saveLayer moves the target
 * canvas's origin to the area's top-left corner, clipped to the area when asked, so the area fill,
 * axis content, series and border draw in area coordinates; width and height are the area's.
 * Every draw call goes on to the target canvas; restoreLayer puts its origin back.
 */
public final class Broker implements StyleCanvas, RenderTarget {
    public StyleCanvas target;
    public int width;
    public int height;

    public final void saveLayer(StyleCanvas target, Rect area, boolean clip) {
        this.target = target;
        this.width = area.width();
        this.height = area.height();
        target.saveCanvas();
        if (target instanceof CanvasRenderContext) {
            Canvas canvas = ((CanvasRenderContext) target).canvas;
            canvas.translate(area.left, area.top);
            if (clip) canvas.clipRect(0, 0, width, height);
        }
    }

    public final void restoreLayer() {
        target.restoreCanvas();
    }

    /** A rectangle filled with brush (the canvas's brush-rectangle call). */
    public final void fillRect(float left, float top, float right, float bottom, BrushRenderable brush) {
        target.fillRectangle(left, top, right, bottom, brush);
    }

    @Override public void flipVertically() { target.flipVertically(); }
    @Override public void rotate90() { target.rotate90(); }
    @Override public void setPaint(SizedPaint paint) { target.setPaint(paint); }
    @Override public void clipRectangle(float left, float top, float right, float bottom) { target.clipRectangle(left, top, right, bottom); }
    @Override public void strokeRectangle(float left, float top, float right, float bottom, FillPaint paint) { target.strokeRectangle(left, top, right, bottom, paint); }
    @Override public int getHeightValue() { return height; }
    @Override public int getWidthValue() { return width; }
    @Override public void fillRectangles(float[] array, int offset, int count, BrushRenderable paint) { target.fillRectangles(array, offset, count, paint); }
    @Override public void strokeRectangles(float[] array, int offset, int count, FillPaint paint) { target.strokeRectangles(array, offset, count, paint); }
    @Override public void drawLineStrip(float[] array, int offset, int count, FillPaint paint) { target.drawLineStrip(array, offset, count, paint); }
    @Override public void drawLines(float[] array, int offset, int count, FillPaint paint) { target.drawLines(array, offset, count, paint); }
    @Override public void fillRectangle(float fromX, float fromY, float toX, float toY, BrushRenderable paint) { target.fillRectangle(fromX, fromY, toX, toY, paint); }
    @Override public void translate(float x, float y) { target.translate(x, y); }
    @Override public void drawRoundRect(BitmapTarget bitmap, float left, float top, float right, float bottom) { target.drawRoundRect(bitmap, left, top, right, bottom); }
    @Override public void restoreCanvas() { target.restoreCanvas(); }
    @Override public void saveCanvas() { target.saveCanvas(); }
    @Override public void setDefaultPaint(SizedPaint paint) { target.setDefaultPaint(paint); }
    @Override public void clipTo(BitmapTarget bitmap, RenderCallback clip) { target.clipTo(bitmap, clip); }
    @Override public void fillRoundRect(BitmapTarget bitmap, float left, float top, float right, float bottom) { target.fillRoundRect(bitmap, left, top, right, bottom); }
    @Override public void dispose() { target = null; }
}
