package app.res;

import android.view.View;

/**
 * Forwards the clicked view unchanged to onbtn_SelectAccount on owner.
 */
public final class SelectAccountClickListener implements View.OnClickListener {
    public final HostActivity owner;

    public SelectAccountClickListener(HostActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onbtn_SelectAccount(view);
    }
}
