/*
 * A Runnable with two jobs, chosen by which constructor built it. In mode 0 it styles and tags a
 * PairDataView value cell the same way the other cell updaters do. In mode 1 it writes the price
 * text, the placeholder and one label of an order screen's view holder. The view, data and number
 * fields hold different types in each mode, so run casts them to match.
 */
package app.ui.pairdata;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import melbelio.MelbeLioFragment2;
import melbelio.OrderViewHolder;

import app.base.ActionClickListener;
import app.base.DataObserver;
import app.model2.OrderField;
import app.res.ColorRes2;
import app.res.StringRes;
import app.util.AppHelper;

public final class MultiRowUpdater implements Runnable {
	/**
	 * Holds a TextView in mode 0 and the price String in mode 1.
	 */
	public final Object view;
	public final boolean adust;
	public final DataObserver source;
	public final int mode;
	/**
	 * Holds an OrderField tag in mode 0 and the label text String in mode 1.
	 */
	public final Object data;
	/**
	 * Holds the row index in mode 0 and a View visibility constant in mode 1.
	 */
	public final int number;

	@Override
	public void run() {
		final PairDataView pairView;
		final OrderViewHolder holder;
		// mode 0 styles a value cell of a PairDataView, mode 1 refreshes the price fields of an amend order screen
		switch(this.mode){
		case 0:
			final TextView text = (TextView) view;
			text.setTag(this.data);
			text.setLines(1);
			text.setSingleLine(true);
			pairView = (PairDataView) this.source;
			// Text size is read from the host's fontSize in pixels at run time, not when the
			// update is built.
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, pairView.fontSize);
			text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			text.setIncludeFontPadding(false);
			text.setEllipsize(TextUtils.TruncateAt.END);
	        // adust decides both the theme background and whether the cell is clickable; when it
	        // is false, resource 0 removes the background and the listener is cleared.
	        final int rowColor = adust ? AppHelper.getThemeResource(ColorRes2.DRAW_ROW_PAIRVIEW): 0;
	        text.setBackgroundResource(rowColor);
			View.OnClickListener listener = null;
			if (this.adust) {
				listener = new ActionClickListener(25, this);
			}
			text.setOnClickListener(listener);
			text.setClickable(this.adust);
			break;
		// Any mode other than 0 lands here and casts source to MelbeLioFragment2.
		case 1:
		default:
			// Any field of the holder may be null, so each one is checked before it is touched.
			final MelbeLioFragment2 parent = (MelbeLioFragment2) this.source;
			holder = parent.views;
			if (holder.priceEdit != null) {
				// When adust is true the placeholder is blank; otherwise it shows the price label
				// string.
				holder.priceEdit.setPlaceHolder(adust ? "" : AppHelper.getStringRes(StringRes.LBL_PRICE));
				holder.priceEdit.setText((String) this.view);
			}
			if (holder.labelG != null) {
				holder.labelG.setText((String) this.data);
				// number is passed directly to setVisibility, so it must be View.VISIBLE,
				// INVISIBLE or GONE.
				holder.labelG.setVisibility(this.number);
			}
			break;
		}
	}

    public MultiRowUpdater( final PairDataView host, final TextView textView, final OrderField tag, final boolean selected, final int index){
		this.mode = 0;
		this.source = host;
		this.view = textView;
		this.data = tag;
		this.adust = selected;
		this.number = index;
    }

    public MultiRowUpdater(final MelbeLioFragment2 parent, final boolean adust, final String price, final String libByTextView, final int visibility){
		this.mode = 1;
		this.source = parent;
		this.adust = adust;
		this.view = price;
		this.data = libByTextView;
		this.number = visibility;
    }
}
