/*
 * Runnable that changes screen view visibility by mode, so it belongs on the UI thread. Mode 0
 * shows the search icon and hides the clear button when visible is true, and the reverse when
 * false; INVISIBLE keeps each view's space. Any other mode shows footerText only when visible is
 * false and the screen lacks a quote, a current item, or a last refresh date for which
 * isNullOrEpoch is false.
 */
package app.fundamental;

import android.view.View;
import android.widget.ImageView;

public final class ToggleViewsTask implements Runnable {

    public final FundamentalFragment screen;
    public final boolean visible;
    public final int mode;

    @Override
    public void run() {
        switch (mode) {
            case 0:
                final FundamentalFragment screen = this.screen;
                boolean visible = this.visible;
                final ImageView searchIcon = screen.views.searchIcon;
                if (searchIcon != null) {
                    searchIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
                final View clearButton = screen.views.clearButton;
                if (clearButton != null) {
                    clearButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                }
                break;
            default:
                final FundamentalFragment screen2 = this.screen;
                boolean visible2 = this.visible;
                boolean hasData = (screen2.quote != null && screen2.currentItem != null && !android.support.v4.media.CompatUtils.isNullOrEpoch(screen2.lastRefreshDate));
                final View footerText = screen2.views.footerText;
                if (footerText != null) {
                    footerText.setVisibility(visible2 || hasData ? View.INVISIBLE : View.VISIBLE);
                }
                break;
        }
    }

    public ToggleViewsTask(FundamentalFragment screen, boolean visible, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.visible = visible;
    }
}
