package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.ArrayList;

import app.base.SelectionCallback;

import app.widget.PageViewPager;

/**
 * A view pager that leaves touches on excepted child view groups to those children
 */
public class FragmentViewPager extends PageViewPager {
	/**
	 * Classes are matched by exact class equality, so subclasses of an excepted class are not
	 * excepted.
	 */
	public final ArrayList exceptClasses = new ArrayList();
	public int currPosition = 0;
	public int lastPosition = 0;
	public boolean enabled = true;
	
	public FragmentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			exceptClasses.add(UCChartMiniView.class);
			addOnPageChangeListener(new SelectionCallback(0, this));
		}
	}
	
	/**
	 * Walks only ViewGroup children. Coordinates are screen coordinates, matching
	 * getGlobalVisibleRect. An excepted child is hit-tested by its visible rectangle instead of
	 * being searched further.
	 */
	public final boolean isTouchInsideGroup(ViewGroup view, float x, float y) {
		if (view == null) {
			return false;
		}
		
		final int count = view.getChildCount();
		boolean isHit = false;
		for (int i = 0; i < count; i++) {
			final View childView = view.getChildAt(i);
			if (childView instanceof ViewGroup) {
				ViewGroup cv = (ViewGroup)childView;
				boolean isException = false;
				if (exceptClasses.size() > 0) {
					for (final Object clazz : exceptClasses) {
						isException = cv.getClass().equals(clazz);
						if (isException) {
							break;
						}
					}
				}
				if (isException) {
					if (childView != null) {
						Rect rect = new Rect();
						final boolean visible = childView.getGlobalVisibleRect(rect);
						isHit |= visible && rect.contains((int)x, (int)y);
					} else {
						isHit = false;
					}
				} else {
					isHit |= isTouchInsideGroup((ViewGroup)childView, x, y);
				}
			}
		}

		return isHit;
	}

	/**
	 * @return Current position
	 */
	public final int getCurrPosition() {
		return currPosition;
	}
	
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enabled) {
			return false;
		}
		// All retained pages are searched, since child order does not follow page position;
		// only visible excepted views can contain the touch.
		final boolean consumed = !isTouchInsideGroup(this, ev.getRawX(), ev.getRawY());
		
		// Touches inside an excepted view group are never intercepted, so the child keeps the
		// gesture.
		return consumed ? super.onInterceptTouchEvent(ev) : false;
	}
	
	/**
	 * Set a set of classes that exceptional e.g. Chart View
	 * @param exceptClass the view group classes whose touches are left to them
	 */
	public final void setExceptViewGroupClass(Class... exceptClass) {
		// Making it thread safe
		synchronized(exceptClasses) {
			// The list is always replaced, not extended; null entries are skipped, and a null or
			// empty call clears all exceptions.
			if (exceptClasses.size() > 0) {
				exceptClasses.clear();
			}
			if (exceptClass != null && exceptClass.length > 0) {
				for (final Class clazz : exceptClass) {
					if (clazz != null) {
						exceptClasses.add(clazz);
					}
				}
			}
		}
	}
	
}
