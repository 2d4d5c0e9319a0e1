/*
 * Keeps the annotation view registered with its adorner layer while it is shown. Becoming visible
 * adds the view as a listener on the layer, becoming hidden removes it, and a missing layer is
 * skipped.
 */
package annotations;

import core.ValueListener;
import core.VisibilityListener;

public final class AdornerHandler implements VisibilityListener, ValueListener {
    public final AnnotationView view;

    public AdornerHandler(AnnotationView view) {
        this.view = view;
    }
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            ChartListener layer = this.view.getAdornerLayer();
            if (layer != null)
                layer.addListener(this.view);
        }
        else {
            ChartListener layer = this.view.getAdornerLayer();
            if (layer != null)
                layer.removeListener(this.view);
        }
    }
    /**
     * Value changes are ignored here; only visibility drives registration with the layer.
     */
    @Override
    public void onValueChanged(Object oldValue, Object newValue) {

    }
}
