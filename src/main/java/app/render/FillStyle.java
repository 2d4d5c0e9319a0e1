package app.render;

import android.graphics.Paint;

import androidx.fragment.app.k0_2;

/**
 * Fill that reports one color and configures a Paint for a box.
 */
public abstract class FillStyle extends k0_2 {
    public abstract int getColor();

    public abstract void applyPaint(Paint paint, int x, int y, int width, int height);
}
