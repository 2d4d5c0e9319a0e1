/*
 * Hands out paints for styles: stroke paints from a StrokeStyle with optional opacity, brushes
 * from a FillStyle with optional opacity and CoordinateMode, and bitmap paints. It also keeps one
 * SizedPaint per Counter through put, get and remove.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.component.Disposable;

import util.Counter;

public interface RenderStyleProvider extends Disposable {
    FillPaint getStrokeStyle(StrokeStyle strokeStyle);

    FillPaint getStrokeStyleWithOpacity(StrokeStyle strokeStyle, float f);

    Disposable getSeriesPaint(Counter counter);

    void putSeriesPaint(Counter counter, SizedPaint quad);

    BitmapTarget createBitmapTarget(int width, int height);

    BrushRenderable getFillPaint(FillStyle color);

    BrushRenderable getPaint(float f, FillStyle style, CoordinateMode coordinateMode);

    BrushRenderable getPaint(FillStyle color, CoordinateMode coordinateMode);

    void removeSeriesPaint(Counter counter);

    PaintProvider createBitmapPaint(Bitmap _bitmap, RectF region);

    PaintProvider getBitmapPaint(Bitmap bitmap);
}
