package app.equity.us;

import android.view.View;

import app.settings2.SystemInfoFragment;
import app.ui5.MenuAction;

/** Click listener by kind: 4 is the quote-meter page's back button, 6 is the system-info page's sync-order-book button, sent up as MenuAction.SyncOrderBook. */
public final class ClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 4) {
            // the quote-meter page's back button closes the page
            ((app.galratix.GalraTixFragment) target).postDismiss();
        } else if (kind == 6) {
            SystemInfoFragment page = (SystemInfoFragment) target;
            if (page.menuListener != null) {
                page.menuListener.onMenuAction(MenuAction.SyncOrderBook);
            }
        }
    }
}
