package androidx.biometric;

import app.visuals.Invalidator;
import core.VisibilityListener;

/**
 * Holder and listener whose kind picks its role. 0: a page's view holder (view, the list's table
 * view). 9: a series' flag listener: a change redraws the series (target, an Invalidator).
 */
public final class HeldViewListener implements VisibilityListener {
    public final int kind;
    public final Object target;
    /** Kind 0: the held view. */
    public Object view;

    public HeldViewListener(int kind) {
        this(kind, null);
    }

    public HeldViewListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onVisibilityChanged(boolean value) {
        if (kind == 9) {
            ((Invalidator) target).invalidate();
        }
    }
}
