package com.taltelin.mobilecore.customctrl;

import app.util.AppHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.cell.AccountIdContent;

import app.util2.Vec2;

import app.res.BaseApplication;
import app.res.StyleableIds;

import app.base.GestureType;
import app.base.PageEventCallback;
import app.base.PagerChangeListener;
import app.base.PointMode;

import app.widget.PageViewPager;

/**
 * A view pager which tells apart one/two finger slides, pinches and double taps
 * depending on the configured point mode.
 */
public class CustViewPager extends PageViewPager {
	/**
	 * A second tap counts only if it comes within this window: 50 ms more than the platform
	 * double-tap timeout.
	 */
	public static final int DOUBLE_TAP_DELAY = ViewConfiguration.getDoubleTapTimeout() + 50;

	static {
		AppHelper.getResourceValue(0);
	}

	/**
	 * Each threshold is added to touchSlop, never used alone. If touchSlop and SLIDE_1F_MARGIN
	 * came to 15 and 25, a one-finger slide would need more than 40 units horizontally.
	 */
	public static final int SLIDE_1F_MARGIN = AppHelper.getResourceValue(25);// The margin for followed movement (only one finger is detected)
	public static final int SLIDE_2F_MIN_DISTANCE = AppHelper.getResourceValue(10);
	public static final int SLIDE_2F_MAX_SKEW = AppHelper.getResourceValue(10); /*Margin of how much the two tracked points can be different in terms of their movements distances*/
	
	public int touchSlop = AppHelper.getResourceValue(15);
	public final AccountIdContent touchTracker = new AccountIdContent(0);
	public PageEventCallback pageEventCallback;
	public PointMode pointMode = PointMode.None; 
	
	// This is static to be shared among different instances
	public static GestureType gestureType = GestureType.None;
	public int pointerCount = 0;
	public long lastTapTime = 0;
	public Vec2 lastTapPoint = null;
	public int lastPos = 0;
	/**
	 * Set when the intercept pass has already handled a tap or pinch, so onTouchEvent can skip
	 * repeating it for the same event. It is cleared at the end of every onTouchEvent.
	 */
	public boolean gestureEnded = false;
	
	/**
	 * Without attributes, pointMode stays None until setMode is called. In edit mode, neither the
	 * attributes nor the page listener are applied.
	 */
	public CustViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			if (attrs != null) {
				TypedArray arr = context.obtainStyledAttributes(attrs, StyleableIds.CustViewPager);
				int mode = arr.getColor(StyleableIds.CustViewPager_vpMode, 0);
				arr.recycle();
				// Only one/two point mode can be set from the attributes
				pointMode = mode == 1 ? PointMode.TwoPoint : PointMode.OnePoint;
			}

