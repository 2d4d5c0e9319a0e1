/*
 * Sizes the owning fragment's view pager to a given view's measured size once layout has run, less
 * a resource-based height offset.
 */
package app.cell;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.util.AppHelper;

public final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	public final CellPagerFragment fragment;
	public final View view;
	
	public LayoutSizeListener(CellPagerFragment f, View v) {
		this.fragment = f;
		this.view = v;
	}
	
	@Override
	@SuppressLint("NewApi")
	public final void onGlobalLayout() {
		final View view = this.view;
		final CellPagerFragment fragment = this.fragment;		
		// Unregistering first makes this a one-shot listener, so later layout passes, including
		// the one that setLayoutParams below triggers, don't resize again.
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		final int w = view.getMeasuredWidth();
		final int h = view.getMeasuredHeight() - AppHelper.getResourceValue(10);
		// An unmeasured view gives zero, and the subtraction can go to zero or below; in either
		// case the pager keeps its current size.
		if (w > 0 && h > 0) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);
			fragment.viewPager.setLayoutParams(lp);
		}
	}
	
}
