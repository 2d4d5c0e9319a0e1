/*
 * Runnable that sets text on a generic View, with branches for TextView and CustEditText, and then
 * styles it through ColorStyler. Views of any other type get only the styling.
 */
package app.ui5;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class SetViewTextTask implements Runnable {
	public final WorkspaceFragment fragment;
	public final View view;
	public final String text;
	public final CellStyle mode;
	public final Object value;
	public final boolean animate;
	

	public SetViewTextTask(
			final WorkspaceFragment fragment, 
			final View view, 
			final String text, 
			final CellStyle mode, 
			final Object value,
			final boolean animate
			) {
		this.fragment = fragment;
		this.view = view;
		this.text = text;
		this.mode = mode;
		this.value = value;
		this.animate = animate;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// The TextView test comes first, so any view that is a TextView takes that branch; the
		// text is passed on unchanged, null included.
		if (this.view == null)
			
			return;
		
		// check if text view
		if (this.view instanceof TextView) {
			((TextView) this.view).setText(this.text);
		}
		// edit box
		else if (this.view instanceof CustEditText) {
			((CustEditText) this.view).setText(this.text);
		}
		
		// Only CellStyle.None skips styling here, and value may be null when it reaches
		// applyStyle.
		if (this.mode != CellStyle.None) {
			ColorStyler.applyStyle(this.view, this.mode, this.value, this.animate);
		}
			
	}
}
