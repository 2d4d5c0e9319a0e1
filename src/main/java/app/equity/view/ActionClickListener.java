package app.equity.view;

import android.view.View;

/**
 * Click handler by kind. Kind 0: the EquityCompFragment back button hides the content, forcing
 * the update even when it is already hidden.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final EquityCompFragment target;

    public ActionClickListener(int kind, EquityCompFragment target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        target.refreshVisibility(false, true);
    }
}
