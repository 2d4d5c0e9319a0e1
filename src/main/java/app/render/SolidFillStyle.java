/*
 * Paints shapes with one ARGB color and is compared and hashed by that color alone.
 */
package app.render;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * A solid fill of one color.
 */
public final class SolidFillStyle extends FillStyle {
    public final int color;

    public SolidFillStyle(int color) {
        this.color = color;
    }

    @Override
    public final int getColor() {
        return color;
    }

    @Override
    public final void applyPaint(Paint paint, int x, int y, int width, int height) {
        // The style is set as well as the color, so a Paint left in another style still draws
        // filled. The bounds are ignored because a solid fill looks the same at any position or
        // size.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    /** Drawn only when the color is not fully transparent. */
    @Override
    public final boolean isVisible() {
        return Color.alpha(color) != 0;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to another SolidFillStyle with the same ARGB value. hashCode returns that
        // value, so equal fills hash alike.
        return this == obj || obj != null && getClass() == obj.getClass() && color == ((SolidFillStyle) obj).color;
    }

    @Override
    public final int hashCode() {
        return color;
    }
}
