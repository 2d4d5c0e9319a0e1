/*
 * Shows a dialog-style popover next to an anchor view, with an arrow pointing at the anchor,
 * filled either with a child fragment or with a supplied View. A caller first configures it
 * through showAnchored or showWithContent, which record the anchor, content size, preferred
 * direction and source kind. onAttach measures the screen and derives thresholds and arrow sizes,
 * and onCreateView inflates the frame and places the content. onResume then runs updateLayout,
 * which computes candidate positions on all four sides of the anchor, picks the first side that
 * fits, and sizes and places the arrow and the dialog window. updateLayout reads contentSize and
 * the arrays allocated in onAttach, so a show method and attachment must both come before it.
 */
package app.popover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taltelin.mobilecore.customctrl.Popover.PopoverArrow;

import java.util.ArrayList;
import java.util.List;

import app.base.EmptyFragment;
import app.res.ColorRes;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ThemeRes;
import app.settings.AppSettings;
import app.util.AppHelper;

public class PopoverFragment extends DialogFragment {
	/**
	 * Four candidate top-left corners for the popover in screen coordinates: above, below, left of
	 * and right of the anchor; filled by updateLayout.
	 */
	public int[] bottomPoint;
	public int[] topPoint;
	public int[] rightPoint;
	public int[] leftPoint;
	public int[] screenSize;
	public int[] screenCenter;
	/**
	 * Points at whichever candidate array updateLayout chose, or at null when no anchor position
	 * was found.
	 */
	public int[] arrowPosition;
	public Gravity2 arrowDirection;
	public int[] contentSize;
	public final int arrowColor;
	public Gravity2 preferredDirection;
	public int arrowMargin;
	public int arrowHeight;
	public int arrowWidth;
	public int halfArrowWidth;
	/**
	 * Quarter and three-quarter lines of the screen height and width, compared with the anchor
	 * center to choose a window animation.
	 */
	public int upperThreshold;
	public int lowerThreshold;
	public int leftThreshold;
	public int rightThreshold;
	/**
	 * Distance from the popover's origin to the anchor center along the arrow's axis, later turned
	 * into the arrow's margin inside the popover.
	 */
	public int arrowOffset;
	public final int backgroundColor;
	/**
	 * Height of the screen that lies outside the visible display frame; window y positions are
	 * taken relative to it.
	 */
	public int topLimit;
	public int gap;
	public int minMargin;
	public int contentPadding;
	/**
	 * 1 means a child fragment fills the popover, 2 means contentView does, and the default 3
	 * means onCreateView adds nothing.
	 */
	public int sourceType;
	public Fragment anchorFragment;
	public View contentView;
	public PositionListener listener = null;
	public boolean transparent;
	public boolean animated;
	public boolean grayBackground;
	public Gravity2 direction;
	public final Gravity2[] directions = {Gravity2.Up, Gravity2.Down, Gravity2.Left, Gravity2.Right};
	public Activity activity;
	public WindowManager windowManager;
	public ViewGroup popoverContainer;
	public PopoverArrow arrow;
	public View anchorView;
	/**
	 * Hold the raw width and height passed to a show method, before any conversion;
	 * Integer.MIN_VALUE until one is called.
	 */
	public int anchorX;
	public int anchorY;
	public View rootView;
	public int pendingX;
	public int pendingY;

