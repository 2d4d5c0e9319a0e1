/*
 * Smooth-scrolls two of the host's views to vertical offsets converted by
 * AppHelper.getResourceValue: the body layout to leftOffset and the view held in leftButton to
 * rightOffset, skipping whichever is null.
 */
package app.nortarex;

import android.view.View;
import android.view.ViewGroup;

import app.util.AppHelper;

import com.taltelin.mobilecore.customctrl.CustLockScrollView;

public final class ScrollSyncTask implements Runnable {
	public final InfobarFragment owner;
	public final int leftOffset, rightOffset;


	public ScrollSyncTask(InfobarFragment infoFragment, int leftOffset, int rightOffset)
	{
		owner = infoFragment;
		this.leftOffset = leftOffset;
		this.rightOffset = rightOffset;
	}

	@Override
	public final void run() {
		InfobarFragment self = this.owner;
		
		ViewGroup leftView = self.viewHolder.bodyLayout;
		if (leftView != null)
			((CustLockScrollView) leftView).smoothScrollTo(0, AppHelper.getResourceValue(leftOffset));
		// Both views are cast to CustLockScrollView, so each must be one.
		View rightView = self.viewHolder.leftButton;
		if (rightView != null)
			((CustLockScrollView) rightView).smoothScrollTo(0, AppHelper.getResourceValue(rightOffset));
		
	}
	
}
