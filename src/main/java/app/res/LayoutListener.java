/*
 * Global layout callback bound to the one RootActivity passed in at construction.
 */
package app.res;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RootActivity activity;

    public LayoutListener(RootActivity rootActivity) {
        this.activity = rootActivity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    @SuppressLint({"NewApi"})
    public final void onGlobalLayout() {
        this.activity.getClass();
    }
}
