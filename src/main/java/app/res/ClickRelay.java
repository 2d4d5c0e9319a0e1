package app.res;

import android.view.View;

import app.ui5.WorkspaceFragment;

/**
 * Click listener whose kind picks what the click does. Kind 16: a page's back button closes the
 * page (the derivatives ticket's back key; its search key is ViewClickDispatcher 16).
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
                ((WorkspaceFragment) target).postDismiss();
                break;
            default:
                break;
        }
    }
}
