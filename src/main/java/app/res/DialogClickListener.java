/*
 * Dialog button handler that stores a kind code and a target given by the caller, and switches on
 * the code when a button is clicked. Kind 0 treats the target as a RootActivity; any other kind
 * treats it as a SettingsFragment.
 */
package app.res;

import android.content.DialogInterface;

import app.settings2.SettingsFragment;
import app.ui5.MenuAction;
import app.ui5.MenuActionListener;

import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                RootActivity rootActivity = (RootActivity) this.target;
                if ((dialogInterface instanceof DialogInterface) && i == -1) {
                    rootActivity.getClass();
                    throw null;
                }
                break;
            default:
                // In the settings case, only the positive button (-1,
                // DialogInterface.BUTTON_POSITIVE) sends a Logout action to the menu listener, and
                // nothing happens if no listener is set.
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                ArrayList settingsItems = SettingsFragment.loggedInItems;
                if (i == -1) {
                    MenuActionListener menuActionListener = settingsFragment.menuListener;
                    if (menuActionListener != null) {
                        menuActionListener.onMenuAction(MenuAction.Logout);
                        break;
                    }
                } else {
                    settingsFragment.getClass();
                    break;
                }
                break;
        }
    }

    /**
     * The kind decides how onClick casts target, so a mismatched pair fails with
     * ClassCastException on click.
     */
    public DialogClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
