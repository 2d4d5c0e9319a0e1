/*
 * Dismisses DialogHelper.alertDialog when it is showing, then clears that shared reference;
 * otherwise does nothing.
 */
package app.config2;

public final class DismissDialogTask implements Runnable {
	@Override
	public final void run() {
		if (DialogHelper.alertDialog != null && DialogHelper.alertDialog.isShowing()) {
			DialogHelper.alertDialog.dismiss();
			DialogHelper.alertDialog = null;
		}
	}
}
