/*
 * Maps a display style and a cell value to text colors, backgrounds and icons on Android views,
 * turning theme color keys into colors through AppHelper.getThemeColor. applyStyle is the entry
 * point: it branches on the view type and picks colors by CellStyle ordinal. It then either sets
 * the text color directly or runs a short color animation that it records in runningAnimators, and
 * it hands other views to applyBackgroundStyle. Values are reduced to a sign by toSign or
 * toIntSign, where Short.MIN_VALUE means no usable value, and getSignColor turns that sign into a
 * positive, negative, zero or base color according to appConfig.positiveUp. Throughout,
 * Integer.MIN_VALUE marks a color that was not chosen, and vnMode, fixed once at class load,
 * changes several of the choices.
 */
package app.util;

import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.HashMap;

import app.model2.ConnectionState;
import app.model2.CountryCode;
import app.model2.MarketCode;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.res.ColorRes;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.settings.AppSettings;
import app.settings.MarketState;

public final class ColorStyler {
	/**
	 * Holds the most recent background that case 36 or 55 of applyStyle tinted; it is shared by
	 * every call, so it only ever refers to the last view styled that way.
	 */
	public static Drawable cellBackground;
	/**
	 * One evaluator shared by all color animators, so that int color values are interpolated per
	 * ARGB channel rather than as plain integers.
	 */
	public static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

	/**
	 * Global switch: when false, applyStyle sets the final text color at once, even where a
	 * highlight color was computed.
	 */
	public static boolean animationEnabled = true;

	public static final AppSettings appConfig = AppSettings.getInstance();
	public static final MarketState appSession = MarketState.getInstance();

	/**
	 * Computed only once, in the static block below, so a later change to appConfig.marketType
	 * does not affect it.
	 */
	public static boolean vnMode = false;
	
	// keep a dictionary of View/Animation
	public static final HashMap<View, AnimatorSet> runningAnimators = new HashMap<>();
	
	static {
		vnMode = appConfig.marketType == CountryCode.VN;
	}

