/*
 * Readies a pair-view row on the UI thread: it tags the row with its field, gives it either the
 * theme's row drawable or a plain colour, and makes it clickable only when selected.
 */
package app.ui.pairdata;

import android.view.View;

import app.base.ActionClickListener;
import app.model2.OrderField;
import app.res.ColorRes2;
import app.util.AppHelper;

public final class BackgroundRowUpdater implements Runnable {
	public final View view;
	public final OrderField tag;
	public final int position;
	public final int color;
	public final boolean selected;
	public final PairDataView host;

	@Override
	public void run() {
		this.view.setTag(this.tag);
		if (this.selected) {
			// A selected row gets the theme drawable, and any other row gets the solid colour
			// passed to the constructor.
			final int rowColor = AppHelper.getThemeResource(ColorRes2.DRAW_ROW_PAIRVIEW);
			this.view.setBackgroundResource(rowColor);
		} else {
			this.view.setBackgroundColor(color);
		}
		// An unselected row gets a null listener, which removes any listener left from an earlier
		// bind of the same recycled view.
		View.OnClickListener listener = null;
		if (this.selected) {
			listener = new ActionClickListener(24, this);
		}
		this.view.setOnClickListener(listener);
		// Setting a null listener does not clear clickability by itself, so clickable is set from
		// selected either way.
		this.view.setClickable(this.selected);
	}

    public BackgroundRowUpdater(final PairDataView host, final View view, final OrderField tag, final boolean selected, final int index, final int color){
    	this.host  = host;
        this.view  = view;
        this.tag   = tag;
        this.color = color;
        this.position = index;
        this.selected = selected;
    }
}
