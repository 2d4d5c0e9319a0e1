package androidx.fragment.app;

import android.view.View;

/** Merged view holder of a title/value cell (equity confirm rows). */
public final class TitleValueViews {
    public View title;
    public View value;
}
