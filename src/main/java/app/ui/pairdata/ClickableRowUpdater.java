/*
 * Styles a pair-view value cell on the UI thread as single-line, right-aligned text of a given
 * pixel size, cut off with an ellipsis at the end. Only a clickable cell gets the theme row
 * drawable and a ClickDispatcher listener.
 */
package app.ui.pairdata;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.model2.OrderField;
import app.res.ColorRes2;
import app.resources.ClickDispatcher;
import app.util.AppHelper;

public final class ClickableRowUpdater implements Runnable {
	public final TextView view;
	public final OrderField tag;
	public final int textSize;
	public final boolean clickable;
	public final int index;
	public final PairDataView host;

	@Override
	public void run() {
		view.setTag(this.tag);
		view.setLines(1);
		view.setSingleLine(true);
        // textSize is treated as raw pixels because of COMPLEX_UNIT_PX, so the caller must pass a
        // size that has already been scaled.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        view.setIncludeFontPadding(false);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Resource id 0 removes the background, so a cell that is not clickable is left with no
        // background drawable.
        final int rowColor = this.clickable ? AppHelper.getThemeResource(ColorRes2.DRAW_ROW_PAIRVIEW) : 0;
        view.setBackgroundResource(rowColor);

        // The listener is set to null when the cell is not clickable, which drops any earlier
        // listener, and clickable is then set directly from the same flag.
        View.OnClickListener listener = null;
		if (this.clickable) {
			listener = new ClickDispatcher(19, this);
		}
		view.setOnClickListener(listener);
		view.setClickable(this.clickable);
	}

	public ClickableRowUpdater( final PairDataView host, final TextView textView, final OrderField tag, final int textSize, final boolean clickable, final int index){
		this.host  = host;
		this.view  = textView;
		this.tag   = tag;
		this.textSize  = textSize;
		this.clickable = clickable;
		this.index = index;
	}
}
