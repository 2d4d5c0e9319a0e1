/*
 * Accessibility delegate for a DrawerLayout. It reports the layout's class name on node info and
 * events, hides the focus actions, and takes over window-state-change events instead of letting
 * the default dispatch run. Other events and send requests go to AccessibilityDelegateBase
 * unchanged.
 */
package app.drawer;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import app.viewcompat.AccessibilityDelegateBase;
import app.viewcompat.ViewCompatUtils;
import app.viewcompat.ViewLayoutUtils;

import app.accessibility.ActionCompat;
import app.accessibility.NodeInfoCompat;

import java.util.WeakHashMap;

public final class DrawerAccessibilityDelegate extends AccessibilityDelegateBase {
    public final DrawerLayout drawerLayout;

    public DrawerAccessibilityDelegate(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        new Rect();
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View child, AccessibilityEvent event) {
        // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED; every other event type takes the
        // default path.
        if (event.getEventType() != 32) {
            return super.dispatchPopulateAccessibilityEvent(child, event);
        }
        // Window state changes are consumed; the gravity is resolved but no text is added.
        event.getText();
        DrawerLayout drawerLayout = this.drawerLayout;
        View openDrawer = drawerLayout.f();
        // When f() returns null nothing is computed, but the event is still consumed.
        if (openDrawer != null) {
            int gravity = drawerLayout.h(openDrawer);
            drawerLayout.getClass();
            WeakHashMap viewMap = ViewCompatUtils.viewMap;
            Gravity.getAbsoluteGravity(gravity, ViewLayoutUtils.getLayoutDirection(drawerLayout));
        }
        return true;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat info) {
        int[] attrs = DrawerLayout.C;
        // The wrapped delegate fills the node first, so the class name and focus settings below
        // override what it set.
        this.originalDelegate.onInitializeAccessibilityNodeInfo(host, info.info);
        AccessibilityNodeInfo accessibilityNodeInfo = info.info;
        accessibilityNodeInfo.setClassName(DrawerLayout.class.getName());
        // The node is reported as neither focusable nor focused.
        accessibilityNodeInfo.setFocusable(false);
        accessibilityNodeInfo.setFocused(false);
        // Focus and clear-focus actions are stripped so the layout node never offers them.
        accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_FOCUS);
        accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_FOCUS);
    }

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(host, event);
        // Events are labelled with the DrawerLayout class name after the base populates them,
        // overwriting the base's class name.
        event.setClassName(DrawerLayout.class.getName());
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        int[] attrs = DrawerLayout.C;
        // Send requests are forwarded unchanged.
        return super.onRequestSendAccessibilityEvent(host, child, event);
    }
}
