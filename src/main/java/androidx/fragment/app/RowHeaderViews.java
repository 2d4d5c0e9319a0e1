package androidx.fragment.app;

import android.view.View;

/**
 * Merged view holder filled in by the caller when the layout is inflated (order confirm rows: b
 * title, c row, d value; portfolio position headers: b name, c price, d quantity, e profit).
 */
public final class RowHeaderViews {
    public View b;
    public View c;
    public View d;
    public View e;

    public RowHeaderViews() {
    }

    public RowHeaderViews(Object owner) {
    }
}
