/*
 * Holds a fixed-size ARGB_8888 bitmap for the canvas renderer. The bitmap is either newly
 * allocated or cropped from a source bitmap by a fractional region. bounds always spans the whole
 * bitmap and serves as the source rectangle when the bitmap is drawn.
 */
package graphics.canvas;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import core.Component;

import app.render.BitmapTarget;
import app.render.PaintProvider;

public final class BitmapBuffer extends Component implements BitmapTarget, PaintProvider {
    public final Bitmap bitmap;
    public final Rect bounds;

    @Override
    public final void dispose() {
        // The bitmap is recycled, so this buffer must not be drawn or sized afterwards.
        this.bitmap.recycle();
    }

    @Override
    public final int getHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public final int getWidth() {
        return this.bitmap.getWidth();
    }

    public BitmapBuffer(int x, int h) {
        this.bitmap = Bitmap.createBitmap(x, h, Bitmap.Config.ARGB_8888);
        // Covers the full bitmap starting at the origin.
        this.bounds = new Rect(0, 0, x, h);
    }

    public BitmapBuffer(Bitmap source, RectF region) {
        // The region is given in fractions of the source size
        int numA = source.getWidth();
        int numB = source.getHeight();
        // Fractions are scaled and then truncated. For a 200x100 source and region (0.25, 0, 0.75,
        // 0.5), the crop is x=50, y=0, width 100, height 50. A fraction that truncates to zero
        // width or height makes Bitmap.createBitmap throw.
        Bitmap newBitmap = Bitmap.createBitmap(source, (int)((float)numA * region.left), (int)((float)numB * region.top), (int)((float)numA * region.width()), (int)((float)numB * region.height()));
        this.bitmap = newBitmap;
        this.bounds = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
    }
}
