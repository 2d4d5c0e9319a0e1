/*
 * Applies three captured colors to a pager fragment's snapshot and account panels, then asks each
 * visible cell to re-apply its own theme. The colors are fixed when the runnable is built, not
 * when it runs. Every view is null-checked, so running it before the fragment's views exist does
 * nothing for those views.
 */
package app.cell;

import app.res.ColorRes2;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

public final class ColorUpdateRunnable implements Runnable {
	
	public final CellPagerFragment owner;
	public final int bgColor;
	public final int textColor;
	public final int altTextColor;
	
	public ColorUpdateRunnable(CellPagerFragment f, 
		int bgColor,
		int textColor,
		int altTextColor) 
	{
		this.owner = f;
		this.bgColor = bgColor;
		this.textColor = textColor;
		this.altTextColor = altTextColor;
	}
	
	@Override
	public void run() {
		final CellPagerFragment owner = this.owner;
		if (owner.snapPanel != null) {
			owner.snapPanel.setBackgroundColor(this.bgColor);
		}
		if (owner.queryTimeCaption != null) {
			owner.queryTimeCaption.setTextColor(this.textColor);
		}
		if (owner.queryTimeValue != null) {
			owner.queryTimeValue.setTextColor(this.altTextColor);
		}
		if (owner.delayLabel != null) {
			// The delay label ignores the captured colors and always takes the theme's caption
			// color.
			owner.delayLabel.setTextColor( 
				AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP)
			);
		}
		if (owner.accountPanel != null) {
			owner.accountPanel.setBackgroundColor(this.bgColor);
		}
		if (owner.accountIdCaption != null) {
			owner.accountIdCaption.setTextColor(this.textColor);
		}
		if (owner.accountIdValue != null) {
			owner.accountIdValue.setTextColor(this.altTextColor);
		}
		for (int i=0; i < owner.visibleCells.size(); i++) {
			// Each list entry is cast to WorkspaceFragment, so the list may hold only that type or
			// null; null slots are skipped.
			final WorkspaceFragment f = (WorkspaceFragment)owner.visibleCells.get(i);
			if (f != null) {
				f.onLayoutModeChanged(f.appModel.theme);
			}
		}
	}
	
}
