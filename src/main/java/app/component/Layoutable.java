package app.component;

import android.view.View;

import app.visuals.ContextHolder;

/** A chart part shown in a view: its view, a hit test at a point, and a redraw request. */
public interface Layoutable extends ContextHolder {
    View getView();

    boolean hitTest(float x, float y);

    void refresh();
}
