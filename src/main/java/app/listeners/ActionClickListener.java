package app.listeners;

import android.view.View;

import app.ui5.WorkspaceFragment;

/**
 * Click listener (kind, target):
 * 4 a page's back button closes the page.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4:
                ((WorkspaceFragment) target).attachListener(); // tells the shell, which returns to the page that opened it
                break;
        }
    }
}
