/*
 * Runnable that restyles one view through ColorStyler.applyStyle, using the view, style mode,
 * value and animate flag captured at construction so the styling can be posted to run later.
 */
package app.ui5;

import android.view.View;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class ApplyViewStateTask implements Runnable {
	public final WorkspaceFragment fragment;
	public final View view;
	public final CellStyle mode;
	public final Object value;
	public final boolean animate;
	

	public ApplyViewStateTask(
			final WorkspaceFragment fragment, 
			final View view, 
			final CellStyle mode, 
			final Object value,
			final boolean animate
			) {
		this.fragment = fragment;
		this.view = view;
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
		
		// CellStyle.None skips styling; unlike the text tasks, a null value is still passed on to
		// the styler.
		if (this.mode != CellStyle.None) {
			ColorStyler.applyStyle(this.view, this.mode, this.value, this.animate);
		}
			
	}
}
