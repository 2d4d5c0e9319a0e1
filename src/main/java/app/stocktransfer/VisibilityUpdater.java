/*
 * Runnable that shows one of two views held by the owner StockTransferFragment, iconTintIds as an
 * ImageView and normalFilterIds as an ImageButton, from two flags: (true, false) shows the image,
 * (false, false) shows the button, and hideOthers true hides both. INVISIBLE keeps each hidden
 * view's layout space.
 */
package app.stocktransfer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.resources.TintResources;

public final class VisibilityUpdater implements Runnable {
    public final StockTransferFragment owner;
    public final boolean showPrimary;
    public final boolean hideOthers;

    public VisibilityUpdater(StockTransferFragment owner, boolean showPrimary, boolean hideOthers) {
        this.owner = owner;
        this.showPrimary = showPrimary;
        this.hideOthers = hideOthers;
    }

    @Override
    public void run() {
        TintResources views = this.owner.views;
        ImageView imageView = (ImageView) views.iconTintIds;
        if (imageView != null) {
            imageView.setVisibility(this.showPrimary && !this.hideOthers ? View.VISIBLE : View.INVISIBLE);
        }

        ImageButton imageButton = (ImageButton) views.normalFilterIds;
        if (imageButton != null) {
            imageButton.setVisibility(this.showPrimary || this.hideOthers ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
