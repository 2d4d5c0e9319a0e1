/*
 * Posted to the UI thread, as styleEditText does, to style one CustEditText as normal or as an
 * error. The mode field chooses a switch branch, but both branches apply the same styling:
 * errorBackground and LBL_REQUIRED with a fixed colour when hasError is set, otherwise
 * normalBackground, the given placeholder and the theme's default gray.
 */
package app.changepassword;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.ColorRes2;
import app.res.StringRes;
import app.stocktransfer.StockTransferFormFragment;
import app.util.AppHelper;

public final class EditTextStateTask implements Runnable {

	public final CustEditText	editText;
	public final boolean		hasError;
	public final int			normalBackground;
	public final int			errorBackground;
	public final int			highlightBackground;
	public final int			placeHolderResId;
	public final int			mode;

	/**
	 * The argument order puts errorBackground before highlightBackground, which styleEditText
	 * follows.
	 */
	public EditTextStateTask(final CustEditText editText, final boolean hasError, final int normalBackground,
			final int errorBackground, final int highlightBackground, final int placeHolderResId, final int mode) {
		this.mode = mode;
		this.editText = editText;
		this.hasError = hasError;
		this.normalBackground = normalBackground;
		this.errorBackground = errorBackground;
		this.highlightBackground = highlightBackground;
		this.placeHolderResId = placeHolderResId;
	}

	@Override
	public final void run() {

		final CustEditText editText = this.editText;
		final boolean hasError = this.hasError;
		final int normalBackground = this.normalBackground;
		final int errorBackground = this.errorBackground;
		final int highlightBackground = this.highlightBackground;
		final int placeHolderResId = this.placeHolderResId;
		final int task = this.mode;

		switch (task) {
		case 0:
			final int noFlag = ChangePasswordFragment.NO_FLAG;

			// A null editor ends the task before any styling is applied; the default branch below
			// does the same.
			if (editText == null) {
				return;
			}

			// The highlight is cleared before the backgrounds change. The highlight resource is
			// set in both states, so the field shows it again when it next gains focus.
			editText.setHighlight(false);
			editText.setBackgroundResource(hasError ? errorBackground : normalBackground);
			editText.setBackgroundHighlightResource(highlightBackground);
			editText.setPlaceHolder(AppHelper.getStringRes(hasError ? StringRes.LBL_REQUIRED : placeHolderResId));
			editText.setPlaceHolderColor(hasError ? Color.parseColor("#FFFF0000") : AppHelper
					.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_GRAY));
			break;
		default:
			final int zeroValue = StockTransferFormFragment.ZERO_VALUE;

			if (editText == null) {
				return;
			}

			editText.setHighlight(false);
			editText.setBackgroundResource(hasError ? errorBackground : normalBackground);
			editText.setBackgroundHighlightResource(highlightBackground);
			editText.setPlaceHolder(AppHelper.getStringRes(hasError ? StringRes.LBL_REQUIRED : placeHolderResId));
			editText.setPlaceHolderColor(hasError ? Color.parseColor("#FFFF0000") : AppHelper
					.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_GRAY));
			break;
		}
	}

}
