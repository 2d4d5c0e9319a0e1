/*
 * Re-shows the fragment's popover for a given type and index, first setting any existing popover
 * dialog to non-cancelable.
 */
package melbelio;

import androidx.fragment.app.DialogFragment;
import app.popover.Gravity2;

/**
 * Runnable that calls the fragment's current dialog, if any, and shows the popover again.
 */
public final class ReloadTask implements Runnable {
    public final MelbeLioFragment fragment;
    public final int type;
    public final int index;

    public ReloadTask(final MelbeLioFragment fragment, final int type, final int index) {
        this.fragment = fragment;
        this.type = type;
        this.index = index;
    }

    @Override
    public void run() {
        final DialogFragment dialogFragment = this.fragment.popoverFragment;
        if (dialogFragment != null) {
            // Only the existing dialog is changed here; with no current dialog the popover is
            // still shown.
            dialogFragment.setCancelable(false);
        }
        // The popover is shown with no anchor, the fragment's orderListener, no gravity and a true
        // final flag.
        this.fragment.showPopover(
                this.type, this.index, null, this.fragment.orderListener, Gravity2.None, true);
    }
}
