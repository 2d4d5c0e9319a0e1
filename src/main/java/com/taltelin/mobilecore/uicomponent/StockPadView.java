/*
 * Stock-code entry pad that inflates one of two layouts, chosen by a displayType attribute, and
 * stores its child views in views. Each key is optional and gets its own dispatcher object. The
 * code entered so far lives in the code StringBuilder. setStockCode replaces it and then
 * recomputes layout and display, and the edit text's clear callback empties it and calls onDone on
 * the listener. Go keys carry a MarketCode tag, which onPadButtonClick hands, together with the
 * current code, to the listener cast as a PadActionListener. The static flags are shared by every
 * instance. updateLayout reads them and posts its work to the UI thread.
 */
package com.taltelin.mobilecore.uicomponent;

import app.util.AppHelper;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.media.HeldViews;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.activity.UiRefreshTask;
import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.StyleableIds;
import app.res.ClickDispatcher2;

import app.cache.ClickRouter;

import app.resources.ClickDispatcher;
import app.resources.SettingsClickListener;
import app.resources.UiTaskRunner;

import app.base.ActionClickListener;
import app.base.EditTextCallback;

import app.ui4.StockPadUpdater;
import app.ui4.StockAction;
import app.ui4.PadActionListener;

import app.news2.ViewUpdater;

import app.model2.MarketCode;

import app.ui3.ViewClickDispatcher;

public class StockPadView extends LinearLayout implements EditTextCallback {

	/**
	 * Only the digits 0–9; this pad has no point key.
	 */
	public final static int keypadIds[] = {
		IdRes.keypad_btn0, IdRes.keypad_btn1, IdRes.keypad_btn2, IdRes.keypad_btn3, IdRes.keypad_btn4,
		IdRes.keypad_btn5, IdRes.keypad_btn6, IdRes.keypad_btn7, IdRes.keypad_btn8, IdRes.keypad_btn9 };
	
	/**
	 * Static, so a change applies to every StockPadView the next time its updateLayout runs.
	 */
	public static boolean showImage = true;
	public static boolean wideLayout = false;
	public static boolean showTrade = false;
	public static int maxDigits = 5;
	// the go keys for the extra markets (views.e, views.f); the delegate sets them from the HK stock pad prefix/suffix keys
	public static boolean showFirst = false;
	public static boolean showSecond = false;

    /**
     * The constructor fills a with the action row, b the edit text, c go, d local go, e SSE go, f
     * SZSE go, g back and h search; a slot is null when the chosen layout lacks that id.
     */
    public final HeldViews views = new HeldViews(0);
	
	public final StringBuilder code = new StringBuilder();
	
	public int displayType = 0;	//1: flatten layout
	
	public Fragment listener;
	/**
	 * Starts as Go, so calling setMode(Go) on a new pad changes nothing.
	 */
	public StockAction mode = StockAction.Go;

	public StockPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (context instanceof Activity) {
			Activity activity = (Activity)context;
		}
		
		displayType = 0;
		
