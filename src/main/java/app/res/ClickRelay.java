package app.res;

import android.view.View;

import app.ui5.WorkspaceFragment;

/**
 * Click listener whose kind picks what the click does. Kind 16: a page's back button closes the
 * page, telling the screen that opened it, as the equity ticket's back does (ClickHandler 6) (the
 * derivatives ticket's back key; its search key is ViewClickDispatcher 16) (the equity amend page's
 * back, melbelio.MelbeLioFragment).
 */
public final class ClickRelay implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickRelay(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 16:
                ((WorkspaceFragment) target).attachListener();
                break;
            default:
                break;
        }
    }
}
