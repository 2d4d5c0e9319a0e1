/*
 * Fills its bounds with two solid colors split at the progress fraction: startColor before the
 * split and endColor after it. The (int, float, int) constructor keeps orientation 1 and splits
 * top to bottom. The (int, int, float) constructor sets orientation 2 and splits left to right.
 * Alpha and color filters are ignored.
 */
package app.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ProgressDrawable extends Drawable {
    public float progress = 1.0f;
    public int startColor = Integer.MIN_VALUE;
    public int endColor = Integer.MIN_VALUE;
    public int orientation = 1;

    public ProgressDrawable(int i, float f, int i2) {
        this.progress = f;
        this.startColor = i;
        this.endColor = i2;
    }

    public ProgressDrawable(int i, int i2, float f) {
        this.progress = f;
        this.startColor = i;
        this.endColor = i2;
        this.orientation = 2;
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return -1;
    }

    @Override
    public final void draw(Canvas canvas) {
        float f = this.progress;
        // Out-of-range or NaN progress is drawn as empty
        if (!(f >= 0.0f) || !(f <= 1.0f)) {
            f = 0.0f;
        }
        Rect bounds = getBounds();
        int i = bounds.right - bounds.left;
        int i2 = bounds.bottom - bounds.top;
        int i3 = this.orientation;
        int i4 = this.endColor;
        int i5 = this.startColor;
        if (i3 == 2) {
            Paint paint = new Paint();
            float f2 = (float) i;
            paint.setColor(i5);
            // The split is truncated to whole pixels; for example, width 200 at progress 0.333
            // gives 66 pixels of start color and 134 of end color. Drawing starts at the canvas
            // origin, so only the size of the bounds is used.
            float f3 = (float) ((int) (((float) i) * f));
            float f4 = (float) i2;
            canvas.drawRect(0.0f, 0.0f, f3, f4, paint);
            paint.setColor(i4);
            canvas.drawRect(f3, 0.0f, f2, f4, paint);
            return;
        }
        Paint paint2 = new Paint();
        float f5 = (float) i2;
        paint2.setColor(i5);
        float f6 = (float) ((int) (((float) i2) * f));
        float f7 = (float) i;
        canvas.drawRect(0.0f, 0.0f, f7, f6, paint2);
        paint2.setColor(i4);
        canvas.drawRect(0.0f, f6, f7, f5, paint2);
    }
}
