/*
 * Reacts to group index and surface changes of an annotation. A new index becomes the layout group
 * id, followed by a layout request. A new surface moves the view from the old host to the new one.
 */
package annotations;

import annotations.AnnotationSurface;
import app.ui4.IndexListener;
import core.ValueListener;

public final class SelectionHandler implements IndexListener, ValueListener {
    public final AnnotationView view;

    public SelectionHandler(AnnotationView view) {
        this.view = view;
    }
    @Override
    public void onIndexChanged(int newValue) {
        this.view.layoutParams.groupId = newValue;
        this.view.requestLayout();
    }
    @Override
    public void onValueChanged(Object oldValue, Object newValue) {
        // This runs only while attached. The old host is left before the new one is joined, and
        // null hosts are skipped.
        if (this.view.services.attached) {
            ShapeHost layer = this.view.getSurfaceFor((AnnotationSurface) oldValue);
            if (layer != null)
                layer.removeAnnotation(this.view);
            layer = this.view.getSurfaceFor((AnnotationSurface) newValue);
            if (layer != null)
                layer.addAnnotation(this.view);
            this.view.invalidateLayout();
        }
    }
}
