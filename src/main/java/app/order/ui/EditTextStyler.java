/*
 * Restyles a CustEditText when run: highlight mode gives it the red-bordered background, the
 * required label as placeholder and a red placeholder colour, while otherwise it gets the plain
 * background, the given placeholder resource and the theme's default gray. A null text makes run
 * do nothing.
 */
package app.order.ui;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.StringRes;
import app.util.AppHelper;

public final class EditTextStyler implements Runnable {
	public final CustEditText text;
	public final boolean highlight;
	public final int placeHolderRes;

	public EditTextStyler(CustEditText text, boolean highlight, int placeHolderRes) {
		this.text = text;
		this.highlight = highlight;
		this.placeHolderRes = placeHolderRes;
	}

	@Override
	public final void run() {
		if (text == null)
			return;

		text.setHighlight(false);
		text.setBackgroundResource(highlight? DrawableRes.bg_edit_text_gray_round_red: DrawableRes.bg_edit_text_gray_round);
		text.setBackgroundHighlightResource(DrawableRes.bg_edit_text_gray_round_highlight);
		text.setPlaceHolder(highlight? StringRes.LBL_REQUIRED: placeHolderRes);
		text.setPlaceHolderColor(highlight? 0xFFFF0000: AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_GRAY));
	}
}
