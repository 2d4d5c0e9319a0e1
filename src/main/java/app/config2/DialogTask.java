/*
 * Runnable with two modes, chosen by the constructor used. One replaces DialogHelper.alertDialog
 * with a new MessageDialog carrying a title, message, an OK button and an optional cancel button.
 * The other writes text and a change style into a table cell view. The fields are typed Object and
 * cast back in run according to kind, so each constructor must fill exactly the slots its branch
 * reads.
 */
package app.config2;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.MessageDialog;
import app.res.BaseApplication;
import app.res.DrawableRes;
import app.table.TableCellView;
import app.util.CellStyle;
import app.util.ColorStyler;

public final class DialogTask implements Runnable {

	// kind 0 shows a message dialog: text is the title, target the message, primary/primaryAction the
	// OK button, secondary/secondaryAction the cancel button.
	// kind 1 updates a cell: text is the new text, target the view, primary the style, secondary the
	// value, primaryAction the updated flag, secondaryAction the cell.
	public final int kind;
	public final String text;
	public final Object target;
	public final Object primary;
	public final Object primaryAction;
	public final Object secondary;
	public final Object secondaryAction;

	/**
	 * Builds a kind 0 task; a null cancelText means the dialog gets no negative button.
	 */
	public DialogTask(DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener cancelClick, String title, String message,
			String okText, String cancelText) {
		kind = 0;
		text = title;
		target = message;
		primary = okText;
		primaryAction = okClick;
		secondary = cancelText;
		secondaryAction = cancelClick;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				if (BaseApplication.currentActivity != null) {
					try {
						// Any failure while dismissing the old dialog is ignored, and the finally
						// block clears the reference either way before a new dialog is created.
						if (DialogHelper.alertDialog != null && DialogHelper.alertDialog.isShowing()) {
							DialogHelper.alertDialog.dismiss();
						}
					}
					catch (Exception ex) { }
					finally {
						DialogHelper.alertDialog = null;
					}
					DialogHelper.alertDialog = new MessageDialog(BaseApplication.currentActivity);
					DialogHelper.alertDialog.setTitle(text);
					MessageDialog dialog = DialogHelper.alertDialog;
					String message = (String) target;
					dialog.message = message != null ? message : "";
					if (dialog.messageView != null) {
						dialog.messageView.setText(message);
					}
					String okText = (String) primary;
					dialog.positiveText = okText != null ? okText : "";
					dialog.positiveListener = (DialogInterface.OnClickListener) primaryAction;
					if (dialog.positiveButton != null) {
						dialog.positiveButton.setText(okText);
						// The OK background depends on whether the new dialog already has a
						// negative listener. When a cancel text follows, the background is set
						// again to the right-rounded shape so the two buttons pair left and right.
						dialog.positiveButton.setBackgroundResource(dialog.negativeListener != null
								? DrawableRes.btn_alertmsg_round_right : DrawableRes.btn_alertmsg_round);
					}
					String cancelText = (String) secondary;
					if (cancelText != null) {
						dialog.negativeText = cancelText;
						dialog.negativeListener = (DialogInterface.OnClickListener) secondaryAction;
						if (dialog.negativeButton != null) {
							dialog.negativeButton.setText(cancelText);
							dialog.negativeButton.setBackgroundResource(DrawableRes.btn_alertmsg_round_left);
							if (dialog.positiveButton != null) {
								View positiveButton = dialog.positiveButton;
								if (positiveButton != null) {
									positiveButton.setBackgroundResource(DrawableRes.btn_alertmsg_round_right);
								}
							}
						}
					}
					try {
						DialogHelper.alertDialog.show();
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				return;
			// Any kind other than 0 is treated as a cell update. Styling runs only when the style
			// is not CellStyle.None and an old value exists, and the updated flag is passed on as
			// a Boolean.
			default: {
				View view = (View) target;
				if (view != null) {
					if (view instanceof TextView) {
						((TextView) view).setText(TextUtils.isEmpty(text) ? "" : text);
					}
					CellStyle style = (CellStyle) primary;
					if (style != CellStyle.None && secondary != null) {
						ColorStyler.applyStyle(view, style, secondary, (Boolean) primaryAction);
					}
				}
				return;
			}
		}
	}

	/**
	 * Builds a kind 1 task, handled by the default branch of run.
	 */
	public DialogTask(TableCellView cell, TextView textView, String text, CellStyle style, Object oldVal, Boolean isUpdated) {
		kind = 1;
		secondaryAction = cell;
		target = textView;
		this.text = text;
		primary = style;
		secondary = oldVal;
		primaryAction = isUpdated;
	}
}
