/*
 * An OrderedGroupLayout that is also an AnnotationSurface. Annotation views go into an observable
 * list watched by a ViewChangeHandler on this layout. Hit tests use Counter.containsPoint, and
 * placeAt positions a hit target's view through Counter.placeViewAt.
 */
package ui.layout;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.media.ValueUtils;
import android.util.AttributeSet;
import android.view.View;
import app.component.AnnotationSurface;
import chart.core.HitTarget;
import app.table.ViewChangeHandler;
import observable.ObservableArrayList;
import util.Counter;

public abstract class SelectableLayout
        extends OrderedGroupLayout
        implements AnnotationSurface
{
    public final ObservableArrayList touchHandler = new ObservableArrayList();

    public SelectableLayout(Context context) {
        super(context);
        this.initListener();
    }

    public SelectableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initListener();
    }

    /**
     * Shared by both constructors, so the observer is attached before any annotation is added.
     */
    private void initListener() {
        ViewChangeHandler changeHandler = new ViewChangeHandler(this);
        this.touchHandler.addObserver(changeHandler);
    }

    public final void placeAt(PointF location, HitTarget hitTarget) {
        Counter.placeViewAt(this, location, hitTarget.getView());
    }

    @Override
    public final void addAnnotation(View view) {
        ValueUtils.addOnce(this.touchHandler, view);
    }

    @Override
    public final boolean hitTest(float x, float y) {
        return Counter.containsPoint(this, x, y);
    }

    @Override
    public final void clear() {
        this.touchHandler.clear();
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void removeAnnotation(View view) {
        this.touchHandler.remove(view);
    }

    public final void addAnnotationWithParams(SelectableLayout view, GravityLayoutParams params) {
        // Params are set first, so the view already carries them when it enters the observed list.
        view.setLayoutParams(params);
        ValueUtils.addOnce(this.touchHandler, view);
    }
}
