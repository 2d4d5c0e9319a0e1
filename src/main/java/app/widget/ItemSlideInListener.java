/*
 * Slides a row into its new place after the list lays out again. On the next pre-draw it moves the
 * row back to its old top with a translation, then animates that translation to zero over 150 ms.
 * It also adds its offset to the list's drag offset.
 */
package app.widget;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

public final class ItemSlideInListener implements ViewTreeObserver.OnPreDrawListener {
    public final TCCustListView listView;
    public final ViewTreeObserver observer;
    public final long itemId;
    public final int offset;
    private final int oldTop;

    public ItemSlideInListener(TCCustListView listView, ViewTreeObserver observer, long itemId, int offset, int top) {
        this.listView = listView;
        this.observer = observer;
        this.itemId = itemId;
        this.offset = offset;
        this.oldTop = top;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first so it runs for just one pre-draw.
        observer.removeOnPreDrawListener(this);
        long itemId = this.itemId;
        TCCustListView listView = this.listView;
        View view = listView.findViewByItemId(itemId);
        listView.dragOffset += offset;
        int top = view.getTop();
        // For example, an old top of 200 and a new top of 120 give a translation of 80, so the row
        // starts drawn at 200 and slides up to 120.
        view.setTranslationY(oldTop - top);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0);
        animator.setDuration(150);
        animator.start();
        // Returning true lets the frame draw.
        return true;
    }
}
