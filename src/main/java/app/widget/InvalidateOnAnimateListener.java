/*
 * Invalidates the list on every frame of a value animation, so whatever the animator changes is
 * repainted as it runs.
 */
package app.widget;

import android.animation.ValueAnimator;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

public final class InvalidateOnAnimateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TCCustListView listView;

    public InvalidateOnAnimateListener(TCCustListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        listView.invalidate();
    }
}
