package androidx.biometric;

import android.view.View;

/**
 * Merged view holder: the views of one row or panel, filled in by the caller when the layout is
 * inflated (news rows: logo, date, source, headline; grey-market header; balance box; confirm rows).
 */
public final class e0_2 {
    public View a;
    public View b;
    public View c;
    public View d;

    public e0_2() {
    }

    public e0_2(int kind) {
    }

    public e0_2(Object owner) {
    }
}
