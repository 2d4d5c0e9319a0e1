/*
 * Value listener whose behaviour depends on kind: kind 0 ignores the change, and any other kind
 * invalidates the view's layout.
 */
package annotations;

import core.ValueListener;

public final class RefreshHandler implements ValueListener {
    public final AnnotationView view;
    public final int kind;

    public RefreshHandler(AnnotationView view, int kind) {
        this.kind = kind;
        this.view = view;
    }
    @Override
    public void onValueChanged(Object oldValue, Object newValue) {
        switch (this.kind) {
            case 0: {

            }
            break;
            default: {
                this.view.invalidateLayout();
            }
        }
    }
}
