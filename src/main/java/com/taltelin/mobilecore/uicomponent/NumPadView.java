/*
 * Numeric keypad that inflates num_pad_view and attaches a listener object to the confirm, cancel,
 * back, decimal, three zero keys and nine digit keys. Typed text accumulates in inputBuffer.
 * onKeyClick takes a key's String tag, drops leading zeros in Qty mode, formats prices through
 * normalizeInput, and appends through appendText, which enforces maxChar and then passes the whole
 * buffer to the listener. setMode clears both buffers and posts a visibility update on the UI
 * thread. setDisplay overwrites the buffers, and refreshStyle reapplies themed key backgrounds.
 */
package com.taltelin.mobilecore.uicomponent;

import app.util.AppHelper;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.cache.ClickRouter;

import app.ui3.ViewClickDispatcher;

import app.res.ClickDispatcher;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleableIds;

import app.resources.SettingsClickListener;
import app.resources.NotifyAdapterTask;

import app.base.ActionClickListener;

import app.ui4.NumPadClickListener;
import app.ui4.NumPadListener;
import app.ui4.PadMode;
import app.ui4.VertexBuffers;
import app.ui4.ViewVisibilityUpdater;

import app.ui5.WorkspaceFragment;

public class NumPadView extends RelativeLayout {
	/**
	 * Only digits 1 to 9; the zero keys are looked up separately.
	 */
	public static final int[] keypadButtonIds = new int[] { IdRes.btn_keypad_1, IdRes.btn_keypad_2, IdRes.btn_keypad_3, IdRes.btn_keypad_4, IdRes.btn_keypad_5, IdRes.btn_keypad_6, IdRes.btn_keypad_7, IdRes.btn_keypad_8, IdRes.btn_keypad_9 };
	/**
	 * appendText casts this to NumPadListener, so any object assigned here must implement that
	 * interface.
	 */
	public WorkspaceFragment listener = null;
	/**
	 * Holds the special keys by field: vertexBuffer is confirm, normalBuffer cancel, colorBuffer
	 * back, intView decimal, texCoordBuffer zero, indexBuffer Zero_Tri and floatView Zero_Big.
	 */
	public final VertexBuffers buttons = new VertexBuffers();
	public Activity activity = null;
	public final StringBuilder inputBuffer = new StringBuilder();
	/**
	 * Written only by setDisplay and cleared by setMode; key input never reaches it.
	 */
	public final StringBuilder secondaryBuffer = new StringBuilder();
	public int maxChar = 5;
	public PadMode mode = PadMode.Price;

	/**
	 * Views whose tag is not a String are ignored. For example, in Price mode with buffer "0" and
	 * key "5", normalizeInput returns ".5", and the buffer becomes "0.5".
	 */
	public static void onKeyClick(NumPadView source, View view) {
		if (view == null) {
			return;
		}
		Object data = view.getTag();
		String digit;
		if (data instanceof String) {
			digit = (String) data;

			// a quantity cannot start with zeros
			if (source.mode == PadMode.Qty && source.inputBuffer.length() == 0 && (digit.equals("0") || digit.equals("000"))) {
				digit = "";
			}

			String text = source.normalizeInput(digit);
			if (TextUtils.isEmpty(text)) {
				return;
			}
			source.appendText(text);
		}
	}

