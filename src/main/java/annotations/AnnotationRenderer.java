/*
 * Defines the renderer contract for one annotation view: drawing, hit testing, layout, moving,
 * positioning and building drag handles, all working against the surface given at construction.
 */
package annotations;

import android.graphics.Canvas;

import ui.layout.GravityLayoutParams;

public abstract class AnnotationRenderer {
    /**
     * Annotation this renderer serves; subclasses cast it to their concrete view type.
     */
    public final AnnotationView surface;

    public AnnotationRenderer(AnnotationView surface) {
        this.surface = surface;
    }

    public abstract void draw(Canvas canvas);
    public abstract boolean hitTest(DataContext coordinates, ShapeHost shape);
    public abstract void layout(DataContext coordinates, GravityLayoutParams layoutParams);
    public abstract void move(DataContext coordinates, float dx, float dy, ShapeHost viewport);

    public abstract void setPosition(float x, float y, int handleType);
    public abstract DragListener getDragHandle(float x, float y, ChartListener viewport);

}
