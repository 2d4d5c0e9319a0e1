/*
 * For any kind except 0, treats the new value as an x-axis name. It stores the resolved axis on
 * the view, calls onAnnotationStart and invalidates the layout; kind 0 ignores changes.
 */
package annotations;

import core.ValueListener;

public final class TextChangeHandler implements ValueListener {
    public final AnnotationView view;
    public final int kind;

    public TextChangeHandler(AnnotationView view, int kind) {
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
                String axisName = (String) newValue;
                AnnotationView view = this.view;
                view.xAxisRef = view.findXAxis(axisName);
                this.view.onAnnotationStart();
                this.view.invalidateLayout();
            }
        }
    }
}