	public PopoverFragment() {
		grayBackground = false;
		backgroundColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_POPOVER);
		sourceType = 3;
		arrowColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_POPOVER);
		transparent = false;
		anchorX = Integer.MIN_VALUE;
		anchorY = Integer.MIN_VALUE;
		pendingX = Integer.MIN_VALUE;
		pendingY = Integer.MIN_VALUE;
	}

	@Override
	public final View onCreateView(LayoutInflater controlInflater, ViewGroup parentView, Bundle savedInstanceState) {
		// arrowMargin was set in onAttach, which runs before view creation, so the arrow is sized
		// correctly here.
		rootView = controlInflater.inflate(LayoutRes.popover_view_ctrl, parentView, false);
		popoverContainer = (ViewGroup) rootView.findViewById(IdRes.content);
		arrow = (PopoverArrow) rootView.findViewById(IdRes.arrow);
		arrow.setArrowSize(arrowMargin);

		if (sourceType == 1) {
			// The fragment is added only if it is not already added and is not already the
			// fragment registered under its id, so a re-created view does not add it twice.
			if (anchorFragment != null) {
				if (!anchorFragment.isAdded()) {
					FragmentManager fManager = this.getChildFragmentManager();
					Fragment existingDialog = fManager.findFragmentById(anchorFragment.getId());
					if (existingDialog == null || !existingDialog.equals(anchorFragment)) {
						FragmentTransaction fTransaction = fManager.beginTransaction();
						fTransaction.addToBackStack(null);
						fTransaction.replace(IdRes.content, anchorFragment);
						fTransaction.commit();
					}
				}
			}
		}
		else if (sourceType == 2) {
			View content = contentView;
			// Any earlier child is removed first so the container holds only the supplied view.
			popoverContainer.removeAllViewsInLayout();
			popoverContainer.addView(content);
		}

		return rootView;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Uses the activity captured in onAttach and removes the title bar so only the popover
		// frame shows.
		Dialog dlg = new HideKeyboardDialog(this, activity, getTheme());
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dlg;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Layout is recomputed on each resume, so a change in the visible frame, such as a
		// keyboard, is picked up.
		updateLayout();
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);

		// Every array, threshold and arrow size below is set only on this path; updateLayout and
		// onCreateView read them.
		if (context instanceof Activity) {
			activity = (Activity) context;

			// The app-wide display metrics and locale are applied to the activity resources before
			// anything is measured.
			activity.getResources().getDisplayMetrics().setTo(AppSettings.getInstance().displayMetrics);
			AppSettings settings = AppSettings.getInstance();
			context.getResources().getConfiguration().setLocale(settings.locale);

			bottomPoint = new int[2];
			topPoint = new int[2];
			rightPoint = new int[2];
			leftPoint = new int[2];

			screenSize = new int[2];
			screenCenter = new int[2];
			arrowPosition = new int[2];

			windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

			gap = AppHelper.getResourceValue(4);
			AppHelper.getResourceValue(5);
			// With gap 8, minMargin is 16 and contentPadding is 9.
			minMargin = 2 * gap;
			contentPadding = gap + 1;

			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			Rect r = new Rect();
			Window window = activity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(r);

			screenSize[0] = metrics.widthPixels;
			screenSize[1] = metrics.heightPixels;

			screenCenter[0] = screenSize[0] / 2;
			screenCenter[1] = screenSize[1] / 2;

			// On a 1080 by 1920 screen, upper and lower thresholds are 480 and 1440, and left and
			// right thresholds are 270 and 810.
			upperThreshold = screenSize[1] / 4;
			lowerThreshold = (screenSize[1] * 3) / 4;

			leftThreshold = screenSize[0] / 4;
			rightThreshold = (screenSize[0] * 3) / 4;

			arrowMargin = AppHelper.getResourceValue(16);
			// The arrow is arrowMargin deep and twice that wide; halfArrowWidth is half of
			// arrowMargin and shifts the anchor center before the animation thresholds are
			// compared.
			halfArrowWidth = arrowMargin / 2;
			arrowHeight = arrowMargin;
			arrowWidth = 2 * arrowMargin;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) { }

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDismiss(DialogInterface dlg) {
		// Cancelable is restored before the base dismissal, and the container is emptied so the
		// content can be attached elsewhere; the listener is then told about this fragment.
		this.setCancelable(true);
		super.onDismiss(dlg);

		popoverContainer.removeAllViewsInLayout();

		if (listener != null) {
			listener.onPositionChanged(this);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	public final void updateLayout() {
		Window window = activity.getWindow();
		Rect r = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(r);

		// A 1920 pixel screen with a 1800 pixel visible frame gives topLimit 120.
		topLimit = screenSize[1] - r.height();
		Rect anchorRect = getAnchorRect();

		if (anchorRect != null) {
			int[] offset = new int[2];

			int dx, dy;

			// The popover is centered on the anchor horizontally, then pushed left if it overruns
			// the right edge and pinned to 0 if it overruns the left. Anchor center 900, width 400
			// and screen 1080 give a start of 700 and a right end of 1100, so the start shifts by
			// 20 to 680.
			dx = anchorRect.centerX() + (contentSize[0] / 2);
			if (anchorRect.centerX() - (contentSize[0] / 2) < 0) {
				offset[0] = 0;
			}
			else {
				offset[0] = anchorRect.centerX() - (contentSize[0] / 2);

				if (dx > screenSize[0]) {
					offset[0] -= dx - screenSize[0];

					if (offset[0] < 0)
						offset[0] = 0;
				}

				offset[0] = Math.min(offset[0], anchorRect.centerX() - (contentSize[0] / 2));
			}

			topPoint[0] = offset[0];
			// Above the anchor, the popover ends arrowMargin short of the anchor top so the arrow
			// fits between them.
			topPoint[1] = anchorRect.top - contentSize[1] - arrowMargin;

			bottomPoint[0] = offset[0];
			bottomPoint[1] = anchorRect.bottom;

			dy = anchorRect.centerY() + (contentSize[1] / 2);
			// The vertical centering works like the horizontal one, but clamps to topLimit instead
			// of 0 so the popover stays below the hidden top area.
			if (anchorRect.centerY() - (contentSize[1] / 2) < topLimit) {
				offset[1] = topLimit;
			}
			else {
				offset[1] = anchorRect.centerY() - (contentSize[1] / 2);

				if (dy > screenSize[1]) {
					offset[1] -= dy - screenSize[1];

					if (offset[1] < topLimit) {
						offset[1] = topLimit;
					}
				}

				offset[1] = Math.min(offset[1], anchorRect.centerY() - (contentSize[1] / 2));
			}

			// Left of the anchor leaves arrowMargin before anchorRect.left; right of the anchor
			// starts at anchorRect.right.
			leftPoint[0] = anchorRect.left - contentSize[0] - arrowMargin;
			leftPoint[1] = offset[1];

			rightPoint[0] = anchorRect.right;
			rightPoint[1] = offset[1];
		}

		// The requested direction is tried first, then the remaining ones
		boolean isPositionOK = false;
		List<Gravity2> directionPreferences = new ArrayList<>();
		// A direction of Up gives Up, Down, Left, Right; Any gives the same order and turns
		// direction into Up. Center or None are tried first and then all four sides.
		if (direction != Gravity2.Any) {
			directionPreferences.add(direction);
			for (Gravity2 dir : directions) {
				if (dir != direction)
					directionPreferences.add(dir);
			}
		}
		else {
			for (Gravity2 dir : directions)
				directionPreferences.add(dir);

			direction = directionPreferences.get(0);
		}

		int fallbackOffset = 0;
		int[] fallbackPosition = null;
		int spaceLeft;
		int spaceRight;
		int spaceTop;
		int spaceBottom;

		// The first direction whose space check passes wins. Without an anchor no check passes, so
		// the fallback branch runs with a null position.
		for (int dirIndex = 0; dirIndex < directionPreferences.size(); ++dirIndex) {
			Gravity2 dir = directionPreferences.get(dirIndex);
			boolean isSpaceOK = false;

			if (anchorRect != null) {
				switch (dir) {
					case Up:
						// Up places the popover below the anchor at bottomPoint, so the arrow
						// points up toward it. With screen height 1920 and anchor bottom 1000,
						// content 600 plus arrow 30 fits in 920.
						spaceBottom = screenSize[1] - anchorRect.bottom;

						arrowDirection = Gravity2.Up;
						arrowPosition = bottomPoint;
						// Anchor center 900 and popover x 680 give an offset of 220.
						arrowOffset = anchorRect.centerX() - arrowPosition[0];
						isSpaceOK = (contentSize[1]) + arrowHeight < spaceBottom;
						break;

					case Down:
						// Down uses the space above the anchor and topPoint; Left and Right below
						// use the space to the right and to the left, with rightPoint and
						// leftPoint.
						spaceTop = anchorRect.top;

						arrowDirection = Gravity2.Down;
						arrowPosition = topPoint;
						arrowOffset = anchorRect.centerX() - arrowPosition[0];
						isSpaceOK = (contentSize[1]) + arrowHeight < spaceTop;
						break;

					case Left:
						spaceRight = screenSize[0] - anchorRect.right;

						arrowDirection = Gravity2.Left;
						arrowPosition = rightPoint;
						arrowOffset = anchorRect.centerY() - arrowPosition[1];
						isSpaceOK = contentSize[0] + arrowHeight < spaceRight;
						break;

					case Right:
						spaceLeft = anchorRect.left;

						arrowDirection = Gravity2.Right;
						arrowPosition = leftPoint;
						arrowOffset = anchorRect.centerY() - arrowPosition[1];
						isSpaceOK = contentSize[0] + arrowHeight < spaceLeft;
						break;

					case Center:
						arrowDirection = Gravity2.Center;
						isSpaceOK = true;
						break;

					case None:
						arrowDirection = Gravity2.None;
						isSpaceOK = true;
						break;

					default:
						break;
				}
			}

			if (isSpaceOK) {
				isPositionOK = true;
				break;
			}

			// Only the first preference is remembered, so when nothing fits the popover sits in
			// the requested place without an arrow.
			if (dirIndex == 0 && anchorRect != null) {
				fallbackPosition = arrowPosition;
				fallbackOffset = arrowOffset;
			}
		}

		if (!isPositionOK) {
			arrowDirection = direction;
			arrowPosition = fallbackPosition;
			arrowOffset = fallbackOffset;

			arrow.setVisibility(View.GONE);
		}
		else {
			// Even after a fit, None and Center hide the arrow.
			if ((direction == Gravity2.None || direction == Gravity2.Center))
				arrow.setVisibility(View.GONE);
			else
				arrow.setVisibility(View.VISIBLE);
		}

		if (anchorView != null) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) popoverContainer.getLayoutParams();
			ViewGroup.MarginLayoutParams marginLayoutParamsArrow = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
			int dy;

			arrow.setArrowDirection(arrowDirection);

			// Each side sets the arrow size for its orientation and clamps its margin along the
			// edge: the start is arrowOffset minus arrowMargin, capped so the arrow ends minMargin
			// before the content's far edge, and raised to minMargin when negative. With
			// arrowMargin 30, minMargin 16, width 400 and offset 380, Up gives 350, capped to 324.
			switch (arrowDirection) {
				case Right:
					marginLayoutParamsArrow.height = arrowWidth;
					marginLayoutParamsArrow.width = arrowHeight;

					dy = arrowOffset - (arrowMargin);

					if (dy > (contentSize[1] - marginLayoutParamsArrow.height - minMargin)) {
						dy = (contentSize[1] - marginLayoutParamsArrow.height - minMargin);
					}
					else if (dy < 0) {
						dy = minMargin;
					}

					marginLayoutParamsArrow.topMargin = dy;

					// The arrow sits right after the content, so its left margin is the content
					// width, or 0 for MATCH_PARENT and WRAP_CONTENT.
					marginLayoutParamsArrow.leftMargin = contentSize[0] > 0 ? contentSize[0] : 0;

					arrow.setLayoutParams(marginLayoutParamsArrow);
					break;

				case Left:
					marginLayoutParamsArrow.height = arrowWidth;
					marginLayoutParamsArrow.width = arrowHeight;
					dy = arrowOffset - (arrowMargin);

					if (dy > (contentSize[1] - marginLayoutParamsArrow.height - minMargin)) {
						dy = (contentSize[1] - marginLayoutParamsArrow.height - minMargin);
					}
					else if (dy < 0) {
						dy = minMargin;
					}

					marginLayoutParamsArrow.topMargin = dy;
					marginLayoutParamsArrow.leftMargin = 0;

					arrow.setLayoutParams(marginLayoutParamsArrow);
					// The arrow takes the left strip, so the content moves right by arrowMargin.
					marginLayoutParams.leftMargin = arrowMargin;
					popoverContainer.setLayoutParams(marginLayoutParams);
					break;

				case Up:
					marginLayoutParamsArrow.height = arrowHeight;
					marginLayoutParamsArrow.width = arrowWidth;
					dy = arrowOffset - (arrowMargin);

					if (dy > (contentSize[0] - marginLayoutParamsArrow.width - minMargin)) {
						dy = (contentSize[0] - marginLayoutParamsArrow.width - minMargin);
					}
					else if (dy < 0) {
						dy = minMargin;
					}

					marginLayoutParamsArrow.topMargin = 0;
					marginLayoutParamsArrow.leftMargin = dy;

					arrow.setLayoutParams(marginLayoutParamsArrow);
					// The arrow takes the top strip, so the content moves down by arrowMargin.
					marginLayoutParams.topMargin = arrowMargin;
					popoverContainer.setLayoutParams(marginLayoutParams);
					break;

				case Down:
					marginLayoutParamsArrow.height = arrowHeight;
					marginLayoutParamsArrow.width = arrowWidth;
					dy = arrowOffset - (arrowMargin);

					if (dy > (contentSize[0] - marginLayoutParamsArrow.width - minMargin)) {
						dy = (contentSize[0] - marginLayoutParamsArrow.width - minMargin);
					}
					else if (dy < 0) {
						dy = minMargin;
					}

					marginLayoutParamsArrow.leftMargin = dy;
					// The arrow sits below the content, at the content height, or 0 for
					// non-positive sizes.
					marginLayoutParamsArrow.topMargin = contentSize[1] > 0 ? contentSize[1] : 0;

					arrow.setLayoutParams(marginLayoutParamsArrow);
					break;

				default:
					break;
			}
		}

		Window w = null;
		if (this.getDialog() != null)
			w = this.getDialog().getWindow();

		if (w != null) {
			WindowManager.LayoutParams param = new WindowManager.LayoutParams();

			// The window grows by the arrow depth plus gap along the arrow's axis; None adds only
			// gap across.
			int wWidth = contentSize[0];
			int wHeight = contentSize[1];

			switch (arrowDirection) {
				case Down:
				case Up:
					wHeight += arrowHeight + gap;
					break;

				case Left:
				case Right:
					wWidth += arrowHeight + gap;
					break;

				case None:
					wWidth += gap;
					break;

				default:
					break;
			}

			// Starting from the current attributes keeps every window setting that is not
			// overwritten here.
			param.copyFrom(w.getAttributes());
			if (arrowDirection != Gravity2.None && arrowDirection != Gravity2.Center) {
				param.gravity = Gravity.TOP | Gravity.LEFT;
				param.x = arrowPosition != null ? arrowPosition[0] : 0;
				// arrowPosition is in screen coordinates; subtracting topLimit makes it relative
				// to the visible area.
				param.y = arrowPosition != null ? arrowPosition[1] - topLimit : 0;
			}
			else {
				param.gravity = Gravity.TOP;
				// Arrowless popovers are centered vertically within the screen height, less
				// resource value 50, the window height and topLimit.
				param.y = (AppSettings.getInstance().screenHeight
						- (AppHelper.getResourceValue(50) + wHeight + topLimit)) / 2;
			}

			if (param.y < 0) {
				param.y = 0;
			}

			// With no anchor, every final direction except Center and Up centers the window on the
			// display.
			if (anchorView == null && (arrowDirection != Gravity2.Center && arrowDirection != Gravity2.Up)) {
				param.gravity = Gravity.CENTER;
				param.x = 0;
				param.y = 0;
			}

			// MATCH_PARENT and WRAP_CONTENT pass through, and any other value uses the
			// size including the arrow allowance.
			param.width = contentSize[0] == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT :
					(contentSize[0] == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : wWidth);
			// Heights follow the same pass-through rule as widths.
			param.height = (contentSize[1] == ViewGroup.LayoutParams.MATCH_PARENT) ? ViewGroup.LayoutParams.MATCH_PARENT :
					(contentSize[1] == ViewGroup.LayoutParams.WRAP_CONTENT) ? ViewGroup.LayoutParams.WRAP_CONTENT : wHeight;
			w.setAttributes(param);

			// Dimming is cleared and the window background made transparent, so only the container
			// and the arrow are drawn.
			w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			w.setBackgroundDrawableResource(ColorRes.transparent);

			View view = anchorFragment != null ? anchorFragment.getView() : contentView;
			if (view != null) {
				ViewTreeObserver vto = view.getViewTreeObserver();
				if (vto != null) {
					// A global layout listener built with this fragment and the content view is
					// registered on every call that reaches here.
					vto.addOnGlobalLayoutListener(new LayoutSyncListener(this, view, 0));
				}
			}
		}

		if (animated) {
			int anchorCenter;
			// The anchor center, shifted by halfArrowWidth, picks one of three animations by
			// comparing it with the quarter lines of the screen. With a height of 1920, a Left
			// center of 300 is at most 480 and selects PopDownMenu_Left.
			switch (arrowDirection) {
				case Left:
					anchorCenter = anchorRect != null ? anchorRect.centerY() - halfArrowWidth : 0;

					if (anchorCenter <= upperThreshold) {
						this.getDialog().getWindow().setWindowAnimations(ThemeRes.Animations_PopDownMenu_Left);
					}
					else if (anchorCenter > upperThreshold && anchorCenter < lowerThreshold) {
						this.getDialog().getWindow().setWindowAnimations(ThemeRes.Animations_PopLeftMenu_Center);
					}
					else {
						this.getDialog().getWindow().setWindowAnimations(ThemeRes.Animations_PopUpMenu_Left);
					}

					break;

				case Right:
					anchorCenter = anchorRect != null ? anchorRect.centerY() - halfArrowWidth : 0;

					if (anchorCenter <= upperThreshold) {
						this.getDialog().getWindow().setWindowAnimations(ThemeRes.Animations_PopDownMenu_Right);
					}
					else if (anchorCenter > upperThreshold && anchorCenter < lowerThreshold) {
						this.getDialog().getWindow().setWindowAnimations(ThemeRes.Animations_PopRightMenu_Center);
					}
					else {
						this.getDialog().getWindow().setWindowAnimations(ThemeRes.Animations_PopUpMenu_Right);
					}

					break;

				// Up and Down compare against the horizontal quarter lines instead, with Up using
				// PopDown animations and Down using PopUp ones.
				case Up:
					anchorCenter = anchorRect != null ? anchorRect.centerX() - halfArrowWidth : 0;

					if (anchorCenter <= leftThreshold) {
						this.getDialog().getWindow().setWindowAnimations(ThemeRes.Animations_PopDownMenu_Left);
					}
					else if (anchorCenter > leftThreshold && anchorCenter < rightThreshold) {
						this.getDialog().getWindow().setWindowAnimations(ThemeRes.Animations_PopDownMenu_Center);
					}
					else {
						this.getDialog().getWindow().setWindowAnimations(ThemeRes.Animations_PopDownMenu_Right);
					}

					break;

				case Down:
					anchorCenter = anchorRect != null ? anchorRect.centerX() - halfArrowWidth : 0;

					if (anchorCenter <= leftThreshold) {
						this.getDialog().getWindow().setWindowAnimations(ThemeRes.Animations_PopUpMenu_Left);
					}
					else if (anchorCenter > leftThreshold && anchorCenter < rightThreshold) {
						this.getDialog().getWindow().setWindowAnimations(ThemeRes.Animations_PopUpMenu_Center);
					}
					else {
						this.getDialog().getWindow().setWindowAnimations(ThemeRes.Animations_PopUpMenu_Right);
					}

					break;

				default:
					break;
			}
		}
		else
			this.getDialog().getWindow().setWindowAnimations(0);

		// A transparent popover overrides both the plain color and the gray rounded drawable.
		if (transparent) {
			popoverContainer.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.TRANSPARANT));
		}
		else {
			if (!grayBackground) {
				popoverContainer.setBackgroundColor(backgroundColor);
			}
			else {
				popoverContainer.setBackgroundResource(DrawableRes.bg_popover_round_gray);
			}
		}

		// When neither dimension wraps, positive sizes are applied to the container and zero or
		// negative sizes become MATCH_PARENT.
		if (contentSize[0] != ViewGroup.LayoutParams.WRAP_CONTENT && contentSize[1] != ViewGroup.LayoutParams.WRAP_CONTENT) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) popoverContainer.getLayoutParams();
			marginLayoutParams.width = contentSize[0] > 0 ? contentSize[0] : ViewGroup.LayoutParams.MATCH_PARENT;
			marginLayoutParams.height = contentSize[1] > 0 ? contentSize[1] : ViewGroup.LayoutParams.MATCH_PARENT;
			popoverContainer.setLayoutParams(marginLayoutParams);
		}

		// The arrow is filled and stroked in the popover color and raised above the container so
		// it overlaps the container edge.
		arrow.setStrokeWidth(0);
		arrow.setStrokColor(arrowColor);
		arrow.setFillColor(arrowColor);
		arrow.bringToFront();
		popoverContainer.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
	}

	/**
	 * Returns the anchor's bounds in screen coordinates, or null when there is no anchor, which
	 * makes updateLayout skip all candidate positions.
	 */
	private Rect getAnchorRect() {
		if (anchorView == null)
			return null;

		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);

		Rect r = new Rect();
		r.left = location[0];
		r.top = location[1];

		r.right = r.left + anchorView.getWidth();
		r.bottom = location[1] + anchorView.getHeight();

		return r;
	}

	public final void showAnchored(int width, int height, View anchor, EmptyFragment fragment, Gravity2 dir, boolean trans) {
		// Both sources are cleared first; a null fragment leaves sourceType at its previous value.
		anchorFragment = null;
		contentView = null;

		if (fragment != null) {
			sourceType = 1;
			anchorFragment = fragment;
		}

		transparent = trans;
		anchorView = anchor;

		anchorX = width;
		anchorY = height;

		// Positive sizes get a margin and are converted to pixels
		contentSize = new int[2];
		// Non-positive sizes such as MATCH_PARENT or WRAP_CONTENT pass through unchanged so
		// updateLayout can recognize them; a width of 200 becomes 208 before conversion.
		if (width > 0) {
			width += 8;
			width = AppHelper.getResourceValue(width);
		}
		contentSize[0] = width;
		if (height > 0) {
			height += 8;
			height = AppHelper.getResourceValue(height);
		}
		contentSize[1] = height;

		// Every show request is animated; updateLayout picks the animation from the chosen arrow
		// direction.
		animated = true;
		direction = dir;
	}

	public final void showWithContent(View view, View anchor, int width, int height, Gravity2 dir,
									  boolean trans) {
		// Same setup as showAnchored, but the popover holds a supplied view instead of a child
		// fragment.
		anchorFragment = null;
		contentView = null;

		if (view != null) {
			sourceType = 2;
			contentView = view;
		}

		transparent = trans;
		anchorView = anchor;

		anchorX = width;
		anchorY = height;

		// Positive sizes get a margin and are converted to pixels
		contentSize = new int[2];
		if (width > 0) {
			width += 8;
			width = AppHelper.getResourceValue(width);
		}
		contentSize[0] = width;
		if (height > 0) {
			height += 8;
			height = AppHelper.getResourceValue(height);
		}
		contentSize[1] = height;

		animated = true;
		direction = dir;
	}
}
