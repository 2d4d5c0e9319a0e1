/*
 * Runnable that restyles one CustEditText in a single pass on the thread that runs it. The ready
 * flag picks the background resource, the placeholder text and the placeholder colour. The focus
 * highlight resource is set in every case.
 */
package app.order.confirm;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.ColorRes2;
import app.res.StringRes;
import app.util.AppHelper;

/**
 * Sets an input's background and placeholder; when not ready it shows the "required"
 * placeholder in red.
 */
public final class PlaceholderUpdater implements Runnable {

	public final CustEditText control;
	public final boolean ready;

	public final int readyRes;

	public final int emptyRes;
	public final int focusRes;
	/**
	 * Shown only when ready is true; otherwise the localized required label is shown in a fixed
	 * colour instead.
	 */
	public final String readyText;


	public PlaceholderUpdater(CustEditText control, boolean ready, int readyRes, int emptyRes, int focusRes, String readyText) {
		this.control = control;
		this.ready = ready;
		this.readyRes = readyRes;
		this.emptyRes = emptyRes;
		this.focusRes = focusRes;
		this.readyText = readyText;
	}

	@Override
	public final void run() {

		this.control.setBackgroundResource(this.ready ? this.readyRes : this.emptyRes);
		this.control.setBackgroundHighlightResource(this.focusRes);
		this.control.setPlaceHolder(this.ready ? this.readyText : AppHelper.getStringRes(StringRes.LBL_REQUIRED));
		this.control.setPlaceHolderColor(this.ready ? AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000"));
	}
}
