/*
 * A LinearLayout used as an AnnotationSurface. Its annotation views sit in an observable list
 * whose observer is a ViewChangeHandler on this layout, and Counter.containsPoint answers hit
 * tests.
 */
package ui.layout;

import android.content.Context;
import android.support.v4.media.ValueUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import app.component.AnnotationSurface;
import app.table.ViewChangeHandler;
import observable.ObservableArrayList;
import util.Counter;

public class OverlayLinearLayout extends LinearLayout implements AnnotationSurface {
    public final ObservableArrayList dragHelper = new ObservableArrayList();

    public OverlayLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewChangeHandler changeHandler = new ViewChangeHandler(this);
        // Attached at construction, so it is in place before the first addAnnotation.
        this.dragHelper.addObserver(changeHandler);
    }

    @Override
    public final void addAnnotation(View view) {
        ValueUtils.addOnce(this.dragHelper, view);
    }

    @Override
    public final boolean hitTest(float x, float y) {
        return Counter.containsPoint(this, x, y);
    }

    @Override
    public final void clear() {
        this.dragHelper.clear();
    }

    @Override
    public final View getView() {
        // The layout itself is the surface view.
        return this;
    }

    @Override
    public final void removeAnnotation(View view) {
        this.dragHelper.remove(view);
    }
}
