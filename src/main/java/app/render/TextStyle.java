/*
 * Text style of typeface, size and ARGB colour, visible when the alpha byte is non-zero. equals
 * and hashCode cover all three fields.
 */
package app.render;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.fragment.app.DrawStyle;

public final class TextStyle extends DrawStyle {
    public final Typeface typeface;
    public final float textSize;
    public final int color;
    static {
        new TextStyle(Color.BLACK, 16);
    }

    public TextStyle(int color, float textSize) {
        this(Typeface.DEFAULT, textSize, color);
    }

    public TextStyle(Typeface typeface, float textSize, int color) {
        this.typeface = typeface;
        this.textSize = textSize;
        this.color = color;
    }

    @Override
    public final boolean isVisible() {
        // The unsigned shift gives an alpha of 0 to 255. 0x80FF0000 gives 128 and is visible, and
        // 0x00FF0000 gives 0 and is not.
        return (color >>> 24 & 0xFF) > 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && getClass() == obj.getClass()) {
                TextStyle style = (TextStyle) obj;
                // typeface must be non-null, as equals and hashCode call its methods; the
                // two-argument constructor uses Typeface.DEFAULT.
                if (!(Float.compare(style.textSize, textSize) == 0 && color == style.color && typeface.equals(style.typeface))) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (((typeface.hashCode() * 31) + (textSize != 0.0f ? Float.floatToIntBits(textSize) : 0)) * 31) + color;
    }
}
