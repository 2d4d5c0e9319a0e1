/*
 * Sets the visibility of two views held by a RightSubTicketRootFragment from three flags fixed at
 * construction. The two conditions differ only in hasData, so at most one of iconView and
 * closeButton is visible, and both are hidden when enabled is false or locked is true.
 */
package app.rightsub;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public final class ButtonVisibilityTask implements Runnable {
	public final boolean enabled;
	public final boolean hasData;
	public final boolean locked;
	public final RightSubTicketRootFragment controller;

	public ButtonVisibilityTask(final RightSubTicketRootFragment view, final boolean sufficient, final boolean noData, final boolean restricted){
		this.controller = view;
		this.enabled = sufficient;
		this.hasData = noData;
		this.locked = restricted;
	}
	
	@Override
	public final void run() {
		final ImageView backView = this.controller.views.iconView;
		if(backView != null){
			backView.setVisibility(this.enabled && this.hasData && !this.locked ? View.VISIBLE : View.INVISIBLE);
		}
		
		final ImageButton confirmView = (ImageButton)this.controller.views.closeButton;
		if(confirmView != null){
			confirmView.setVisibility(this.enabled && !this.hasData && !this.locked ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
