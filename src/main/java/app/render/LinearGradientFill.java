/*
 * Fill that paints a two-colour linear gradient diagonally from the top-left to the bottom-right
 * of the target rectangle. The endpoints are fractions of width and height. applyPaint scales them
 * into a shader and then moves it to x, y through a reused Matrix. equals and hashCode cover every
 * geometry field and both arrays, so equal fills give equal cache keys in StyleCache.
 */
package app.render;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Arrays;

public final class LinearGradientFill extends FillStyle {
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;
    public final int[] gradientColors;
    public final float[] gradientStops;
    public final Matrix gradientMatrix = new Matrix();

    public LinearGradientFill() {
        startX = 0;
        startY = 0;
        endX = 1;
        endY = 1;
        // Stops 0 and 1 pin the first colour to the start point and the second to the end;
        // getColor reports the first.
        gradientColors = new int[]{0xFFFF9A2E, 0xFFD27F26};
        gradientStops = new float[]{0, 1};
    }

    @Override
    public final int getColor() {
        return gradientColors[0];
    }

    @Override
    public final void applyPaint(Paint paint, int x, int y, int width, int height) {
        // With x = 10, y = 20, width 200 and height 100, the gradient runs from (0, 0) to (200,
        // 100) and is then translated to (10, 20) to (210, 120); CLAMP holds the end colours
        // beyond the line.
        Shader shader = new LinearGradient(width * startX, height * startY, width * endX, height * endY, gradientColors, gradientStops, Shader.TileMode.CLAMP);
        Matrix matrix = gradientMatrix;
        matrix.setTranslate((float) x, (float) y);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && getClass() == obj.getClass()) {
                LinearGradientFill fill = (LinearGradientFill) obj;
                // Float.compare treats NaN as equal to itself and keeps -0.0 apart from 0.0,
                // matching the floatToIntBits values used in hashCode.
                if (!(Float.compare(fill.startX, startX) == 0 && Float.compare(fill.endX, endX) == 0 && Float.compare(fill.startY, startY) == 0 && Float.compare(fill.endY, endY) == 0 && Arrays.equals(gradientColors, fill.gradientColors) && Arrays.equals(gradientStops, fill.gradientStops))) {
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
        return ((((((((((startX != 0.0f ? Float.floatToIntBits(startX) : 0) * 31) + (endX != 0.0f ? Float.floatToIntBits(endX) : 0)) * 31) + (startY != 0.0f ? Float.floatToIntBits(startY) : 0)) * 31) + (endY != 0.0f ? Float.floatToIntBits(endY) : 0)) * 31) + Arrays.hashCode(gradientColors)) * 31) + Arrays.hashCode(gradientStops);
    }
}
