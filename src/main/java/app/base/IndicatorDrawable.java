/*
 * Drawable for a list row. It paints an optional colored bar on its left edge and an optional
 * separator along its bottom. The constructor's type chooses the bar shape and whether the
 * separator shows. Sizes are in dp, converted through the density taken from the DisplayMetrics.
 */
package app.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class IndicatorDrawable extends Drawable {
    // wide bar over the full height, separator indented
    private static final int STYLE_BACKGROUND = 1;
    // thin bar inset from top and bottom
    private static final int STYLE_THIN_LINE = 2;
    // no bar
    private static final int STYLE_NO_LINE = 5;

    /**
     * Integer.MIN_VALUE marks a color as unset; draw skips any part whose color still holds it.
     */
    public int primaryColor = Integer.MIN_VALUE;
    public int secondaryColor = Integer.MIN_VALUE;
    public int style = STYLE_BACKGROUND;
    public boolean hideSecondary = false;
    public final Paint paint;
    public float density = 1.0F;
    public IndicatorDrawable(int type,int primaryColor,int secondaryColor,DisplayMetrics metrics) {
        super();
        this.paint = new Paint();
        // type is 1-based; 0 is not a valid type
        if (type == 0) {
            throw new NullPointerException();
        }
        // Types 2 and 4 give the thin bar and 5 gives no bar; every other type, 1 and 3 included,
        // gives the wide background bar.
        switch (type) {
            default:
                style = STYLE_BACKGROUND;
                break;
            case 2:
            case 4:
                style = STYLE_THIN_LINE;
                break;
            case 5:
                style = STYLE_NO_LINE;
                break;
        }
        // Types 3 and 4 suppress the bottom separator.
        hideSecondary = type == 4 || type == 3;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        // Pixels per dp; stays 1 when no metrics are given.
        this.density = metrics !=null? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics) : density;
    }
    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final void draw(Canvas canvas) {
        final Rect rect = getBounds();
        final int width = rect.right - rect.left;
        final int height = rect.bottom - rect.top;
        Paint paint = this.paint;
        float density = this.density;
        float x = 0;
        float y = 0;
        float w = width;
        float h = height;
        if (style != STYLE_NO_LINE) {
            if (primaryColor != Integer.MIN_VALUE) {
                // Rect arguments are left, top, right, bottom. At density 2 the wide bar covers x
                // 0 to 16 over the full height, while the thin bar is 2px wide and runs from y 8
                // to height minus 8.
                y = style == STYLE_BACKGROUND ? 0.0f : 4.0f*density;
                w = (style == STYLE_BACKGROUND ? 8 : 1) * density;
                h = height - y;
                paint.reset();
                paint.setColor(primaryColor);
                canvas.drawRect(x, y, w, h, paint);
            }
        }

        y = 0;
        // The separator is 1dp tall at the very bottom. Under the wide-bar style it starts 13dp
        // in, clear of the 8dp bar; otherwise it starts at the left edge.
        x = style == STYLE_BACKGROUND ? 13.0f* density : 0.0f;
        w = width;
        h = 1*density;
        if (!hideSecondary) {
            if (secondaryColor != Integer.MIN_VALUE) {
                paint.reset();
                paint.setColor(secondaryColor);
                canvas.drawRect(x, ((float)height) - h, w, (float)height, paint);
            }
        }
    }
}
