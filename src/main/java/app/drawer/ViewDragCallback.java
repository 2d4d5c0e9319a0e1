/*
 * Drag logic for a DrawerLayout child. It clamps horizontal drag positions and turns each new
 * position into an offset between 0 and 1, which it passes to the layout.
 */
package app.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.cache.ActionRunnable;

import app.drag.ViewDragHelper;

public final class ViewDragCallback {
    public ViewDragHelper callback;
    public final DrawerLayout drawerLayout;
    public final ActionRunnable dragHelper;
    public final int edgeGravity;

    public ViewDragCallback(DrawerLayout parent, int edgeGravity) {
        this.drawerLayout = parent;
        this.dragHelper = new ActionRunnable(4, this);
        this.edgeGravity = edgeGravity;
    }

    public final int clampViewPositionHorizontal(View child, int left) {
        DrawerLayout drawerLayout = this.drawerLayout;
        int i;
        int i2;
        if (drawerLayout.a(child, 3)) {
            return Math.max(-child.getWidth(), Math.min(left, 0));
        }
        i = drawerLayout.getWidth();
        // When a(child, 3) is false, left stays in [parentWidth - width, parentWidth]; for
        // example, parent 1080 and child 300 allow 780 to 1080.
        i2 = i - child.getWidth();
        return Math.max(i2, Math.min(left, i));
    }

    public final void onViewPositionChanged(View changedView, int left) {
        int width = changedView.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        // With width 300, the first branch gives 0 at left -300 and 1 at left 0; the second
        // branch, with parent 1080, gives 1 at left 780.
        float offset = (drawerLayout.a(changedView, 3) ? (float) (left + width) : drawerLayout.getWidth() - left) / width;
        drawerLayout.n(changedView, offset);
        // Offset 0 hides the child with INVISIBLE; any other offset shows it.
        changedView.setVisibility(offset == 0.0f ? 4 : 0);
        drawerLayout.invalidate();
    }
}
