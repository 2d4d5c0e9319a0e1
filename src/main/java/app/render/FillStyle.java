/*
 * Base for area fills: subclasses give a colour and set up an Android Paint for the rectangle at
 * x, y of width by height.
 */
package app.render;

import android.graphics.Paint;

import androidx.fragment.app.DrawStyle;

public abstract class FillStyle extends DrawStyle {
    public abstract int getColor();

    public abstract void applyPaint(Paint paint, int x, int y, int width, int height);
}
