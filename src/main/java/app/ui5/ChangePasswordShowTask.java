package app.ui5;

import app.popover.Gravity2;
import app.popover.PopoverFragment;

/**
 * Shows the change-password page in the login screen's popover at the given size.
 */
public final class ChangePasswordShowTask implements Runnable
{
    public final int width, height;
    public final BaseLoginScreen owner;

    public ChangePasswordShowTask(BaseLoginScreen owner, int width, int height)
    {
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run()
    {
        PopoverFragment dialog = owner.popover;
        // Shown only if the popover exists, is neither being removed nor added, and the host view is
        // set.
        if (dialog != null && !dialog.isRemoving() && !dialog.isAdded() && owner.hostView != null)
        {
            dialog.showAnchored(width, height, null, owner.changePasswordFragment, Gravity2.None, true);
            dialog.show(owner.hostView, "forceChgPwdVC");
        }
    }
}
