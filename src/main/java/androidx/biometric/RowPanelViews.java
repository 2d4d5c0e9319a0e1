package androidx.biometric;

import android.view.View;

/**
 * Merged view holder: the views of one row or panel, filled in by the caller when the layout is
 * inflated (news rows: logo, date, source, headline; grey-market header; balance box; confirm rows).
 */
public final class RowPanelViews {
    public View a;
    public View b;
    public View c;
    public View d;

    public RowPanelViews() {
    }

    public RowPanelViews(int kind) {
    }

    public RowPanelViews(Object owner) {
    }
}
