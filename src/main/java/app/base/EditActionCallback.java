/*
 * Tracks the text-selection action mode of an inner edit text. The mode is stored on the edit text
 * when it is created and cleared when it is destroyed, so other handlers, such as the arrow-key
 * code in EditInputConnection, can finish it. Menu item clicks are never handled here.
 */
package app.base;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustEditText$InnerEditText;

public final class EditActionCallback implements ActionMode.Callback {

    public final CustEditText$InnerEditText editText;

    public EditActionCallback(CustEditText$InnerEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.editText.actionMode = mode;
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        this.editText.actionMode = null;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }
}
