package app.changepassword;

import app.popover.Gravity2;

/**
 * Posted to the UI thread. It clears the owner's popover dismissed flag, then shows the OTP dialog
 * at the given width and height.
 */
public final class DialogLayoutTask implements Runnable {

	public final ChangePasswordFragment	owner;
	public final int					width;
	public final int					height;

	public DialogLayoutTask(final ChangePasswordFragment owner, final int width, final int height) {
		this.owner = owner;
		this.width = width;
		this.height = height;
	}

	@Override
	public final void run() {
		final int w = this.width;
		final int h = this.height;

		this.owner.popoverFragment.setCancelable(false);

		final int noFlag = ChangePasswordFragment.NO_FLAG;
		this.owner.showPopover(w, h, null, this.owner.otpDialog, Gravity2.None, true);
	}

}
