/*
 * Brackets the drop animation of a list drag. The list is disabled while the animation runs. When
 * it ends, the dragged row is shown again and the drag state is reset.
 */
package app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

public final class DragEndAnimatorListener extends AnimatorListenerAdapter {
    public final TCCustListView listView;

    public DragEndAnimatorListener(TCCustListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        TCCustListView listView = this.listView;
        // DragStartListener hid this row when the drag began. If the row is no longer on screen,
        // findViewByItemId gives null and nothing is shown.
        View switchView = listView.findViewByItemId(listView.dragItemId);
        if (switchView != null) switchView.setVisibility(View.VISIBLE);
        // -1 marks "no item" for the above, dragged and below ids.
        listView.aboveItemId = -1;
        listView.dragItemId = -1;
        listView.belowItemId = -1;
        listView.dragDrawable = null;
        listView.setEnabled(true);
        // Invalidating after clearing the drawable requests a redraw without the floating copy.
        listView.invalidate();
        listView.dragging = Boolean.FALSE;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        listView.setEnabled(false);
    }
}
