/*
 * When run, shows the fragment's popover dialog under the tag popover_ws. It does so only if a
 * host is set and both sizes are positive or -1; the sizes are checked but not applied.
 */
package app.ui5;

public final class PopoverTask implements Runnable {

    public final WorkspaceFragment fragment;
    public final androidx.fragment.app.Fragment host;
    public final int popupWidth;
    public final int popupHeight;

    public PopoverTask(WorkspaceFragment fragment, WorkspaceFragment host, int width, int height) {
        this.fragment = fragment;
        this.host = host;
        this.popupWidth = width;
        this.popupHeight = height;
    }

    @Override
    public final void run() {
        // A width or height of zero, or a negative other than -1, skips the show, and so does a
        // null popoverFragment.
        if ((this.host != null) && (this.popupWidth > 0 || this.popupWidth == -1) && (this.popupHeight > 0 || this.popupHeight == -1)) {
            final androidx.fragment.app.DialogFragment popover = this.fragment.popoverFragment;
            if (popover != null) {
                popover.show(this.fragment.getChildFragmentManager(), "popover_ws");
            }
        }
    }
}
