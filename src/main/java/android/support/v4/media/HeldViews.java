package android.support.v4.media;

import android.view.View;

/**
 * Holder of a row's or panel's views; each user assigns the fields its own way.
 */
public final class HeldViews {
    public View a;
    public View b;
    public View c;
    public View d;
    public View e;
    public View f;
    public View g;
    public View h;

    public HeldViews() {
    }

    public HeldViews(Object unused) {
    }

    public HeldViews(int unused) {
    }
}
