/*
 * Contract for an element placed at a rectangle that reports its laid-out size.
 */
package chart.layout;

import android.graphics.Rect;

public interface LayoutBox {

    void layout(int l, int t, int r, int b);

    int getLayoutHeight();

    Rect getLayoutRect();

    int getLayoutWidth();

}
