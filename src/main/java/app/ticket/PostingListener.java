package app.ticket;

import android.view.ViewGroup;

public final class PostingListener implements pager.ValueListener {
    public final DerivativesTicketFragment owner;

    public PostingListener(DerivativesTicketFragment derivativesTicketFragment) {
        this.owner = derivativesTicketFragment;
    }

    @Override // pager.ValueListener
    public final void onReset() {
    }

    @Override // pager.ValueListener
    public final void onSelect(int i) {
    }

    /**
     * Only value changes act. The margin update is posted to the zoom-out button's view queue so
     * it runs later on the UI thread, with the first index and 0; i2 is ignored.
     */
    @Override // pager.ValueListener
    public final void onValuesChanged(int i, int i2) {
        Boolean bool = DerivativesTicketFragment.compactMode;
        this.owner.rowViews.zoomOutButton.post(new MarginUpdater(i, 0, this));
    }
}
