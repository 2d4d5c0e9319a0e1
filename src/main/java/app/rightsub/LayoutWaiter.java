/*
 * Waits for a global layout pass in which the root fragment's toolbar content view has a positive
 * measured width and height, then unregisters itself from that view's tree observer. A pass with a
 * missing view or a zero size leaves it registered, so it fires again on the next pass.
 */
package app.rightsub;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener {
	public final RightSubTicketRootFragment controller;
	
	public LayoutWaiter (final RightSubTicketRootFragment view) {
        this.controller = view;
	}
	
	@Override
	@SuppressLint("NewApi")
	public final void onGlobalLayout(){
		final View content = this.controller.toolbarViews.contentView;
		if (content == null) {
			return;
		}

		final int width = content.getMeasuredWidth();
		final int height = this.controller.toolbarViews.contentView.getMeasuredHeight();
		if(width <= 0 || height <= 0){
			return;
		}
		
		final ViewTreeObserver observer = this.controller.toolbarViews.contentView.getViewTreeObserver();
		if(observer != null && observer.isAlive()) {
				observer.removeOnGlobalLayoutListener(this);
		}
	}
}
