package androidx.fragment.app;

import android.view.View;

/** Merged view holder of a title/value cell (equity confirm rows: b title, c value). */
public final class TitleValueViews {
    public View b;
    public View c;
}
