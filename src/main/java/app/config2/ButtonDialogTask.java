/*
 * Runnable, posted to the UI thread by DialogHelper.showCustomDialog, that replaces the shared
 * DialogHelper.menuDialog with a new CustomAlertDialog on the current activity, holding the title,
 * message and up to four buttons.
 */
package app.config2;

import android.widget.TextView;

import app.base.CustomAlertDialog;
import app.base.DialogButton;
import app.res.BaseApplication;

public final class ButtonDialogTask implements Runnable {
	public final String _title;
	public final String _message;
	public final DialogButton _button1;
	public final DialogButton _button2;
	public final DialogButton _button3;
	public final DialogButton _button4;

	public ButtonDialogTask(String title, String message, DialogButton button1,
			DialogButton button2, DialogButton button3, DialogButton button4) {
		this._title = title;
		this._message = message;
		_button1 = button1;
		_button2 = button2;
		_button3 = button3;
		_button4 = button4;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Without a current activity there is no context to build the dialog on, so nothing is
		// shown.
		if (BaseApplication.currentActivity == null) { return; }
		if (DialogHelper.menuDialog != null && DialogHelper.menuDialog.isShowing()) {
			DialogHelper.menuDialog.dismiss();
			DialogHelper.menuDialog = null;
		}
		DialogHelper.menuDialog = new CustomAlertDialog(BaseApplication.currentActivity);
		DialogHelper.menuDialog.setTitle(_title);
		// messageText falls back to an empty string, but the view is given the raw message.
		DialogHelper.menuDialog.messageText = _message != null ? _message : "";
		TextView messageView = DialogHelper.menuDialog.messageView;
		if (messageView != null) {
			messageView.setText(_message);
		}
		// Null buttons are skipped and the order is kept, so (a, null, c, null) yields the list
		// [a, c].
		DialogButton[] buttons = new DialogButton[] { _button1, _button2, _button3, _button4 };
		synchronized (DialogHelper.menuDialog.buttonItems) {
			if (DialogHelper.menuDialog.buttonItems.size() > 0) {
				DialogHelper.menuDialog.buttonItems.clear();
			}
			for (int i = 0; i < buttons.length; i++) {
				DialogButton btn = buttons[i];
				if (btn != null) {
					DialogHelper.menuDialog.buttonItems.add(btn);
				}
			}
		}
		DialogHelper.menuDialog.presenter = DialogHelper.getInstance();
		try {
			// A failure in show is printed rather than thrown, and menuDialog still refers to the
			// dialog that was not shown.
			DialogHelper.menuDialog.show();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
