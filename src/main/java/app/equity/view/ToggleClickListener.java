package app.equity.view;

import android.view.View;

/**
 * Click handler by kind. Kind 0: the EquityCompFragment edit button flips the content
 * visibility, so two clicks restore the original state.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final EquityCompFragment target;

    public ToggleClickListener(int kind, EquityCompFragment target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        target.refreshVisibility(!target.isShown, false);
    }
}