			// Replaces the field default with the platform's scaled touch slop.
			touchSlop = AppHelper.getResourceValue(ViewConfiguration.get(context).getScaledTouchSlop());
			addOnPageChangeListener(new PagerChangeListener(this));
		}
	}
	
	public int getLastPos() {
		return lastPos;
	}
	
	public void setMode(PointMode mode) {
		pointMode = mode;
	}

	/**
	 * The distance is based on the start tracking points and not on the last move.
	 * Note: this returns the gesture of moving a point with a certain distance, not its direction.
	 */
	private GestureType getTwoPointGesture() { 
		GestureType type = GestureType.None;
		final Vec2 dtcPt0 = Vec2.subtract(touchTracker.getCurrentPoint(0), touchTracker.getStartPoint(0));
		final Vec2 dtcPt1 = Vec2.subtract(touchTracker.getCurrentPoint(1), touchTracker.getStartPoint(1));
		final Vec2 dc0c1 = Vec2.subtract(touchTracker.getStartPoint(0), touchTracker.getStartPoint(1));
		final Vec2 db0b1 = Vec2.subtract(touchTracker.getCurrentPoint(0), touchTracker.getCurrentPoint(1));
		if (dtcPt0 != null && dtcPt1 != null && dc0c1 != null && db0b1 != null) {
			// Slide with two fingers (both points moved by a similar distance)
			float dMax = Math.max(dtcPt0.length(), dtcPt1.length());
			float dMaxSkew = Math.abs(dtcPt0.length() - dtcPt1.length());
			// This is the current finger spacing minus the starting spacing, so a positive value
			// means the fingers spread. Starting 100 apart and now 160 apart gives +60.
			float dBcPinch = db0b1.length() - dc0c1.length(); // Check if the two points are getting farther
			float absDBcPinch = Math.abs(dBcPinch);
			
			// The spacing change is tested first, so any spacing change beyond touchSlop is never
			// classified as a two-finger slide.
			if (absDBcPinch > touchSlop) {
				if (dBcPinch > 0) {
					// Branches match on the ordinal position of PointMode, so reordering its
					// constants changes which gesture each mode produces.
					if (pointMode.ordinal() == 1) {
						type = GestureType.PinchIn;
					}
				} else {
					if (pointMode.ordinal() == 1) {
						type = GestureType.PinchOut;
					} else if (pointMode.ordinal() == 2) {
						type = GestureType.PinchOut2F;
					}
				}
			} else if (dMax > touchSlop + SLIDE_2F_MIN_DISTANCE && dMaxSkew < touchSlop + SLIDE_2F_MAX_SKEW) {
				type = GestureType.Slide2F;
			}
		}
		return type;
	}
	
	/**
	 * The distance is based on the start tracking points and not on the last move.
	 * Note: this returns the gesture of moving a point with a certain horizontal distance.
	 */	
	private GestureType getOnePointGesture() {
		GestureType type = GestureType.None;
		final Vec2 dtcPt0 = Vec2.subtract(touchTracker.getCurrentPoint(0), touchTracker.getStartPoint(0));
		if (dtcPt0 != null) { 
			// Only the horizontal travel from the start point counts; vertical movement never
			// produces Slide1F.
			if (Math.abs(dtcPt0.x) - (touchSlop + SLIDE_1F_MARGIN) > 0) {
				type = GestureType.Slide1F;
			}
		}
		
		return type;
	}
	
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		boolean consumed = false;
		pointerCount = ev.getPointerCount();
		// A first finger going down is the only place where a Done gesture from any instance is
		// cleared at the start of a touch.
		if (pointerCount == 1 && action == MotionEvent.ACTION_DOWN) {
			gestureType = GestureType.None;
			if (pointMode == PointMode.TwoPoint || pointMode == PointMode.TwoPointCell) {
				BaseApplication.pendingCount = 0; // Resetting to always ensure legal counting
			}
		}
		
		// Skip if the gesture is already done
		if (gestureType != GestureType.Done) {
			switch (pointMode.ordinal()) {
			case 0:
				BaseApplication.pendingCount = ev.getPointerCount();
				// Events with two or more fingers, and events after a Slide2F, are intercepted in
				// this mode.
				if (pointerCount < 2 && gestureType != GestureType.Slide2F) {
					// Only record the start points and check taps of a single finger
					if (action == MotionEvent.ACTION_DOWN) {
						touchTracker.reset();
						touchTracker.startTracking(ev);
					} else if (action == MotionEvent.ACTION_UP) {
						gestureEnded = true;
						if (handleTap(ev.getEventTime())) {
							consumed = true;
						}
					}
				} else {
					consumed = true;
				}
				break;
			case 1:
				// Multi-finger events run pinch detection here, but the result does not make the
				// intercept consume the event.
				if (pointerCount >= 2) {
					gestureEnded = true;
					handlePinch(ev);
				} else if (action == MotionEvent.ACTION_DOWN) {
					touchTracker.reset();
					touchTracker.startTracking(ev);
				} else if (action == MotionEvent.ACTION_MOVE) {
					touchTracker.updateTracking(ev);
					// Intercept once a single finger starts a follow-move
					if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && gestureType == GestureType.None
							&& (gestureType = getOnePointGesture()) == GestureType.Slide1F) {
						consumed = true;
					}
				} else if (action == MotionEvent.ACTION_UP) {
					gestureEnded = true;
					if (handleTap(ev.getEventTime())) {
						consumed = true;
					}
				}
				break;
			case 2:
				BaseApplication.pendingCount = ev.getPointerCount();
				// This mode intercepts only after onTouchEvent has already classified Slide2F or
				// PinchOut2F.
				if (gestureType == GestureType.Slide2F || gestureType == GestureType.PinchOut2F) {
					consumed = true;
				}
				break;
			default:
				break;
			} 
		}
		
		// Reset gesture
		if (pointerCount == 1) {
			if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)) {
				gestureType = GestureType.None;
			}
		}

		// When nothing here claimed the event, the pager's own intercept logic decides about
		// paging.
		if (!consumed) {
			return super.onInterceptTouchEvent(ev);
		} 

		return consumed;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		boolean consumed = false;
		boolean redirectAll = false;
		final int action = ev.getActionMasked();
		pointerCount = ev.getPointerCount();
		// A Done gesture skips all classification, so the event reaches the base pager unchanged.
		if (gestureType != GestureType.Done) { // Skip if the gesture is already done
			switch (pointMode.ordinal()) {
			case 0:
				BaseApplication.pendingCount = ev.getPointerCount();
				if (gestureType == GestureType.Slide1F || gestureType == GestureType.PinchIn || gestureType == GestureType.PinchOut) {
					redirectAll = true;
				}
				break;
			case 1:
				if (BaseApplication.pendingCount >= 2 && pointerCount == 1) {
					// One finger left after a multi-finger touch
					redirectAll = true;
				} else if (gestureType == GestureType.Slide2F || gestureType == GestureType.PinchOut2F) {
					redirectAll = true;
				} else if (pointerCount >= 2) {
					if (!gestureEnded) {
						consumed = handlePinch(ev);
					}
				} else if (pointerCount == 1) {
					if (action == MotionEvent.ACTION_DOWN) {
						touchTracker.reset();
						touchTracker.startTracking(ev);
					} else if (action == MotionEvent.ACTION_UP) {
						if (!gestureEnded) {
							handleTap(ev.getEventTime());
						}
					} else if (action == MotionEvent.ACTION_MOVE) {
						touchTracker.updateTracking(ev);
						if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
							// Calculate the single-finger gesture (when moving only)
							if (gestureType == GestureType.None) {
								gestureType = getOnePointGesture();
							}
						}
					}
				}
				break;
			case 2:
				BaseApplication.pendingCount = ev.getPointerCount();
				if (gestureType == GestureType.Slide1F || gestureType == GestureType.PinchIn || gestureType == GestureType.PinchOut) {
					redirectAll = true;
				} else if (pointerCount >= 2) { 
					if (gestureType != GestureType.Slide1F && gestureType != GestureType.PinchIn && gestureType != GestureType.PinchOut) {
						consumed = handlePinch(ev);
					}
				} else if (action == MotionEvent.ACTION_MOVE && gestureType != GestureType.PinchOut && gestureType != GestureType.Slide2F) {
					consumed = true;
				}
				break;
			default:
				break;
			}
		}
		// Reset gesture or other specific settings
		gestureEnded = false;
		if (pointerCount == 1) {
			if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)) {
				gestureType = GestureType.None;
			}
		}

		// The base pager still processes the event, but it is reported as not consumed.
		if (redirectAll) {
			super.onTouchEvent(ev);
			consumed = false;
		} else {
			if (!consumed) { // Do not intercept, but treat the touch event as usual
				// An IllegalArgumentException from the base pager is printed and the event is
				// reported unconsumed instead of crashing.
				try {
					consumed = super.onTouchEvent(ev);
				} catch (IllegalArgumentException ie) {
					ie.printStackTrace();
				}
			}
		}

		return consumed;
	}

	/**
	 * Checks the tap at the given time and fires the double tap callback on a second close tap.
	 * A time of -1 resets the tap state.
	 */
	public final boolean handleTap(long evtTime) {
		boolean validTap = false;
		if (evtTime != -1) {
			long timeDelta = evtTime - lastTapTime;
			// The first tap is only recorded; distance is checked only against a previous tap.
			if (lastTapTime <= 0) { // Do not test movement for the first check
				// Normal tap
				lastTapTime = evtTime;
				lastTapPoint = touchTracker.getStartPoint(0);
			} else { // Second check - check time and distance for tap-and-tap gesture
				// A late second tap becomes the new first tap. With a 350 ms window, taps at 1000
				// and 1400 store the second as a fresh start.
				if (timeDelta > DOUBLE_TAP_DELAY) {
					// Normal tap 2
					lastTapTime = evtTime;
					lastTapPoint = touchTracker.getStartPoint(0);
				} else { // Tap and tap
					// Compares where the two taps started. They must be closer than touchSlop +
					// 20.
					final Vec2 moveDelta = Vec2.subtract(touchTracker.getStartPoint(0), lastTapPoint);
					// A delta exactly equal to DOUBLE_TAP_DELAY reaches this branch but fails the
					// strict test, so it only clears the tap state.
					if (evtTime - lastTapTime < DOUBLE_TAP_DELAY && moveDelta != null && moveDelta.length() < touchSlop + 20) {
						// Double tap
						validTap = true;
					}
					// Any second tap inside the window clears the state, so a third quick tap
					// starts a new pair.
					lastTapTime = 0;
					lastTapPoint = null;
				}
			}
		} else {
			lastTapTime = 0;
			lastTapPoint = null;
		}
		if (validTap) { // Analysis completed
			BaseApplication.pendingCount = 0; // Done. Resetting for further gesture
			gestureType = GestureType.Done; // Avoid further gestures until reset
			
			if (pageEventCallback != null) {
				pageEventCallback.onReset();
			}
		}
		
		return validTap;
	}
	
	public final boolean handlePinch(MotionEvent ev) {
		boolean consumed = false;
		final int action = ev.getActionMasked();
		// A second finger going down restarts tracking, so both start points belong to the same
		// moment.
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			touchTracker.reset();
			touchTracker.startTracking(ev);
		} else if (action == MotionEvent.ACTION_MOVE) {
			touchTracker.updateTracking(ev);
			// The gesture is kept in the static field, not passed by arguments
			if (gestureType == GestureType.None) {
				gestureType = getTwoPointGesture();
			}
		}
	
		// Skip followed move of whole page
		if (gestureType == GestureType.PinchIn || gestureType == GestureType.PinchOut || gestureType == GestureType.PinchOut2F) {
			consumed = true;
	
			// Check the two-point-start distance and current distance
			final Vec2 dc0c1 = Vec2.subtract(touchTracker.getStartPoint(0), touchTracker.getStartPoint(1));
			final Vec2 db0b1 = Vec2.subtract(touchTracker.getCurrentPoint(0), touchTracker.getCurrentPoint(1));
			float deltaRatio = 1.0f;
			// The ratio stays 1.0 when either spacing is zero, which fires neither callback.
			if (dc0c1 != null && db0b1 != null && db0b1.length() > 0 && dc0c1.length() > 0) {
				deltaRatio = db0b1.length() / dc0c1.length();
			}
			// The ratio is current spacing over starting spacing. Going from 100 to 220 gives 2.2,
			// which fires onPinchIn. Going from 100 to 70 gives 0.7, which is below 0.72 for a
			// pinch out.
			if (deltaRatio > 2.10f && pointMode == PointMode.OnePoint && gestureType == GestureType.PinchIn) {
				BaseApplication.pendingCount = 0; // Done. Resetting for further gesture
				gestureType = GestureType.Done; // Avoid further pinch
				
				if (pageEventCallback != null) {
					pageEventCallback.onDragStart();
				}
			} else if (deltaRatio < 0.72f
					&&
					((pointMode == PointMode.TwoPoint && gestureType == GestureType.PinchOut2F) // Two finger pinch-out
					|| (pointMode == PointMode.OnePoint && gestureType == GestureType.PinchOut))) { 
				
				BaseApplication.pendingCount = 0; // Done. Resetting for further gesture
				gestureType = GestureType.Done; // Avoid further pinch
				
				if (pageEventCallback != null) {
					pageEventCallback.onDragEnd();
				}
				
			}
		}

		// Any pinch type is consumed, even when no callback fired on this event.
		return consumed; // whether or not be consumed
	}

	@Override
	public final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Report nested pagers as scrollable depending on the mode and the current gesture
		if (v instanceof PageViewPager) {
			if (pointMode.ordinal() == 0) {
				if (gestureType != GestureType.Slide2F) {
					return true;
				}
			} else if (pointMode.ordinal() == 1) {
				if (pointerCount >= 2 || BaseApplication.pendingCount >= 2) {
					return true;
				}
			} else if (pointMode.ordinal() == 2) {
				if (gestureType != GestureType.Slide2F && gestureType != GestureType.PinchOut2F) {
					return true;
				}
			}
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

}
