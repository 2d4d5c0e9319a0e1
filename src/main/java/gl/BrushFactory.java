/*
 * Turns style descriptions into GL-backed brush and paint objects for the chart renderer.
 * createStroke returns a SolidBrush for solid fills. Otherwise it returns a TextureBrush over a
 * GlTexture cached in shaderCache by the fill style's hashCode, rasterizing gradients into a
 * 256x256 bitmap first. createFill builds a TextureGradientBrush for LineSeriesConfig,
 * createBitmapPaint cuts a window out of an image into a texture, and createBitmapTarget returns a
 * VideoTexture. The texture-creating paths call GLES20, so they need a current GL context, and
 * dispose releases both caches after the base class.
 */
package gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;
import app.render.BitmapTarget;
import app.render.BrushRenderable;
import app.render.CoordinateMode;
import app.render.FillPaint;
import app.render.FillStyle;
import app.render.SolidFillStyle;
import app.render.LinearGradientFill;
import app.render.LineSeriesConfig;
import app.render.NullFillStyle;
import app.render.NullStrokeStyle;
import app.render.PaintProvider;
import app.render.PenStyleC;
import app.render.RadialGradientFill;
import app.render.StrokeStyle;
import app.render.StyleCache;
import app.render.TextureBrushStyle;
import core.Component;

public final class BrushFactory extends StyleCache {
    /**
     * Disposed together with shaderCache in dispose.
     */
    public final SparseArray brushCache = new SparseArray();
    /**
     * Maps a fill style's hashCode to its GlTexture, so styles with equal hashes share one texture
     * across brushes.
     */
    public final SparseArray shaderCache = new SparseArray();

    @Override
    public final BrushRenderable createStroke(float opacity, FillStyle fillStyle, CoordinateMode transform) {
        // Solid fills need no texture and are not cached; each call returns a new SolidBrush with
        // the opacity folded into the color.
        if (fillStyle instanceof SolidFillStyle)
            return new SolidBrush((SolidFillStyle) fillStyle, opacity);
        // The key is the hashCode alone, so two styles with the same hash reuse whichever texture
        // was built first.
        int hashCode = fillStyle.hashCode();
        GlTexture texture = (GlTexture) shaderCache.get(hashCode);
        if (texture == null) {
            GlTexture texture2;
            if (fillStyle instanceof LinearGradientFill || fillStyle instanceof RadialGradientFill) {
                Paint paint = new Paint();
                // Gradients are rasterized at a fixed 256x256 size, with the paint set up for
                // exactly that rectangle, and then uploaded; the bitmap is recycled once the
                // upload is done.
                Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                fillStyle.applyPaint(paint, 0, 0, 256, 256);
                canvas.drawRect(0, 0, 256, 256, paint);
                texture2 = new GlTexture(bitmap);
                bitmap.recycle();
            } else if (fillStyle instanceof TextureBrushStyle) {
                TextureBrushStyle textureBrushStyle = (TextureBrushStyle) fillStyle;
                texture2 = new GlTexture(null);
            } else {
                throw new IllegalArgumentException("Unsupported brush style");
            }
            // SparseArray.append is fastest when keys arrive in increasing order and falls back to
            // an ordinary put otherwise.
            shaderCache.append(hashCode, texture2);
            texture = texture2;
        }
        // Each TextureBrush raises the texture's refCount, so the cached texture keeps its GL
        // handle while any brush holds it.
        return new TextureBrush(texture, transform, opacity);
    }

    @Override
    public final FillPaint createFill(StrokeStyle strokeStyle, float opacity) {
        // LineSeriesConfig strokes become a TextureGradientBrush whose dash mask and color come
        // from that config.
        if (strokeStyle instanceof LineSeriesConfig)
            return new TextureGradientBrush((LineSeriesConfig) strokeStyle, opacity);
        if (strokeStyle instanceof NullStrokeStyle) {
            Paint paint = new Paint();
            Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            ((NullStrokeStyle) strokeStyle).getClass();
            ((FillStyle) null).applyPaint(paint, 0, 0, 256, 256);
            canvas.drawRect(0, 0, 256, 256, paint);
            throw null;
        } else if (strokeStyle instanceof NullFillStyle) {
            Paint paint = new Paint();
            Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            ((NullFillStyle) strokeStyle).getClass();
            ((FillStyle) null).applyPaint(paint, 0, 0, 256, 256);
            canvas.drawRect(0, 0, 256, 256, paint);
            throw null;
        } else if (strokeStyle instanceof PenStyleC) {
            PenStyleC pen = (PenStyleC) strokeStyle;
            pen.getClass();
            throw null;
        } else {
            throw new IllegalArgumentException("Unsupported brush style");
        }
    }

    @Override
    public final PaintProvider createBitmapPaint(Bitmap sourceImage, RectF imageWindow) {
        int width = sourceImage.getWidth(), height = sourceImage.getHeight();
        // imageWindow is given in fractions of the source size: a 200x100 image with window (0.25,
        // 0, 0.75, 0.5) cuts x 50, y 0, 100 wide and 50 high.
        Bitmap bitmap = Bitmap.createBitmap(sourceImage, (int) (imageWindow.left * width), (int) (imageWindow.top * height), (int) (imageWindow.width() * width), (int) (imageWindow.height() * height));
        return new GlTexture(bitmap);
    }

    @Override
    public final void dispose() {
        // Cached GlTextures still referenced by a TextureBrush keep their GL texture here, because
        // GlTexture.dispose returns early while refCount is above zero.
        super.dispose();
        Component.disposeAll(brushCache);
        Component.disposeAll(shaderCache);
    }

    @Override
    public final BitmapTarget createBitmapTarget(int width, int height) {
        // The width and height become the default buffer size of the backing SurfaceTexture.
        return new VideoTexture(width, height);
    }
}
