/*
 * Layoutable component group that draws with a SurfaceRenderer and can take a background Bitmap.
 */
package app.render;

import android.graphics.Bitmap;

import app.component.ComponentGroup;
import app.component.Layoutable;

public interface RenderSurfaceHost extends Layoutable, ComponentGroup {
    boolean isReady();

    void setBackgroundBitmap(Bitmap bitmap);

    void setRenderer(SurfaceRenderer renderer);
}
