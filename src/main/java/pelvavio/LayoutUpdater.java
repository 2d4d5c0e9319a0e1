/*
 * Applies footer and container layout on the UI thread using values computed in advance by the
 * fragment. It sets the snap footer's height, zero when the fragment has DisplayMode.None. It
 * shows either the normal or the snap bottom bar and sets the broker list's bottom margin.
 */
package pelvavio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class LayoutUpdater implements Runnable {
    public final int bottomMargin;
    public final int height;
    public final PelvaVioFragment fragment;
    /**
     * True selects the snap bottom bar and hides the normal one.
     */
    public final boolean visible;

    public LayoutUpdater(PelvaVioFragment fragment, int height, boolean visible, int bottomMargin) {
        this.fragment = fragment;
        this.height = height;
        this.visible = visible;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public final void run() {
        var fr = fragment;
        var views = fr.views;

        if (views.snapFooter != null) {
            var p = (RelativeLayout.LayoutParams) views.snapFooter.getLayoutParams();
            p.height = fr.presentation != app.model2.DisplayMode.None ? height : 0;
            views.snapFooter.setLayoutParams(p);
        }

        if (views.bottomContainer != null) {
            // The two bottom bars are switched together so exactly one is visible.
            views.bottomContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
            views.snapBottomContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (views.brokerListContainer != null) {
            var blp = (LinearLayout.LayoutParams) views.brokerListContainer.getLayoutParams();
            blp.setMargins(0, 0, 0, bottomMargin);
            views.brokerListContainer.setLayoutParams(blp);
        }
    }
}
