/*
 * Fill style with no fields of its own; isVisible always returns true. equals and hashCode see
 * every instance as the same, because each value they compare or hash is a constant zero or null.
 */
package app.render;

import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Arrays;

public final class RadialGradientFill extends FillStyle {

    @Override
    public final int getColor() {
        throw null;
    }

    @Override
    public final void applyPaint(Paint paint, int x, int y, int width, int height) {
        float radius = width * 0.0F;
        new RadialGradient(x + radius, height * 0.0F + y, radius, (int[]) null, (float[]) null, Shader.TileMode.CLAMP);
        throw null;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class cls = obj.getClass();
            if (RadialGradientFill.class == cls) {
                RadialGradientFill fill = (RadialGradientFill) obj;
                // Every comparison is between constants and is true, so any two RadialGradientFill
                // objects are equal.
                if (!(Float.compare(0, 0) == 0 && Float.compare(0, 0) == 0 && Float.compare(0, 0) == 0 && Float.compare(0, 0) == 0 && Arrays.equals((int[]) null, (int[]) null) && Arrays.equals((float[]) null, (float[]) null))) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode of null is 0, so the hash is always 0, in keeping with equals.
        int i = (Arrays.hashCode((int[]) null) + 0) * 31;
        return Arrays.hashCode((float[]) null) + i;
    }
}
