package chart.core;

import android.view.View;

/**
 * A chart part touches are tested against: the view it is drawn in, and whether a point in that
 * view falls on it.
 */
public interface HitTarget {
    View getView();

    boolean contains(float x, float y);
}
