package colors;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Shader;

import androidx.core.content.res.ComplexColorCompat;

/**
 * A color that is a plain int, a state list or a gradient shader.
 */
public final class ComplexColor {
    public final Shader shader;
    public final ColorStateList colorStateList;
    public final int color;

    public ComplexColor(Shader shader, ColorStateList colorStateList, int color) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    // Reads a color resource (<selector> or <gradient>); null when the resource is neither.
    public static ComplexColor inflate(Resources resources, int resId, Resources.Theme theme) {
        ComplexColorCompat inflated = ComplexColorCompat.inflate(resources, resId, theme);
        if (inflated == null) {
            return null;
        }
        ColorStateList states = inflated.isStateful() ? resources.getColorStateList(resId, theme) : null;
        return new ComplexColor(inflated.getShader(), states, inflated.getColor());
    }
}
