/*
 * Applies show and hide states to one of two view owners, chosen by kind: 0 treats the target as a
 * QuoteDetailView row, and any other value treats it as a MelbeLioFragment. Because it changes
 * view visibility, it belongs on the UI thread.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;

import melbelio.MelbeLioFragment;
import melbelio.QuoteViewHolder;
import app.base.DataObserver;
import app.table2.TableRowViews;

/**
 * Runnable to update visibility of views.
 * 更新多个视图可见性
 */
public final class VisibilityUpdater implements Runnable {

    public final DataObserver target;
    public final boolean             visible;
    public final boolean         enabled;
    public final int kind;

    /**
     * The parameter masked is stored as visible and hidden is stored as enabled; run reads only
     * the stored fields.
     */
    public VisibilityUpdater(DataObserver target, boolean masked, boolean hidden, int kind) {
        this.kind = kind;
        this.target = target;
        this.visible = masked;
        this.enabled = hidden;
    }

    @Override
    public void run() {
        int kind = this.kind;
        boolean visible = this.visible;
        boolean enabled = this.enabled;
        DataObserver target = this.target;
        switch(kind) {
            // Every kind other than 0 lands here, so target must be an MelbeLioFragment or the
            // cast throws.
            default:
                MelbeLioFragment controller = (MelbeLioFragment)target;
                QuoteViewHolder views = controller.views;
                ImageView arrowImage = views.arrowImage;
                if(arrowImage != null) {
                    // The arrow and close button are never both shown: visible with enabled shows
                    // only the arrow, visible without enabled shows only the close button, and
                    // visible false hides both as INVISIBLE, keeping their layout space.
                    boolean visibleState = visible && enabled;
                    int state = visibleState ? View.VISIBLE : View.INVISIBLE;
                    arrowImage.setVisibility(state);
                }
                View closeButton = views.closeButton;
                if(closeButton != null) {
                    int state = visible && !enabled ? View.VISIBLE : View.INVISIBLE;
                    closeButton.setVisibility(state);
                }
                break;
            case 0:
                QuoteDetailView view = (QuoteDetailView)target;
                TableRowViews holder = view.viewHolder;
                if(holder != null) {
                    View indicatorView = holder.indicatorView;
                    if(indicatorView != null) {
                        // A hidden row removes the indicator with GONE; otherwise the indicator
                        // shows when visible is false and turns INVISIBLE when visible is true.
                        int state = !view.hidden ? !visible ? View.VISIBLE : View.INVISIBLE : View.GONE;
                        indicatorView.setVisibility(state);
                    }
                }
                View divider = view.divider;
                if(divider != null) {
                    // enabled true removes the divider from layout entirely; false shows it.
                    int state = enabled ? View.GONE : View.VISIBLE;
                    divider.setVisibility(state);
                }
                break;
        }
    }
}
