package app.component;

import android.view.View;

/**
 * A layer annotation views are placed on (the chart's annotation area, an axis, the modifier and
 * tooltip layers): views are added and removed, and touches are tested against it.
 */
public interface AnnotationSurface {
    void addAnnotation(View view);

    void removeAnnotation(View view);

    void clear();

    boolean hitTest(float x, float y);

    View getView();
}