	public final void init(Context context, AttributeSet attrs) {
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		int mode = 0;
		if ((attrs != null)) {
			TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.NumPadView);
			mode = attributes.getInt(StyleableIds.NumPadView_displayType, 0);
			attributes.recycle();
		}
		// displayType 1 selects PIN, 2 selects Qty, and any other value, including a missing
		// attribute, selects Price.
		this.mode = mode == 1 ? PadMode.PIN : mode == 2 ? PadMode.Qty : PadMode.Price;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.num_pad_view, this, true);
		this.buttons.vertexBuffer = (ImageButton) findViewById(IdRes.btn_keypad_Confirm);
		// Each special key gets its listener only if the inflated layout contains it; digit ids
		// that are not Buttons are skipped.
		if (this.buttons.vertexBuffer != null) {
			((View) this.buttons.vertexBuffer).setOnClickListener(new NumPadClickListener(NumPadView.this, 0));
		}
		this.buttons.normalBuffer = (ImageButton) findViewById(IdRes.btn_keypad_Cancel);
		if (this.buttons.normalBuffer != null) {
			((View) this.buttons.normalBuffer).setOnClickListener(new SettingsClickListener(16, NumPadView.this));
		}
		this.buttons.colorBuffer = (ImageButton) findViewById(IdRes.btn_keypad_Back);
		if (this.buttons.colorBuffer != null) {
			((View) this.buttons.colorBuffer).setOnClickListener(new ActionClickListener(22, NumPadView.this));
		}
		this.buttons.intView = (Button) findViewById(IdRes.btn_keypad_Decimal);
		if (this.buttons.intView != null) {
			((View) this.buttons.intView).setOnClickListener(new ClickDispatcher(22, NumPadView.this));
		}
		this.buttons.texCoordBuffer = (Button) findViewById(IdRes.btn_keypad_Zero);
		if (this.buttons.texCoordBuffer != null) {
			((View) this.buttons.texCoordBuffer).setOnClickListener(new ViewClickDispatcher(23, NumPadView.this));
		}
		this.buttons.indexBuffer = (Button) findViewById(IdRes.btn_keypad_Zero_Tri);
		if (this.buttons.indexBuffer != null) {
			((View) this.buttons.indexBuffer).setOnClickListener(new ClickDispatcher2(21, NumPadView.this));
		}
		this.buttons.floatView = (Button) findViewById(IdRes.btn_keypad_Zero_Big);
		if (this.buttons.floatView != null) {
			((View) this.buttons.floatView).setOnClickListener(new ClickRouter(17, NumPadView.this));
		}
		for (int id : keypadButtonIds) {
			final View row = findViewById(id);
			if (row instanceof Button) {
				((Button) row).setOnClickListener(new NumPadClickListener(NumPadView.this, 1));
			}
		}
	}

	public void setMode(PadMode mode) {
		// Setting the current mode again keeps the typed text. PIN mode hides the price and
		// quantity parts and shows only the back key. activity is null when the pad was built from
		// a non-Activity context.
		if (this.mode != mode) {
			this.mode = mode;
			this.inputBuffer.setLength(0);
			this.secondaryBuffer.setLength(0);

			final boolean isPriceVisible = (this.mode == PadMode.Price);
			final boolean isQuantityVisible = (this.mode == PadMode.Qty);
			final boolean isBackButtonVisible = (!isPriceVisible && !isQuantityVisible);

			AppHelper.runOnUiThread(new ViewVisibilityUpdater(this, isPriceVisible, isQuantityVisible, isBackButtonVisible, 0), activity);
		}
	}

	public NumPadView(Activity activity) {
		super(activity);
		init(activity, null);
	}

	public NumPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public final void appendText(String text) {
		final StringBuilder currentInput = this.inputBuffer;
		final int currentLength = currentInput.length();
		// Text that would push the length past maxChar is rejected whole, not truncated. For
		// example, buffer "1234" plus "000" gives 7, which is more than 5, so nothing is added.
		if (currentLength + text.length() > maxChar) {
			return;
		}
		currentInput.append(text);
		if (this.listener != null) {
			((NumPadListener) this.listener).onInput(currentInput.toString());
		}
	}

	public final String normalizeInput(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		final StringBuilder currentInput = this.inputBuffer;
		final int currentLength = currentInput.length();
		final String inputString = currentInput.toString();

		// True when the buffer is non-empty and starts with "0". Combined with the length check
		// below, this means exactly "0".
		final boolean isPrimarySelected = currentLength > 0 && inputString.startsWith("0");
		// a price starts with "0." and a leading zero is followed by the decimal point
		if (this.mode == PadMode.Price) {
			// On an empty buffer, "." becomes "0.". After a lone "0", any non-point text gets a
			// point in front, so "05" cannot form. Other modes pass text through unchanged.
			if (currentLength == 0) {
				if (text.equals(".")) {
					text = "0.";
				}
			} else if (currentLength == 1 && isPrimarySelected && !text.equals(".")) {
				text = ".".concat(text);
			}
		}
		return text;
	}

	public final void setDisplay(String primaryText, String secondaryText) {
		final StringBuilder primaryBuffer = this.inputBuffer;
		final StringBuilder secondaryBuffer = this.secondaryBuffer;
		final String currentPrimaryText = primaryBuffer.toString();
		final String currentSecondaryText = secondaryBuffer.toString();
		// Both buffers are rewritten together only when either text differs; the listener is not
		// notified.
		if (!currentPrimaryText.equals(primaryText) || !currentSecondaryText.equals(secondaryText)) {
			primaryBuffer.setLength(0);
			primaryBuffer.append(primaryText);
			secondaryBuffer.setLength(0);
			secondaryBuffer.append(secondaryText);
		}
	}

	public final void updateDisplay() {
		final VertexBuffers buttonsInstance = this.buttons;
		if (buttonsInstance == null) {
			return;
		}
		// Posts NotifyAdapterTask(17, this) on the UI thread via the host activity.
		AppHelper.runOnUiThread(new NotifyAdapterTask(17, this), activity);
	}

	/**
	 * Reapplies the themed key drawable to the digit keys and the back key after a theme change, as
	 * the price and quantity pads do.
	 */
	public final void refreshStyle() {
		int drawId = AppHelper.getThemeResource(ColorRes2.DRAW_BTN_PADKEY);
		for (int id : keypadButtonIds) {
			View key = findViewById(id);
			if (key != null) key.setBackgroundResource(drawId);
		}
		// The decimal, confirm and cancel keys keep their own backgrounds.
		for (Object key : new Object[] { buttons.texCoordBuffer, buttons.indexBuffer, buttons.floatView, buttons.colorBuffer }) {
			if (key != null) ((View) key).setBackgroundResource(drawId);
		}
	}

	public void setMaxChar(int count) {
		// Zero or negative falls back to 5. Text already in the buffer is not trimmed to the new
		// limit.
		if (count <= 0) {
			count = 5;
		}
		this.maxChar = count;
	}
}
