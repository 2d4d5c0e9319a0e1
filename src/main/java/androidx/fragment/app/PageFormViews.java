package androidx.fragment.app;

import android.view.View;

/**
 * Merged view holder filled in by the page (kind 1 clear-cache page, kind 2 multi-cancel PIN
 * form: a PIN field, b confirm button, c separator).
 */
public final class PageFormViews {
    public View a;
    public View b;
    public View c;

    public PageFormViews(int kind) {
    }
}
