/*
 * Forwards each click, with its view, to the owner activity's onbtn_SelectAccount handler.
 */
package app.res;

import android.view.View;

public final class SelectAccountClickListener implements View.OnClickListener {
    public final RootActivity owner;

    public SelectAccountClickListener(RootActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onbtn_SelectAccount(view);
    }
}
