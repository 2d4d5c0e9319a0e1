/*
 * Posted to the UI thread to restyle one CustEditText as normal or as an error. It sets the
 * background, the highlight background, the placeholder text and the placeholder colour, and does
 * nothing when the editor is null.
 */
package app.changepassword;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.ColorRes2;
import app.res.StringRes;
import app.util.AppHelper;

public final class EditTextHighlightTask implements Runnable {

	public final CustEditText	editText;
	public final boolean		hasError;
	public final int			normalBackground;
	public final int			errorBackground;
	public final int			highlightBackground;
	public final int			placeHolderResId;

	public EditTextHighlightTask(final CustEditText editText, final boolean hasError, final int normalBackground,
			final int errorBackground, final int highlightBackground, final int placeHolderResId) {
		this.editText = editText;
		this.hasError = hasError;
		this.normalBackground = normalBackground;
		this.errorBackground = errorBackground;
		this.highlightBackground = highlightBackground;
		this.placeHolderResId = placeHolderResId;
	}

	@Override
	public final void run() {
		final int modeNone = ForgotPasswordFragment.MODE_NONE;

		final CustEditText editText = this.editText;
		if (editText == null) {
			return;
		}
		final boolean hasError = this.hasError;
		final int normalBackground = this.normalBackground;
		final int errorBackground = this.errorBackground;
		final int highlightBackground = this.highlightBackground;
		final int placeHolderResId = this.placeHolderResId;

		// The error state swaps in the error background and replaces the placeholder with
		// LBL_REQUIRED in a fixed colour. The normal state uses placeHolderResId and the theme's
		// default gray.
		editText.setHighlight(false);
		editText.setBackgroundResource(hasError ? errorBackground : normalBackground);
		editText.setBackgroundHighlightResource(highlightBackground);
		editText.setPlaceHolder(AppHelper.getStringRes(hasError ? StringRes.LBL_REQUIRED : placeHolderResId));
		editText.setPlaceHolderColor(hasError ? Color.parseColor("#FFFF0000")
				: AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_GRAY));
	}

}