	/**
	 * Styles one view for a cell; a null view, or a TextView with CellStyle.None, is left
	 * untouched. For TextViews, fromColor is a highlight to show first, fgColor the settled text
	 * color, and bgColor a plain background color, and each stays Integer.MIN_VALUE when the
	 * chosen case does not set it.
	 */
	public static void applyStyle(View view, CellStyle cellStyle,
								  Object cellValue, boolean toAnimation)
	{
		int bgColor = Integer.MIN_VALUE;
		int fgColor = Integer.MIN_VALUE;
		int fromColor = Integer.MIN_VALUE;
		
		if (view == null) return;
		
		if (view instanceof TextView)
		{
			TextView textView = (TextView)view;
			
			if (cellStyle == CellStyle.None)
				return;
			
			// Cancelling any animation still running on this view first keeps an older animation
			// from overwriting the color chosen below.
			if (runningAnimators.containsKey(view))
			{
				AnimatorSet animatorSet = runningAnimators.get(view);
				animatorSet.cancel();
			}
			
			// Default highlight for animated updates; cases 8, 9, 30 and 31 replace it with their
			// own highlight color.
			if (toAnimation) {
				fromColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_UPDATE);
			}

			// cases follow the declaration order of CellStyle
			switch (cellStyle.ordinal()) {
				case 1:
				case 4:
					fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
					break;
				case 2:
					fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL_SUB);
					break;
				case 3:
					fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF);
					break;
				case 5:
					fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
					break;
				case 6:
					fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_BLACK);
					break;
				case 7:
					fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
					break;
				case 8:
					// Flashes the change color for the value's sign, then settles on the base
					// value color; for example -3 flashes the negative color, or the positive
					// color when positiveUp is false.
					fromColor = getChangeColor(toSign(cellValue), false, false);

					fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
					break;
				case 9: {
					long numVal = Long.MIN_VALUE;
					if (cellValue != null && cellValue instanceof Number) {
						numVal = ((Number) cellValue).longValue();
					}
					// Any numeric value gives sign -1 and so flashes the negative-side color; a
					// null or non-numeric value gives Short.MIN_VALUE, which getChangeColor maps
					// to the base color.
					short val = numVal != Long.MIN_VALUE ? (short)-1 : Short.MIN_VALUE;
					fromColor = getChangeColor(val, false, false);

					fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
					break;
				}
				case 10:
				case 14:
				case 46:
					// Reverse coloring applies only to StyleUpDownBlack, and a distinct zero color
					// applies only in vnMode and never for StyleUpDown.
					fgColor = getChangeColor(toSign(cellValue), (cellStyle == CellStyle.StyleUpDownBlack),
							(vnMode && cellStyle != CellStyle.StyleUpDown));
					break;
				case 11:
					fgColor = getSignColor(toSign(cellValue), false, false,
							ColorRes2.FGCOLOR_TEXT_VAL_SUB);
					break;
				case 12:
					fgColor = getSignColor(toSign(cellValue), false, false,
							ColorRes2.FGCOLOR_TEXT_VAL);
					break;
				case 17:
				case 18:
				case 19:
				case 21:
					fgColor = getSignColor(toSign(cellValue), true, false,
							ColorRes2.FGCOLOR_TEXT_DEF_BLACK);
					break;
				case 20:
					fgColor = getChangeColor(toSign(cellValue), true, false);
					break;
				case 29:
				case 32: {
					// toIntSign truncates to int before taking the sign, so 0.7 counts as 0 and
					// keeps the base value color.
					short askBidValue = toIntSign(cellValue);
					boolean isLight = (cellStyle == CellStyle.StyleBidAskLight);

					int colorKey = ColorRes2.FGCOLOR_TEXT_VAL;
					if (askBidValue != Short.MIN_VALUE) {
						if (askBidValue > 0) {
							colorKey = (isLight ? ColorRes2.FGCOLOR_TEXT_BID_LIGHT : ColorRes2.FGCOLOR_TEXT_BID);
						} else if (askBidValue < 0) {
							colorKey = (isLight ? ColorRes2.FGCOLOR_TEXT_ASK_LIGHT : ColorRes2.FGCOLOR_TEXT_ASK);
						}
					}
					
					fgColor = AppHelper.getThemeColor(colorKey);
					break;
				}
				case 30:
					fromColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_BID);
					fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
					break;
				case 31:
					fromColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_ASK);
					fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
					break;
					
				case 33: {
					short askBidValue = toIntSign(cellValue);
					
					int colorKey = ColorRes2.FGCOLOR_TEXT_VAL;
					if (askBidValue != Short.MIN_VALUE) {
						if (askBidValue > 0) {
							colorKey = ColorRes2.FGCOLOR_TEXT_TLOG_BUY;
						} else if (askBidValue < 0) {
							colorKey = ColorRes2.FGCOLOR_TEXT_TLOG_SELL;
						}
					}
					
					fgColor = AppHelper.getThemeColor(colorKey);
					break;
				}
					
				case 36: {
					int colorKey;
					// cellValue must be a MarketCode here, since the cast throws on any other type
					// and a null value throws on ordinal(); ordinal 0 and ordinals above 11 use
					// the no-exchange color.
					switch (((MarketCode) cellValue).ordinal()) {
						case 1: {
							colorKey = ColorRes2.BGCOLOR_EXCHG_HK;
							break;
						}
						case 2: {
							colorKey = ColorRes2.BGCOLOR_EXCHG_SH;
							break;
						}
						case 3: {
							colorKey = ColorRes2.BGCOLOR_EXCHG_SZ;
							break;
						}
						case 4:
						case 5:
						case 6: {
							colorKey = ColorRes2.BGCOLOR_EXCHG_US;
							break;
						}
						case 7:
						case 8:
						case 9:
						case 10:
						case 11: {
							colorKey = ColorRes2.BGCOLOR_EXCHG_PRIRALOR;
							break;
						}
						default: {
							colorKey = ColorRes2.BGCOLOR_EXCHG_NONE;
							break;
						}
					}

					int exchColor = AppHelper.getThemeColor(colorKey);
					// The view must already have a background drawable; the exchange color is
					// blended over it with LIGHTEN instead of replacing it.
					cellBackground = textView.getBackground();

					// BlendModeColorFilter needs API level 29 (Q), so older devices use the
					// PorterDuff overload, which has the same LIGHTEN mode.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						cellBackground.setColorFilter(new BlendModeColorFilter(exchColor, BlendMode.LIGHTEN));
					}
					else {
						cellBackground.setColorFilter(exchColor, PorterDuff.Mode.LIGHTEN);
					}
					break;
				}

				case 37:
				case 38:
					fgColor = getSignColor(toSign(cellValue), true, false,
							ColorRes2.FGCOLOR_TEXT_VAL);
					break;

				case 39:
				case 40:
				case 42:
				case 43:
				case 44: {
					short val = Short.MIN_VALUE;
					if (cellValue != null && cellValue instanceof Number) {
						short numVal = ((Number) cellValue).shortValue();
						if (numVal != Short.MIN_VALUE) val = numVal;
					}
					fgColor = getChangeColor(val, false,
							(vnMode && cellStyle != CellStyle.FlagUpDown));
					break;
				}

				case 41: {

					short avgprice = 0;
					if (cellValue != null && cellValue instanceof Number) {
						short val2 = ((Number) cellValue).shortValue();
						if (val2 != Short.MIN_VALUE) {
							avgprice = val2;
						}
					}
					// A nonzero value, after shortValue narrowing, marks the cell as highlighted,
					// giving black text on the highlight background; zero, null or Short.MIN_VALUE
					// gives the base color on a transparent background.
					boolean range = (avgprice != 0);

					int colorKey = (range ? ColorRes2.FGCOLOR_TEXT_DEF_BLACK : ColorRes2.FGCOLOR_TEXT_VAL);
					fgColor = AppHelper.getThemeColor(colorKey);

					colorKey = (range ? ColorRes2.BGCOLOR_AVG_PRICE_HIGHLIGHT : ColorRes2.TRANSPARANT);
					bgColor = AppHelper.getThemeColor(colorKey);
					break;

				}
				case 49: {
					OrderSide signVal = (cellValue instanceof OrderSide) ? (OrderSide)cellValue : OrderSide.None;

					bgColor = getSideHighlightColor(signVal);
					fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
					break;
				}
				case 50: {
					// NaN from a missing value fails both comparisons below and keeps the caption
					// color.
					double doubleval = toDoubleOrNaN(cellValue);

					int colorkey = ColorRes2.FGCOLOR_TEXT_CAP;

					if (doubleval < 0) {
						colorkey = ColorRes2.FGCOLOR_TEXT_ASK;
					}
					else if (doubleval > 0) {
						colorkey = ColorRes2.FGCOLOR_TEXT_BID;
					}

					fgColor = AppHelper.getThemeColor(colorkey);
				}
				break;

				case 54: {
					short sign = toSign(cellValue);
					
					// In vnMode a missing value counts as zero, so the zero color applies instead
					// of the base color.
					if (vnMode && sign == Short.MIN_VALUE)
						sign = 0;
					
					fgColor = getChangeColor(sign, false, vnMode);
					break;
				}

				case 55: {
					int colorKey = ColorRes2.BGCOLOR_ZERO;
					// cellValue must be a boxed Double; a null or any other type makes this
					// unboxing or cast throw.
					double val = ((Double) cellValue);

					// Double.MIN_VALUE is taken as a no-value marker and treated as zero, which
					// selects BGCOLOR_ZERO.
					val = (val != Double.MIN_VALUE) ? val : 0.0;

					if (val < 0.0) {
						colorKey = appConfig.positiveUp ? ColorRes2.BGCOLOR_NEGATIVE : ColorRes2.BGCOLOR_POSITIVE;
					} else if (val > 0.0) {
						colorKey = appConfig.positiveUp ? ColorRes2.BGCOLOR_POSITIVE : ColorRes2.BGCOLOR_NEGATIVE;
					}

					int c = AppHelper.getThemeColor(colorKey);
					
					cellBackground = textView.getBackground();
					
					if(android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.Q){
						cellBackground.setColorFilter(new BlendModeColorFilter(c, BlendMode.LIGHTEN));
					} else {
						cellBackground.setColorFilter(c, PorterDuff.Mode.LIGHTEN);
					}
					
					break;
				}

				case 56:
					fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_BALANCE);
					break;

				default:
					break;
			}
					
			// A plain background is only set when a case chose one; cases 36 and 55 tint the
			// existing drawable instead and leave bgColor unset.
			if (bgColor != Integer.MIN_VALUE)
				textView.setBackgroundColor(bgColor);

			if (fgColor != Integer.MIN_VALUE) {
				
				// Animation needs both the switch and a highlight color; otherwise the final color
				// is set at once.
				if (animationEnabled && fromColor != Integer.MIN_VALUE)
				{
					// The first animator keeps the text at fromColor for 1000 ms plus one repeat,
					// and the second then sets fgColor; played in sequence they show the highlight
					// and then settle on the final color.
					ValueAnimator anim = ObjectAnimator.ofInt(view, "textColor", fromColor, fromColor);
					anim.setDuration(1000);
					anim.setRepeatCount(1);
					anim.setEvaluator(argbEvaluator);
					
					ValueAnimator anim2 =ObjectAnimator.ofInt(view, "textColor", fgColor, fgColor);
				    anim2.setDuration(10);
				    anim2.setRepeatCount(1);
				    anim2.setEvaluator(argbEvaluator);

					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.play(anim).before(anim2);
					// Recording the set lets the next applyStyle call on the same view cancel it
					// before restyling.
					runningAnimators.put(textView, animatorSet);
					animatorSet.start();
				    
				    AnimatorListener listener = new AnimationCleanupListener((TextView)view);
				    animatorSet.addListener(listener);
				} else {
					textView.setTextColor(fgColor);
				}
			}
			
		} 
		else if (view instanceof ImageView)
		{
			ImageView img = (ImageView)view;
			
			switch (cellStyle.ordinal()) {
			case 51:{
				// NaN or zero leaves sign at 0, which shows the transparent resource; a positive
				// value shows the up icon and a negative value the down icon.
				final double val = toDoubleOrNaN(cellValue);
				
				short sign = 0;
				if (!Double.isNaN(val)) {
					if (val > 0) sign = 1;
					else if (val < 0) sign = -1;
				}
					
				int resIdx = ColorRes.transparent;
				
				if (sign > 0)
					resIdx = DrawableRes.ic_price_green_up;
				else if (sign < 0)
					resIdx = DrawableRes.ic_price_red_down;
				
				img.setImageResource(resIdx);
			}
				break;
			case 52:
					// Values of other types leave the image unchanged.
					if (cellValue instanceof ConnectionState) {
						ConnectionState state = (ConnectionState)cellValue;
						
						switch (state.ordinal()) {
						case 3:
						case 5:
							img.setImageResource(DrawableRes.ic_net_connect);
							// The cast requires ic_net_connect to be an AnimationDrawable, which
							// must be started explicitly to play.
							AnimationDrawable becomingConnectAnim = (AnimationDrawable) img.getDrawable();
							becomingConnectAnim.start();
							break;
						case 4:
							img.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_INFOBAR_BTN_ONLINE));
							break;
						default:
							img.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_INFOBAR_BTN_DISCONNECT));
							break;
						}
					}
					break;

			case 47:  {

				int resId = ColorRes.transparent;

				// Only index values 1 to 3 select an icon; anything else, including a missing
				// value, shows the transparent resource.
				int idx = Integer.MIN_VALUE;
				if (cellValue != null && cellValue instanceof Number) {
					idx = ((Number) cellValue).intValue();
				}

				switch (idx) {
					case 1:
						resId = DrawableRes.index_type_01;
						break;
					case 2:
						resId = DrawableRes.index_type_02;
						break;
					case 3:
						resId = DrawableRes.index_type_03;
						break;
				}


				img.setImageResource(resId);
				break;
			}

			default:
				break;

			}
		}
		else {
			boolean isEditText = view instanceof CustEditText;
			applyBackgroundStyle(view, cellStyle, cellValue);
		}
	}

	/**
	 * Colors an order-status label. The switch picks color keys rather than colors; unset keys
	 * fall back to a transparent background and the base key, and all keys are resolved at the
	 * end. orderState must be non-null, and orderSide is read only for ordinal 2 outside vnMode.
	 */
	public static void applyOrderStatusColor(OrderStatus orderState,
								   TextView textView, OrderSide orderSide, boolean blackFgColor)
	{
		if (textView == null) {
			return;
		}
		
		int bgColor = Integer.MIN_VALUE;
		int fgColor = Integer.MIN_VALUE;
		int colorKey = ColorRes2.FGCOLOR_TEXT_VAL;
		
		// colorKey is the base text key and the fallback used by most statuses below.
		if (blackFgColor) {
			colorKey = ColorRes2.FGCOLOR_TEXT_DEF_BLACK;
		}
		
		// cases follow the declaration order of OrderStatus
		switch (orderState.ordinal()) {
		case 1:
			fgColor = ColorRes2.FGCOLOR_OS_PFILLED;
			bgColor = ColorRes2.BGCOLOR_OS_PFILLED;
			break;
		case 2:
			if (vnMode) {
				fgColor = colorKey;
				break;
			}
			else {
				boolean isBuyId = true;
				
				// Side ordinals 2, 6, 8 and 10 count as sell, matching getSideHighlightColor; any
				// other side counts as buy.
				switch (orderSide.ordinal()) {
				case 2:
				case 6:
				case 8:
				case 10:
					isBuyId = false;
					break;
				default:
					break;
				}
				
				fgColor = (isBuyId) ? ColorRes2.FGCOLOR_OS_COMPLETED_BUY : ColorRes2.FGCOLOR_OS_COMPLETED_SELL;
				bgColor = (isBuyId) ? ColorRes2.BGCOLOR_OS_COMPLETED_BUY : ColorRes2.BGCOLOR_OS_COMPLETED_SELL;
			}
			break;
		case 3:
			fgColor = ColorRes2.FGCOLOR_OS_COMPLETED_BUY;
			bgColor = ColorRes2.BGCOLOR_OS_COMPLETED_BUY;
			break;
		case 4:
			fgColor = ColorRes2.FGCOLOR_OS_COMPLETED_SELL;
			bgColor = ColorRes2.BGCOLOR_OS_COMPLETED_SELL;
			break;
		case 5:
		case 44:
			fgColor = ColorRes2.FGCOLOR_OS_CANCEL;
			break;
		case 6:
			fgColor = ColorRes2.FGCOLOR_OS_EXPIRED;
			break;
		case 7:
		case 42:
			fgColor = ColorRes2.FGCOLOR_OS_PAPPROVAL;
			bgColor = ColorRes2.BGCOLOR_OS_PAPPROVAL;
			break;
		case 8:
		case 9:
		case 10:
		case 12:
		case 25:
		case 26:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 46:
		case 47:
		case 48:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
			fgColor = colorKey;
			break;
		case 11:
		case 18:
			fgColor = ColorRes2.FGCOLOR_OS_PROCESSING;
			break;
		case 13:
			fgColor = vnMode ? ColorRes2.FGCOLOR_OS_QUEUED : colorKey;
			break;
		case 14:
			fgColor = vnMode ? ColorRes2.FGCOLOR_OS_QUEUING_SUBMISSION : colorKey;
			break;
		case 15:
			fgColor = vnMode ? ColorRes2.FGCOLOR_OS_PENDING_SUBMISSION : colorKey;
			break;
		case 16:
			fgColor = vnMode ? ColorRes2.FGCOLOR_OS_TRANSMITTING : colorKey;
			break;
		case 17:
			fgColor = vnMode ? ColorRes2.FGCOLOR_OS_PROCESSING : colorKey;
			break;
		case 23:
			if (vnMode) {
				fgColor = ColorRes2.FGCOLOR_OS_APPROVAL_REJECTED;
				break;
			}
			// outside VN mode falls through to the rejected color
		case 19:
		case 20:
		case 21:
		case 22:
			fgColor = ColorRes2.FGCOLOR_OS_REJECTED;
			break;
		case 24:
			fgColor = ColorRes2.FGCOLOR_OS_QUEUING_SUBMISSION;
			break;
		case 27:
		case 43:
			fgColor = ColorRes2.FGCOLOR_OS_NEW_ORDER;
			bgColor = ColorRes2.BGCOLOR_OS_NEW_ORDER;
			break;
		// Statuses without a case get the new-order colors in vnMode and the base colors
		// otherwise.
		default:{
			if (vnMode) {
				bgColor = ColorRes2.BGCOLOR_OS_NEW_ORDER;
				fgColor = ColorRes2.FGCOLOR_OS_NEW_ORDER;
			}
			
			break;
			}
		}
		
		if (bgColor == Integer.MIN_VALUE) {
			bgColor =  ColorRes2.TRANSPARANT;
		}
		if (fgColor == Integer.MIN_VALUE) {
			fgColor = colorKey;
		}
		// Resolution happens only here, after the fallbacks above, so every branch deals only in
		// keys.
		bgColor = AppHelper.getThemeColor(bgColor);
		fgColor = AppHelper.getThemeColor(fgColor);

		textView.setBackgroundColor(bgColor);
		textView.setTextColor(fgColor);
	}
	
	/**
	 * Sets background colors or drawables for styles that concern the whole view; it does nothing
	 * for CellStyle.None or a null view and leaves unhandled styles unchanged.
	 */
	public static void applyBackgroundStyle(View view, CellStyle cellStyle, Object cellValue) {
		int bgColor = Integer.MIN_VALUE;


		if (cellStyle != CellStyle.None && view != null) {
			
			switch (cellStyle.ordinal()) {
				case 10:

					bgColor = getChangeColor(toSign(cellValue), false, false);
					break;

				case 49: {
					OrderSide orderSide = (cellValue instanceof OrderSide) ? (OrderSide) cellValue : OrderSide.None;
					bgColor = getSideHighlightColor(orderSide);
					break;
				}

				case 48: {
					// -32768 equals Short.MIN_VALUE, the no-value marker, so a missing value keeps
					// the transparent color.
					short idx = -32768;
					if (cellValue != null && cellValue instanceof Number) {
						idx = ((Number) cellValue).shortValue();
					}

					short boundType = idx;

					int colorKey = ColorRes2.TRANSPARANT;

					if (boundType != Short.MIN_VALUE) {
						if (boundType > 0) {
							colorKey = ColorRes2.BGCOLOR_VIEW_CEILING;
						}
						else if (boundType < 0) {
							colorKey = ColorRes2.BGCOLOR_VIEW_FLOOR;
						}
					}

					bgColor = AppHelper.getThemeColor(colorKey);
				}
				break;

				case 28:
				{
					short  buySellType = toIntSign(cellValue);

					// Resource 0 passed to setBackgroundResource removes the background, which is
					// what a missing or zero value gets.
					int resId = 0;

					if (buySellType != Short.MIN_VALUE) {
						if (buySellType > 0) {
							resId = AppHelper.getThemeResource(ColorRes2.DRAW_TLOG_BUY);
						}
						else if (buySellType < 0) {
							resId = AppHelper.getThemeResource(ColorRes2.DRAW_TLOG_SELL);
						}
					}

					view.setBackgroundResource(resId);
				}

				break;

				case 13: {

					double val2 = toDoubleOrNaN(cellValue);

					// The value is bucketed into a signed level from -9 to 9, and the level picks
					// one heat-map color.
					int lvl = getHeatMapLvl(val2);
					int colorkey2 = getHeatMapCrlColor(lvl);
					bgColor = AppHelper.getThemeColor(colorkey2);
					break;
				}

				case 53:
				{
					OrderSide orderSide = (cellValue instanceof OrderSide) ? (OrderSide) cellValue : OrderSide.None;

					int sideIdx = orderSide.ordinal();
					// Every side that is not a sell ordinal, including None, gets the buy
					// background.
					boolean isBuy = (sideIdx != 2 && sideIdx != 6 && sideIdx != 8 && sideIdx != 10);

					int resourceId = isBuy ? DrawableRes.bg_ordermini_buy : DrawableRes.bg_ordermini_sell;
					view.setBackgroundResource(resourceId);

					break;
				}

				case 55: {
					int colorKey = ColorRes2.BGCOLOR_ZERO;
					// Same rules as case 55 in applyStyle: cellValue must be a Double, and
					// Double.MIN_VALUE counts as zero.
					double val = ((Double) cellValue);

					val = (val != Double.MIN_VALUE) ? val : 0.0;

					if (val < 0.0) {
						colorKey = appConfig.positiveUp ? ColorRes2.BGCOLOR_NEGATIVE : ColorRes2.BGCOLOR_POSITIVE;
					} else if (val > 0.0) {
						colorKey = appConfig.positiveUp ? ColorRes2.BGCOLOR_POSITIVE : ColorRes2.BGCOLOR_NEGATIVE;
					}

					bgColor = AppHelper.getThemeColor(colorKey);

				}
				break;

				default:
					break;
			}

			if (bgColor != Integer.MIN_VALUE) {
				view.setBackgroundColor(bgColor);
			}
		}
	}
	
	/**
	 * Styles with no value, so value-driven cases fall back to their base or no-value colors and
	 * nothing is animated.
	 */
	public static void applyStyleNoValue(TextView view, CellStyle cellStyle) {
		applyStyle(view, cellStyle, null, false);
	}
		
	/**
	 * Returns NaN for null and for any non-Number, which lets callers treat a missing value and
	 * NaN the same way.
	 */
	public static double toDoubleOrNaN(Object cellValue) {
		double val2 = Double.NaN;
		
		if (cellValue != null && cellValue instanceof Number) {
			val2 = ((Number) cellValue).doubleValue();
			val2 = (!Double.isNaN(val2)) ? val2 : Double.NaN;
		}
		
		return val2;
	}
	
	/**
	 * Returns 1, -1 or 0 by the sign of the value, or Short.MIN_VALUE when there is no usable
	 * number; for example -0.01 gives -1.
	 */
	public static short toSign(Object cellValue) {
		double sign = toDoubleOrNaN(cellValue);
		
		return (Double.isNaN(sign)) ? Short.MIN_VALUE :
			((sign > 0.0) ? (short)1 : ((sign < 0.0) ? (short)-1 : (short)0));
	}
	
	/**
	 * Like toSign, but the value is truncated to int first, so -0.5 gives 0; an int value equal to
	 * Integer.MIN_VALUE is treated as missing.
	 */
	public static short toIntSign(Object cellValue) {
		int tint = Integer.MIN_VALUE;
		
		if (cellValue != null && cellValue instanceof Number) {
			tint = ((Number) cellValue).intValue();
		}
		
		int sign = tint;
		
		return (sign != Integer.MIN_VALUE ? ((sign > 0) ? (short)1 : ((sign < 0) ? (short)-1 : (short)0))
				: (short)Short.MIN_VALUE);
	}
	
	/**
	 * Maps the sell-type ordinals to the sell highlight and everything else, including None and
	 * unlisted sides, to the buy highlight.
	 */
	public static int getSideHighlightColor(OrderSide side) {
		OrderSide orderSide = OrderSide.None;
		
		switch (side.ordinal()) {
			case 2:
			case 6:
			case 8:
			case 10:{
				orderSide = OrderSide.Sell;
				break;
			}
			case 1:
			case 5:
			case 7:
			case 9:
				orderSide = OrderSide.Buy;
				break;
			default:
				break;
		}
		
		int ref = (orderSide == OrderSide.Sell) ?
				ColorRes2.BGCOLOR_BTN_SELL_HIGHLIGHT : ColorRes2.BGCOLOR_BTN_BUY_HIGHLIGHT;
		
		return AppHelper.getThemeColor(ref);
	}
	
	/**
	 * Counts how many level bounds the absolute value exceeds, stopping at 9, and applies the
	 * value's sign. For example 2.0 passes 10/19 and 30/19 but not 50/19, giving level 2; -0.3
	 * gives 0; any magnitude above 170/19 gives 9.
	 */
	private static int getHeatMapLvl(double val) {
		int lvl = 0;

		if (!Double.isNaN(val)) {
			boolean trend = (val < 0);
			double absval = Math.abs(val);

			// level bounds start at 10/19 and grow in steps of 20/19
			double div = 0.5263157894736842;
			double div2 = 1.0526315789473684;

			int z = 0;

			while(absval > div && z < 9) {
				div += div2;
				z += 1;
			}

			z = (z > 9) ? 9 : z;
			lvl = trend ? -z : z;
		}

		return lvl;
	}
	
	/**
	 * Levels 1 and 2 share one color, as do -1 and -2; level 0 and any level outside -9 to 9 use
	 * the neutral color.
	 */
	private static int getHeatMapCrlColor(int lvl) {
		int color_key = ColorRes2.BGCOLOR_HM_L0;
		
		switch (lvl) {
		case -9: color_key = ColorRes2.BGCOLOR_HM_LN9; break;
		case -8: color_key = ColorRes2.BGCOLOR_HM_LN8; break;
		case -7: color_key = ColorRes2.BGCOLOR_HM_LN7; break;
		case -6: color_key = ColorRes2.BGCOLOR_HM_LN6; break;
		case -5: color_key = ColorRes2.BGCOLOR_HM_LN5; break;
		case -4: color_key = ColorRes2.BGCOLOR_HM_LN4; break;
		case -3: color_key = ColorRes2.BGCOLOR_HM_LN3; break;
		case -2:
		case -1: color_key = ColorRes2.BGCOLOR_HM_LN2; break;
		case 1:
		case 2: color_key = ColorRes2.BGCOLOR_HM_LP2; break;
		case 3: color_key = ColorRes2.BGCOLOR_HM_LP3; break;
		case 4: color_key = ColorRes2.BGCOLOR_HM_LP4; break;
		case 5: color_key = ColorRes2.BGCOLOR_HM_LP5; break;
		case 6: color_key = ColorRes2.BGCOLOR_HM_LP6; break;
		case 7: color_key = ColorRes2.BGCOLOR_HM_LP7; break;
		case 8: color_key = ColorRes2.BGCOLOR_HM_LP8; break;
		case 9: color_key = ColorRes2.BGCOLOR_HM_LP9; break;
		default: break;
		}
		
		return color_key;
	}


	/**
	 * Same as getSignColor with Short.MIN_VALUE as the key, so the base value color is used when
	 * no sign color applies.
	 */
	public static int getChangeColor(short colorSign, boolean withReverseColor, boolean enableZeroColor) {
		return getSignColor(colorSign, withReverseColor, enableZeroColor, Short.MIN_VALUE);
	}
	
	/**
	 * Chooses a theme color for a sign. A missing sign keeps the base key. A positive sign gets
	 * the positive color, or the negative one when positiveUp is false. A negative sign gets the
	 * opposite color. Zero gets the zero color only if enableZeroColor is set.
	 */
	public static int getSignColor(short colorSign, boolean withReverseColor, boolean enableZeroColor, int colorKey) {
		// Short.MIN_VALUE as colorKey is the marker for the default base value key.
		colorKey = (colorKey != Short.MIN_VALUE ? colorKey : ColorRes2.FGCOLOR_TEXT_VAL);
		
		int posColorKey = ColorRes2.FGCOLOR_TEXT_POSITIVE;
		int negColorKey = ColorRes2.FGCOLOR_TEXT_NEGATIVE;
		
		if (colorSign != Short.MIN_VALUE) {
			// With withReverseColor set, a positive sign skips this branch and the next one only
			// acts on zero, so positive values keep the base color while negative values are still
			// colored.
			if (!withReverseColor && colorSign > 0)
				colorKey = appConfig.positiveUp ? posColorKey : negColorKey;
			else if (colorSign >= 0) {
				if (enableZeroColor && colorSign == 0) {
					colorKey = ColorRes2.FGCOLOR_TEXT_ZERO;
				}
			}
			else {
				colorKey = appConfig.positiveUp ? negColorKey : posColorKey;
			}
		}

		return AppHelper.getThemeColor(colorKey);
	}
	
}
