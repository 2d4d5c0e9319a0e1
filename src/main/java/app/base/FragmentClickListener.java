package app.base;

import android.view.View;

import app.ticket2.TicketEquityConfirmFragment;

/** Click listener (kind, target); kind 19 is the order confirm page's back icon, which closes the page. */
public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FragmentClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 19) {
            ((TicketEquityConfirmFragment) target).closeOverlay();
        }
    }
}