		// attrs is null when the view is built in code, and displayType then stays 0.
		if (attrs != null) {
	        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.UCStockPadView);
	        displayType = a.getInt(StyleableIds.UCStockPadView_displayType, displayType);
	        a.recycle();
		}
		
		int layoutId = LayoutRes.stock_pad_view;
		if (displayType == 1) {
			layoutId = LayoutRes.stock_pad_flatten_view;
		}
		
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutId, this, true);
		
		views.a = (LinearLayout)findViewById(IdRes.viewActionBtn);

		CustEditText editText = (CustEditText)findViewById(IdRes.editTextStock);
		views.b = editText;
		// Every lookup is null-checked because the normal and flattened layouts need not contain
		// the same keys.
		if (editText != null) {
			editText.callback = this;
		}
		
		Button backButton = (Button)findViewById(IdRes.keypad_btn_back);
		views.g = backButton;
		if (backButton != null) {
			backButton.setOnClickListener(new ClickRouter(18, this));
		}
		
		Button goButton = (Button)findViewById(IdRes.keypad_btn_go);
		views.c = goButton;
		if (goButton != null) {
			// onPadButtonClick casts this tag back to MarketCode, so each go key must carry one.
			goButton.setTag(MarketCode.None);
			goButton.setOnClickListener(new ClickDispatcher(18, this));
		}

		Button goLocalButton = (Button)findViewById(IdRes.keypad_btn_go_HK);
		views.d = goLocalButton;
		if (goLocalButton != null) {
			goLocalButton.setTag(MarketCode.Local);
			goLocalButton.setOnClickListener(new SettingsClickListener(18, this));
		}

		Button goSseButton = (Button)findViewById(IdRes.keypad_btn_go_SH);
		views.e = goSseButton;
		if (goSseButton != null) {
			goSseButton.setTag(MarketCode.SSE);
			goSseButton.setOnClickListener(new ActionClickListener(23, this));
		}
		
		Button goSzseButton = (Button)findViewById(IdRes.keypad_btn_go_SZ);
		views.f = goSzseButton;
		if (goSzseButton != null) {
			goSzseButton.setTag(MarketCode.SZSE);
			goSzseButton.setOnClickListener(new app.res.ClickDispatcher(23, this));
		}
		
		ImageButton searchButton = (ImageButton)findViewById(IdRes.keypad_btn_search);
		views.h = searchButton;
		if (searchButton != null) {
			searchButton.setOnClickListener(new ViewClickDispatcher(25, this));
		}
		
		// Digit keys missing from the layout are skipped.
		for (int id : keypadIds) {
			Button b = (Button)findViewById(id);
			if (b != null) {
				b.setOnClickListener(new ClickDispatcher2(23, this));
			}
		}
	}

	/**
	 * Posts the mode-button task and a title update; the title is BTN_ADD when mode's ordinal is 1
	 * and BTN_GO otherwise.
	 */
	public final void refreshModeButtons() {
		AppHelper.runOnUiThread(new UiTaskRunner(20, this));
		
		//Update title
		int titleId = (mode.ordinal() != 1) ? StringRes.BTN_GO : StringRes.BTN_ADD;
		AppHelper.runOnUiThread(new ViewUpdater(titleId,1, this));
	}
	
	/**
	 * Relayout and retitle run only when the mode actually changes.
	 */
	public void setMode(StockAction into) {
		if (mode != into) {
			this.mode = into;
			updateLayout();
			int titleId = (mode.ordinal() != 1) ? StringRes.BTN_GO : StringRes.BTN_ADD;
			AppHelper.runOnUiThread(new ViewUpdater(titleId,1, this));
		}
	}
	
	/**
	 * Computes the weights that StockPadUpdater applies on the UI thread; the image column counts
	 * only outside the flattened layout, and the left placement applies only outside Add mode when
	 * wide or trade is on.
	 */
	public final void updateLayout() {
		boolean isleft = (mode != StockAction.Add) && (wideLayout || showTrade);
		int v1 = showImage && displayType!=1? 1:0;
		float dei = wideLayout? 2f : 1f;
		if (showTrade) {
			dei += 1f;
		}
		float fFrom = 3f;
		if (v1 == 1 && isleft) {
			fFrom = 4f;
		}
		float fTo = fFrom - v1;
		// Example: Go mode, wideLayout true, showTrade false, showImage true, displayType 0 gives
		// isleft true, v1 1, dei 2, fFrom 4, fTo 3, cut 1.5. In Add mode the same flags give fFrom
		// 3, fTo 2, cut 1.0.
		float cut = fTo/dei;
		
		AppHelper.runOnUiThread(new StockPadUpdater(this, fFrom, v1==1, isleft, fTo, cut));
	}
	
	public final void updateDisplay() {
		AppHelper.runOnUiThread(new UiRefreshTask(11, this));
	}
	
	/**
	 * Null or empty input leaves code empty; the layout and display are refreshed in either case.
	 */
	public void setStockCode(String codeStr) {
		if (this.code.length() > 0) {
			this.code.delete(0, this.code.length());
		}
		
		if (!TextUtils.isEmpty(codeStr)) {
			this.code.append(codeStr);
		}
		
		updateLayout();
		updateDisplay();
	}

	/**
	 * Only Buttons are handled. The tag must be a MarketCode, and a non-null listener must
	 * implement PadActionListener, or the cast throws. When listener is null the click does
	 * nothing.
	 */
	public static void onPadButtonClick(final StockPadView padView, View v) {
		if (v instanceof Button) {
			MarketCode code = (MarketCode) ((Button)v).getTag();
			if (padView.listener != null) {
				((PadActionListener) padView.listener).onAction(padView.code.toString(), code);
			}
		}
	}
	
	/**
	 * These callbacks are required by EditTextCallback; the pad reacts only to onTextCleared.
	 */
	@Override
	public final void onEditTextShown(CustEditText editText) {
	}

	@Override
	public final void onEditTextHidden(CustEditText editText) {
	}

	@Override
	public final void onEditTextFocus(CustEditText editText) {
		
	}

	@Override
	public final void onTextCleared(CustEditText editText) {
		// Clearing the field resets the code, redraws the pad, then tells the listener that entry
		// is done.
		this.code.delete(0, this.code.length());
		updateDisplay();
		
		if (this.listener != null) {
			((PadActionListener) this.listener).onDone();
		}
	}

	@Override
	public final void onTextSet(CustEditText editText, String code) {
	}
}
