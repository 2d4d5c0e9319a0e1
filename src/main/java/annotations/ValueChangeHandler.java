/*
 * Kind 0 repaints the adorner layer after a change, but only while the view is selected. Any other
 * kind treats the new value as a y-axis name, stores the resolved axis, calls onAnnotationEnd and
 * invalidates the layout.
 */
package annotations;

import core.ValueListener;

public final class ValueChangeHandler implements ValueListener {
    public final AnnotationView view;
    public final int kind;

    public ValueChangeHandler(AnnotationView view, int kind) {
        this.kind = kind;
        this.view = view;
    }
    @Override
    public void onValueChanged(Object oldValue, Object newValue) {
        switch (this.kind) {
            case 0: {
                if (this.view.selectedFlag.value) {
                    ChartListener adornerLayer = this.view.getAdornerLayer();
                    if (adornerLayer != null)
                        adornerLayer.getView().postInvalidate();
                }
            }
            break;
            default: {
                String axisName = (String) newValue;
                AnnotationView view = this.view;
                view.yAxisRef = view.findYAxis(axisName);
                this.view.onAnnotationEnd();
                this.view.invalidateLayout();
            }
        }
    }
}
