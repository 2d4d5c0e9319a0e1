package app.changepassword;

import app.popover.Gravity2;

/**
 * Posted to the UI thread. It shows the OTP dialog at the given width and height in the owner's new
 * popover (showPopover; its show clears the dismissed state), then makes that popover not cancelable.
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

		final int noFlag = ChangePasswordFragment.NO_FLAG;
		this.owner.showPopover(w, h, null, this.owner.otpDialog, Gravity2.None, true);

		this.owner.popoverFragment.setCancelable(false);
	}

}
