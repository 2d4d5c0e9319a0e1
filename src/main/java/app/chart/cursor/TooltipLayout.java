/*
 * Layout that places each tooltip child beside its point, and moves the child back inside the
 * layout's bounds when it would overflow.
 */
package app.chart.cursor;

import android.content.Context;
import android.view.View;

import ui.layout.SelectableLayout;

public final class TooltipLayout extends SelectableLayout {

    public TooltipLayout(Context context) {
        super(context);
    }

    @Override
    public final void layoutChild(View child, int l, int t, int r, int b) {

        int width = child.getMeasuredWidth();
        int left = (int) (l + 6.0F);
        int top = t;
        int right = (int) (r + 6.0F);
        int bottom = b;

        // Flip to the left of the point when the child would leave the right edge
        if (right > getWidth()) {
            // Example: l = 100, r = 180 and width 80 in a layout 150 wide give right = 186, so
            // both edges move left by 92, to 14 and 94.
            left -= width + 12.0F;
            right -= width + 12.0F;
        }
        int viewHeight;
        // Overflow at the bottom shifts the child up by the excess. If top is then below zero, the
        // child is moved down to start at 0, keeping its height.
        if (bottom > (viewHeight = getHeight())) {
            top -= (bottom - viewHeight);
            bottom -= (bottom - viewHeight);
        }

        if (top < 0) {
            bottom -= top;
            top = 0;
        }

        child.layout(left, top, right, bottom);
    }

}
