package app.resources;

import android.view.View;

/**
 * Two views that work as one: a pager and its page indicator.
 */
public final class ViewPair {
    public View first, second;

    /**
     * The kind argument is ignored; both views start null.
     */
    public ViewPair(int kind) {
    }
}
