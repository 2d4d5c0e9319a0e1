/*
 * Accessibility delegate for DrawerLayout children. After the wrapped delegate fills a node, it
 * detaches the node from its parent when the child's state from ViewStateUtils is 4 or 2.
 */
package app.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.viewcompat.AccessibilityDelegateBase;
import app.viewcompat.ViewCompatUtils;
import app.viewcompat.ViewStateUtils;

import app.accessibility.NodeInfoCompat;

import java.util.WeakHashMap;

public final class DrawerChildAccessibilityDelegate extends AccessibilityDelegateBase {
    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat info) {
        this.originalDelegate.onInitializeAccessibilityNodeInfo(host, info.info);
        int[] attrs = DrawerLayout.C;
        WeakHashMap viewMap = ViewCompatUtils.viewMap;
        boolean includeForAccessibility = false;
        if (ViewStateUtils.getState(host) != 4 && ViewStateUtils.getState(host) != 2) {
            includeForAccessibility = true;
        }
        if (!includeForAccessibility) {
            // Both the stored virtual parent id and the platform node's parent are cleared, so
            // neither one refers to the host's parent.
            info.parentVirtualId = -1;
            info.info.setParent(null);
        }
    }
}
