/*
 * Draws a resize handle at a point and tells whether the pointer hits it.
 */
package annotations;

import android.graphics.Canvas;

public interface ResizeGrip {
    void drawGrip(Canvas canvas, float x, float y);

    boolean hitTest(float mouseX, float mouseY, float posX, float posY);
}
