/*
 * Writes captured texts into a pager fragment's account caption and value. It shows the account
 * panel and the select account view only when all three captured flags are true, and it skips
 * views that are null.
 */
package app.cell;

import android.view.View;

public final class TextUpdateRunnable implements Runnable {
	
	public final boolean visibleA; /* flag */
	public final boolean visibleB; /* flag */
	public final boolean visibleC; /* flag */
	public final String primaryText;
	public final String secondaryText;
	public final CellPagerFragment owner;
	
	public TextUpdateRunnable(CellPagerFragment f, 
		String primaryText, 
		String secondaryText,
		boolean visibleA,
		boolean visibleB,
		boolean visibleC) 
	{
		this.owner = f;
		this.primaryText = primaryText;
		this.secondaryText = secondaryText;
		this.visibleA = visibleA;
		this.visibleB = visibleB;
		this.visibleC = visibleC;
	}
	
	@Override
	public void run() {
		final CellPagerFragment owner = this.owner;
		if (owner.accountIdCaption != null) {
			owner.accountIdCaption.setText(this.primaryText);
		}
		if (owner.accountIdValue != null) {
			owner.accountIdValue.setText(this.secondaryText);
		}
		if (owner.accountPanel != null) {
			// Any false flag gives INVISIBLE rather than GONE, so the panel keeps its layout
			// space. For example, flags true, true, false hide the panel without shifting its
			// neighbours.
			owner.accountPanel.setVisibility(
				this.visibleA && this.visibleB && this.visibleC 
					? View.VISIBLE 
					: View.INVISIBLE
			);
		}
		
		// Show the select account view under the same conditions
		if (owner.selectAccountView != null) {
			owner.selectAccountView.setVisibility(
					this.visibleA && this.visibleB && this.visibleC 
						? View.VISIBLE
						: View.INVISIBLE
				);
    	}
	}
	
}
