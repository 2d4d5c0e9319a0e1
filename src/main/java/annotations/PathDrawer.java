/*
 * Paints a ready-built path onto a canvas.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.Path;

/* 画路径绘图器 */
public interface PathDrawer {
    void draw(Canvas canvas, Path path);
}
