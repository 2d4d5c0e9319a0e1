package app.tasks;

import android.widget.ImageView;

import watchlist.WatchlistRow;

/**
 * UI-thread update of a list row's image, chosen by kind. Kind 1: the watchlist row's check box
 * shows the image resource in value (ticked or not).
 */
public final class ColorRunnable implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public ColorRunnable(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            ImageView checkBox = (ImageView) ((WatchlistRow) target).rowViews.checkBox;
            if (checkBox != null) checkBox.setImageResource(value);
        } else if (kind == 3 && ((app.order.ui.OrderMiniFragment) target).views.actionButton != null) {
            // Kind 3: the compact order row's exec/qty text takes the colour in value.
            ((app.order.ui.OrderMiniFragment) target).views.actionButton.setTextColor(value);
        } else if (kind == 2) {
            // Kind 2: the GalraTix quota view's background takes the theme colour of the key in value.
            ((com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView) target).setBackgroundColor(app.util.AppHelper.getThemeColor(value));
        }
    }
}
