/*
 * Runnable that styles a TextView through ColorStyler from a numeric value, without touching its
 * text.
 */
package app.ui5;

import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class SetTextViewNumberTask implements Runnable {
	public final WorkspaceFragment fragment;
	public final TextView view;
	public final CellStyle mode;
	public final Number number;
	public final boolean animate;
	

	/**
	 * The value is typed Double here but is stored in a Number field.
	 */
	public SetTextViewNumberTask(
			final WorkspaceFragment fragment, 
			final TextView view, 
			final CellStyle mode, 
			final Double value,
			final boolean animate
			) {
		this.fragment = fragment;
		this.view = view;
		this.mode = mode;
		this.number = value;
		this.animate = animate;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		if (this.view == null)
			return;
		
		// Styling is skipped for CellStyle.None or a null number, so a task built without a value
		// leaves the view as it is.
		if (this.mode != CellStyle.None 
				&& this.number != null) {
			ColorStyler.applyStyle(this.view, 
					this.mode, this.number, this.animate);
		}
	}
}
