/*
 * Runnable that sets a TextView's text and then, when a style mode and a value are both present,
 * styles it through ColorStyler.
 */
package app.ui5;

import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class SetTextViewTextTask implements Runnable {
	public final WorkspaceFragment fragment;
	public final TextView view;
	public final String text;
	public final CellStyle mode;
	public final Object value;
	public final boolean animate;
	

	public SetTextViewTextTask(
			final WorkspaceFragment fragment, 
			final TextView view, 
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
		if (this.view == null)
			return;
		
		// A null text is shown as an empty string, which clears whatever was displayed before.
		this.view.setText((this.text != null)? this.text 
				: "");
		
		// Both a mode other than None and a non-null value are required; otherwise the view keeps
		// its current style.
		if (this.mode != CellStyle.None 
				&& this.value != null) {
			ColorStyler.applyStyle(this.view, 
					this.mode, this.value, this.animate);
		}
			
	}
}
