/*
 * A full-size layout placed over a workspace fragment that checks each touch-down. It finds
 * whether the touch fell outside every pending view, and whether the fragment handled a touch
 * outside the focused edit field. The overlay takes the gesture and becomes clickable only when
 * both are true; otherwise it leaves interception to the normal behavior.
 */
package app.ui5;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.ArrayList;
import java.util.Iterator;

public final class TouchOverlay extends RelativeLayout {
    public final WorkspaceFragment fragment;

    public TouchOverlay(WorkspaceFragment owner, Activity activity) {
        super(activity);
        this.fragment = owner;
        final LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layout);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        boolean touchedOutside = true;
        boolean touchedEditor = false;
        // Only ACTION_DOWN (0) is checked. Later events in the gesture keep touchedEditor false,
        // so the overlay stops being clickable and defers to the base class.
        if (action == 0) {
            touchedOutside = true;
            final ArrayList pendingItems = this.fragment.pendingItems;
            if (pendingItems != null && pendingItems.size() > 0) {
                final Iterator iterator = this.fragment.pendingItems.iterator();
                while (iterator.hasNext()) {
                    final View view = (View) iterator.next();
                    // The loop stops at the first pending view that contains the touch.
                    touchedOutside = !isTouchInside(view, event);
                    if (!touchedOutside) {
                        break;
                    }
                }
            }
            final CustEditText editText = WorkspaceFragment.focusedEditText;
            if (editText != null && !isTouchInside(editText, event)) {
                touchedEditor = this.fragment.handleEditorClick(editText, true);
            }
        }
        this.setClickable(touchedOutside && touchedEditor);
        return (touchedOutside && touchedEditor) || super.onInterceptTouchEvent(event);
    }

    /**
     * Compares the view's bounds on screen with the raw position of the event. For example, a
     * 100×50 view at (10, 20) contains a touch at raw (60, 40) but not one at (60, 70), because
     * the bottom edge is excluded.
     */
    public static boolean isTouchInside(View view, MotionEvent event) {
        final int[] array = new int[2];
        view.getLocationOnScreen(array);
        final int n = array[0];
        final int n2 = array[1];
        final int n3 = view.getWidth() + n;
        final int n4 = array[1];
        final Rect rectangle = new Rect(n, n2, n3, n4 + view.getHeight());
        return rectangle.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
