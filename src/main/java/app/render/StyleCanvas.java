package app.render;

import app.callback.RenderCallback;
import app.component.Disposable;

/**
 * Drawing target taking rectangles as left, top, right and bottom edges. The batch calls take a
 * float array with an offset and a count. Fills take a BrushRenderable, and strokes and lines a
 * FillPaint, the types getPaint and getStrokeStyle return.
 */
public interface StyleCanvas extends Disposable {

    void flipVertically();

    void rotate90();

    void setPaint(SizedPaint paint);

    void clipRectangle(float left, float top, float right, float bottom);

    void strokeRectangle(float left, float top, float right, float bottom, FillPaint paint);

    int getHeightValue();

    int getWidthValue();

    void fillRectangles(float[] array, int offset, int count, BrushRenderable paint);

    void strokeRectangles(float[] array, int offset, int count, FillPaint paint);

    void drawLineStrip(float[] array, int offset, int count, FillPaint paint);

    void drawLines(float[] array, int offset, int count, FillPaint paint);

    /**
     * RandomDataSeries passes a column top and the zero line y as fromY and toY, and nothing there
     * orders the two.
     */
    void fillRectangle(float fromX, float fromY, float toX, float toY, BrushRenderable paint);

    void translate(float x, float y);

    void drawRoundRect(BitmapTarget bitmap, float left, float top, float right, float bottom);

    void restoreCanvas();

    void saveCanvas();

    void setDefaultPaint(SizedPaint paint);

    void clipTo(BitmapTarget bitmap, RenderCallback clip);

    void fillRoundRect(BitmapTarget bitmap, float left, float top, float right, float bottom);

}
