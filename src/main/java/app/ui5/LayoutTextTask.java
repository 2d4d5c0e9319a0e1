/*
 * Runnable that resizes, pads and refills one TextView. Its width comes from the fragment's
 * pageIndex, its side padding from the values captured at construction, and its text size from a
 * base of 14 that is scaled down for the small variant.
 */
package app.ui5;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppHelper;

public final class LayoutTextTask implements Runnable {
	public final WorkspaceFragment fragment;
	public final TextView view;
	public final ViewGroup.LayoutParams params;
	public final int paddingLeft, paddingRight;
	public final boolean small;
	public final String text;
	
	public LayoutTextTask(
			final WorkspaceFragment fragment, 
			final TextView view, 
			final ViewGroup.LayoutParams params, 
			final int paddingLeft, 
			final int paddingRight, 
			final boolean small, 
			final String text 
			) {
		super();
		this.fragment = fragment;
		this.view = view;
		this.params = params;
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.small = small;
		this.text = text;
	}

	@Override
	public final void run() {
		// Both the view and its params are required, because the width is written into params
		// before they are applied.
		if (this.view == null 
				|| this.params == null)
			return;
		
		// pageIndex is the field that MeasureLayoutListener fills with the measured parent width.
		this.params.width = this.fragment.pageIndex;
		this.view.setLayoutParams(this.params);
		// Vertical padding is forced to 0. The text size below is 0.8 × 14 = 11.2, cast to 11,
		// when small, else 14; it goes through AppHelper.getResourceValue and is applied in
		// pixels.
		this.view.setPadding(this.paddingLeft, 0, this.paddingRight, 0);
		// update text size
		this.view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				AppHelper.getResourceValue(
						(int) ((this.small? 0.8 : 1.0) 
						* 14)));
		// update text
		this.view.setText(this.text);
									
	}
}
