/*
 * A keypad view that collects typed characters in inputBuffer and reports them to a
 * NumPadListener. The constructor picks the mode from a display-type attribute, inflates the
 * layout and attaches a listener object to each key. It then calls initState. A key tap passes
 * through onKeyClicked, normalizeInput and appendInput, which enforces maxChar and calls
 * listener.onMessage. hidePad reports the text through onViewText, and submit reports it through
 * onQueryResult. mode and padType drive refreshContent, which posts a NumPadLayoutUpdater to the
 * UI thread; syncModes copies availableModes into modes, and initState takes the first entry of
 * modes as padType.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import android.support.v4.media.CompatUtils;

import androidx.activity.UiRefreshTask;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.base.TextChangeListener;
import app.cache.DeferredTask;
import app.lang.Language;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.StyleableIds;
import app.ui2.UiUpdateTask;
import app.settings.AppSettings;
import app.resources.NotifyAdapterTask;
import app.resources.RefreshTask;
import app.ui3.InputPadType;
import app.ui3.NumPadClickListener;
import app.ui3.NumPadExchangeListener;
import app.ui3.NumPadBackspaceListener;
import app.ui3.NumPadEditorActionListener;
import app.ui3.NumPadLayoutUpdater;
import app.ui3.NumPadListener;
import app.ui3.NumPadHkszListener;
import app.ui3.NumPadDotListener;
import app.ui3.NumPadSzseListener;
import app.ui3.NumPadViews;
import app.ui3.OrderFieldType;
import app.ui3.TextBindingLayout;
import app.util.AppHelper;

import java.util.ArrayList;

/**
 * themeStore and mContext, used below, are inherited from TextBindingLayout. Implementing
 * DataObserver lets themeStore deliver setting changes to onDataChanged while the view is
 * attached.
 */
public class TCUCNumPadView extends TextBindingLayout implements DataObserver {

	/**
	 * Holds only keys 1 to 9, so both loops over this array (listener wiring and theming) skip
	 * every other key; those keys are handled one by one.
	 */
	public static final int[] DIGIT_BUTTON_IDS = {
			IdRes.btn_keypad_1, IdRes.btn_keypad_2, IdRes.btn_keypad_3,
			IdRes.btn_keypad_4, IdRes.btn_keypad_5, IdRes.btn_keypad_6,
			IdRes.btn_keypad_7, IdRes.btn_keypad_8, IdRes.btn_keypad_9
	};

	/**
	 * A null listener silently disables all three callbacks: onMessage, onViewText and
	 * onQueryResult.
	 */
	public NumPadListener listener = null;

    public final NumPadViews views = new NumPadViews(0);

	/**
	 * Stays null when the context is not an Activity, and is passed to AppHelper.runOnUiThread as
	 * it is.
	 */
	public Activity activity = null;

	// Stores user input text.
	public final StringBuilder inputBuffer = new StringBuilder();
	// Cleared together with the input when the mode changes.
    public final StringBuilder modeBuffer  = new StringBuilder();

	/**
	 * Filled by setAvailableModes; it is never read directly for display, only copied into modes.
	 */
	public final ArrayList availableModes = new ArrayList();
	/**
	 * Working copy made by syncModes; initState casts its first element to InputPadType, so its
	 * elements must be of that type.
	 */
	public final ArrayList modes = new ArrayList();

	/**
	 * appendInput refuses any chunk that would push the buffer past this length.
	 */
	public int maxChar = 12;	// default when no positive limit is set.
	/**
	 * onKeyClicked and normalizeInput branch on mode.ordinal() (0 and 1), so the order of the
	 * OrderFieldType constants changes their behaviour.
	 */
	public OrderFieldType mode = OrderFieldType.Price;
	public InputPadType padType = InputPadType.None;


	public TCUCNumPadView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		if (context instanceof Activity) {
			activity = (Activity) context;
		}

		// Stays 0, which selects Price, when no attributes are given.
		int d = 0;
		if (attributeSet != null) {
			TypedArray a = context.obtainStyledAttributes(attributeSet, StyleableIds.NumPadView);
			d = a.getInt(StyleableIds.NumPadView_displayType, 0);
			a.recycle();
		}

		switch (d) {
			case 1:		// pin.
				mode = OrderFieldType.PIN;
				break;

			case 2:		// Qty.
				mode = OrderFieldType.Qty;
				break;

			case 0:
			default:
				mode = OrderFieldType.Price;
				break;

		}

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view is what lets the findViewById calls below find the inflated
		// children.
		inflater.inflate(LayoutRes.tc_num_pad_view, this, true);

		// top.
        views.buttonPrice = findViewById(IdRes.view_Top);
        views.keyboardContainer = findViewById(IdRes.view_Mid);
		views.buttonQty = findViewById(IdRes.viewBlank);

        // Each views slot takes the id on its own line, and the wiring and applyTheme below refer
        // to the slot, so changing a pairing here moves its listener and its style too.
        views.titleView = findViewById(IdRes.btn_NumPad);

        views.buttonPin = findViewById(IdRes.btn_Default);
        views.buttonMarket = findViewById(IdRes.btn_Market);

        views.buttonCancel = findViewById(IdRes.btn_Close);

        views.buttonImage = findViewById(IdRes.btn_keypad_Back);
        views.progressBar = findViewById(IdRes.btn_keypad_Confirm);

        views.buttonDigit0 = findViewById(IdRes.btn_Next);

        views.buttonDot = findViewById(IdRes.btn_HK);
        views.buttonBack = findViewById(IdRes.btn_SH);
        views.buttonEnter = findViewById(IdRes.btn_SZ);

        views.buttonPlaceholder = findViewById(IdRes.btn_keypad_Decimal);
        views.buttonDigit1 = findViewById(IdRes.btn_keypad_Zero);
        views.statusText = findViewById(IdRes.btn_keypad_Zero_Tri);

		// Only views that are Buttons get a listener, so a missing id or a non-Button view is
		// skipped without error.
		for (int digitId : DIGIT_BUTTON_IDS) {
			View view = findViewById(digitId);
			if (view instanceof Button) {
				view.setOnClickListener(new NumPadExchangeListener(this, 1));
			}
		}

        // The null checks let the layout leave out any of these keys. Buttons that share a
        // listener class differ only in the second argument, for example NumPadClickListener with
        // 2, 0 and 1, so that argument is what tells them apart.
        if (views.titleView != null) {
            views.titleView.setOnClickListener(new NumPadSzseListener(this, 1));
		}

        if (views.buttonPin != null) {
            views.buttonPin.setOnClickListener(new NumPadDotListener(this, 1));
        }
        if (views.buttonMarket != null) {
            views.buttonMarket.setOnClickListener(new NumPadHkszListener(this, 1));
        }
        if (views.buttonCancel != null) {
            views.buttonCancel.setOnClickListener(new NumPadClickListener(this, 2));
		}
        if (views.progressBar != null) {
            views.progressBar.setOnClickListener(new NumPadBackspaceListener(this, 2));
        }
        if (views.buttonDigit0  != null) {
            views.buttonDigit0.setOnClickListener(new NumPadClickListener(this, 0));
        }
        if (views.buttonImage != null) {
            views.buttonImage.setOnClickListener(new NumPadBackspaceListener(this, 0));
		}

        if (views.buttonDot != null) {
            views.buttonDot.setOnClickListener(new ClickDispatcher2(1, this));
        }
        if (views.buttonBack != null) {
            views.buttonBack.setOnClickListener(new NumPadExchangeListener(this, 0));
        }

        if (views.buttonEnter != null) {
            views.buttonEnter.setOnClickListener(new NumPadSzseListener(this, 0));
        }

        if (views.buttonPlaceholder != null) {
            views.buttonPlaceholder.setOnClickListener(new NumPadDotListener(this, 0));
		}
        if (views.buttonDigit1  != null) {
            views.buttonDigit1.setOnClickListener(new NumPadHkszListener(this, 0));
        }
        if (views.statusText  != null) {
            views.statusText.setOnClickListener(new NumPadClickListener(this, 1));
        }

        if (views.buttonQty != null) {
            views.buttonQty.setOnClickListener(new NumPadBackspaceListener(this, 1));
        }

        // The layout must contain IdRes.textview1 as an EditText, because its listeners are
        // attached directly. Editor actions and text changes on that field are forwarded to this
        // view.
        if (views.subtitleView == null) {
            views.subtitleView = (EditText) findViewById(IdRes.textview1);
            views.subtitleView.setOnEditorActionListener(new NumPadEditorActionListener(this, 0));
			views.subtitleView.addTextChangedListener(new TextChangeListener(1, this));
		}

		// Runs last, so every view lookup is done before the first refresh task is posted.
		initState();

	}

	/**
	 * The system soft keyboard is shown or hidden only for the Default pad type; other types only
	 * toggle visibility. INVISIBLE keeps the space the view takes in the layout.
	 */
	private void setViewHidden(Boolean hidden) {
        if (padType == InputPadType.Default) {
            if (views.subtitleView != null) {
                if (hidden) {

                    hideKeyboard((EditText) views.subtitleView);
                } else {
                    EditText obj = (EditText) views.subtitleView;
                    if (obj != null) {
                        // Focus is requested first because showSoftInput acts on the focused view.
                        obj.requestFocus();
                        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(obj, InputMethodManager.SHOW_IMPLICIT);
                    }

                }
            }
        }
        setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

	/**
	 * Uses this view's window token, so it closes the keyboard for any field in the same window; a
	 * null argument does nothing.
	 */
	public final void hideKeyboard(EditText text) {
		if (text != null) {

			((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);

			text.clearFocus();
		}
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		CompatUtils.logDebug("View", "dev - dispatchKeyEvent");
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Backspace is applied to the EditText's text, and the result is written back into
			// inputBuffer through setInputText. When a character was removed, the event is consumed.
			if(event.getKeyCode() == KeyEvent.KEYCODE_DEL){

                if (views.subtitleView != null) {

                    String value = views.subtitleView.getText().toString();

					CompatUtils.logDebug("View", "dev - before text length %d", value.length());

					// For example, "12.5" becomes "12.", which is written to both inputBuffer and
					// the EditText. When the text is empty, the event goes on to super.
					if((value != null) && (value.length() > 0) )  {

						value = value.substring(0, value.length()-1);

						setInputText(value);

						CompatUtils.logDebug("View", "dev - after text length %d", value.length());

						return true;
					}
				}

			}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 处理键盘点击事件
	 *
	 * @param numPadView 键盘视图
	 * @param clickedButton 点击的按钮
	 *
	 */
	public static void onKeyClicked(TCUCNumPadView numPadView, View clickedButton) {
		// Only a button whose tag is a String produces input, and the tag text is what gets
		// inserted.
		if (clickedButton != null) {
			Object tag = clickedButton.getTag();
			if (tag instanceof String) {
				String value = (String) tag;

				int shouldForce0 = 0;
				int modeValue = numPadView.mode.ordinal();
				int inputLen = numPadView.inputBuffer.length();

				// With mode ordinal 1 and an empty buffer, a "0" or "000" tag turns into "", which
				// normalizeInput returns as "", so nothing is appended. A "5" tag passes through
				// unchanged.
				if ((modeValue == 1) &&
						(inputLen == 0) &&
						(value.equals("0") || value.equals("000"))) {

					shouldForce0 = 1;
				}

				String processedInput = shouldForce0 == 1 ? "" : value;

				String result = numPadView.normalizeInput(processedInput);

				// An empty result is dropped, so the listener is not notified.
				if (!TextUtils.isEmpty(result)) {

					numPadView.appendInput(result);

				}
			}
		}
    }

	public final void onCancelClicked() {
		hidePad();
	}

    public final void hidePad() {
		// Visibility is read before hiding, so onViewText fires only when the pad goes from
		// visible to hidden; calling hidePad again does not report again.
		boolean visible = getVisibility() == View.VISIBLE;
		setViewHidden(true);
		if (visible && (listener != null)) {
			listener.onViewText(this, inputBuffer.toString());
		}
	}

    public final void initState() {
        // If modes is empty, padType keeps its value. Passing true makes setPadType post a
        // RefreshTask even when the type is unchanged.
        AppHelper.runOnUiThread(new DeferredTask(7, this), activity);

        if (modes.size() > 0) {
            padType = (InputPadType) modes.get(0);
        }

        setPadType(padType, true);

	}

    /**
     * The contents are replaced under the availableModes lock, and a null or empty argument leaves
     * the list empty. syncModes must run before initState so that initState reads the new first
     * mode.
     */
    public void setAvailableModes(ArrayList modes1) {
        synchronized (availableModes) {
            if (availableModes.size() > 0) {
                availableModes.clear();
            }

            if ((modes1 != null) && (modes1.size() > 0)) {
                availableModes.addAll(modes1);
            }
        }

        syncModes();

        initState();
        refreshContent();
	}

    /**
     * Only these five buttons get text here; the other keys keep the text from the layout.
     * refreshContent is called at the end so the layout is rebuilt.
     */
    public final void applyLanguage(Language language) {
        if (views.buttonDot != null) {
            views.buttonDot.setText(StringRes.BTN_MKT_HK);
        }

        if (views.buttonBack != null) {
            views.buttonBack.setText(StringRes.BTN_MKT_SH);
        }

        if (views.buttonEnter != null) {
            views.buttonEnter.setText(StringRes.BTN_MKT_SZ);
        }

        if (views.buttonDigit0 != null) {
            views.buttonDigit0.setText(StringRes.BTN_NEXT);
        }

        if (views.progressBar != null) {
            views.progressBar.setText(StringRes.BTN_DONE);
        }

		refreshContent();
	}

    /**
     * buttonPrice and keyboardContainer must exist, since they are used without checks. The four
     * image slots must be CustImageButton. Keys 1 to 9, buttonDigit1, statusText and
     * buttonPlaceholder take the key style. buttonDigit0, progressBar and buttonDot, buttonBack
     * and buttonEnter take the action style, and buttonImage takes only the action background.
     */
    public final void applyTheme(ThemeColor theme) {
        // A colour of 0 is fully transparent, so only the top and middle areas show their own
        // colours.
        setBackgroundColor(0);
        views.buttonPrice.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_NUMPAD_TOP));
        views.keyboardContainer.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_NUMPAD_MID));

        int keyBackground = AppHelper.getThemeResource(ColorRes2.IMG_BTN_NUMKEY1);
        int actionBackground = AppHelper.getThemeResource(ColorRes2.IMG_BTN_NUMKEY2);
        int keyTextColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
        int actionTextColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_WHITE);

        for (int digitId : DIGIT_BUTTON_IDS) {
            Button button = (Button) findViewById(digitId);
            if (button != null) {
                button.setBackgroundResource(keyBackground);
                button.setTextColor(keyTextColor);
            }
        }

        if (views.buttonDigit0 != null) {
            views.buttonDigit0.setBackgroundResource(actionBackground);
            views.buttonDigit0.setTextColor(actionTextColor);
        }

        if (views.progressBar != null) {
            views.progressBar.setBackgroundResource(actionBackground);
            views.progressBar.setTextColor(actionTextColor);
        }

        if (views.buttonDigit1 != null) {
            views.buttonDigit1.setBackgroundResource(keyBackground);
            views.buttonDigit1.setTextColor(keyTextColor);
        }

        if (views.statusText != null) {
            views.statusText.setBackgroundResource(keyBackground);
            views.statusText.setTextColor(keyTextColor);
        }

        if (views.buttonPlaceholder != null) {
            views.buttonPlaceholder.setBackgroundResource(keyBackground);
            ((Button) views.buttonPlaceholder).setTextColor(keyTextColor);
        }

        if (views.buttonImage != null) {
            views.buttonImage.setBackgroundResource(actionBackground);
        }

        if (views.buttonDot != null) {
            views.buttonDot.setBackgroundResource(actionBackground);
            views.buttonDot.setTextColor(actionTextColor);
        }

        if (views.buttonBack != null) {
            views.buttonBack.setBackgroundResource(actionBackground);
            views.buttonBack.setTextColor(actionTextColor);
        }

        if (views.buttonEnter != null) {
            views.buttonEnter.setBackgroundResource(actionBackground);
            views.buttonEnter.setTextColor(actionTextColor);
        }

        if (views.buttonMarket != null) {
            ((CustImageButton) views.buttonMarket).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_NUMPAD));
        }

        if (views.buttonPin != null) {
            ((CustImageButton) views.buttonPin).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_KEYBOARD));
        }

        if (views.buttonCancel != null) {
            ((CustImageButton) views.buttonCancel).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_CLOSE_KEYBOARD));
        }

        if (views.titleView != null) {
            ((CustImageButton) views.titleView).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_NUMPAD));
        }
    }

    public void setMaxChar(int i) {
        // For example, 0 and -3 both give 12, and 8 stays 8. Text already in the buffer is not
        // shortened.
        this.maxChar = i <= 0 ? 12 : i;
	}

	// mode.
    public void setMode(OrderFieldType mode1) {
        // Setting the same mode again keeps the current input. A real change clears both buffers
        // but leaves the EditText text as it is.
        if (mode != mode1) {
            mode = mode1;
            this.inputBuffer.setLength(0);
            this.modeBuffer.setLength(0);
            refreshContent();
		}
	}

    public static void updateMidLayout(TCUCNumPadView numPadView) {
        NumPadViews views = numPadView.views;
        if (views.keyboardContainer != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.keyboardContainer.getLayoutParams();
            // The Default pad type uses value 0 and every other type uses 310; both go through
            // AppHelper.getResourceValue. The cast requires the container to sit in a
            // RelativeLayout.
            int value = numPadView.padType == InputPadType.Default ? 0 : 310;
            params.height = AppHelper.getResourceValue(value);
            views.keyboardContainer.setLayoutParams(params);

            // Posted after setLayoutParams, so the task runs after the new height has been
            // requested.
            numPadView.post(new UiUpdateTask(5, numPadView));
        }
    }

	/** After the key area got its new height: the keys are measured again to fill it. */
	public final void adjustDigitButtonSize() {
		if (views.keyboardContainer != null) {
			views.keyboardContainer.requestLayout();
			views.keyboardContainer.invalidate();
		}
	}

	@Override
	public final void refreshContent() {

		// The flags are computed on the calling thread and passed into the task, so later changes
		// to mode or padType do not affect this update. For example, mode Qty with padType NumPad
		// gives false, true, true, false.
		final boolean isPriceTop = (mode == OrderFieldType.Price) && (padType == InputPadType.NumPad);
		final boolean isQtyTop = (mode == OrderFieldType.Qty) && (padType == InputPadType.NumPad);
		final boolean isNumPad = padType == InputPadType.NumPad;
		final boolean isStockKeyboard = padType == InputPadType.StockHKSESZ;
		AppHelper.runOnUiThread(new NumPadLayoutUpdater(this, 
			isPriceTop, isQtyTop, isNumPad, isStockKeyboard
		), activity);
	}

	/**
	 * 输入数字
	 *
	 * @param stringToAutoCorrect 输入内容
	 *
	 */

	public final void appendInput(String stringToAutoCorrect) {
		StringBuilder sb = this.inputBuffer;
		int currentLength = sb.length();

		// A chunk that does not fit is rejected whole, with no partial append. For example, with
		// maxChar 12 and 10 characters in the buffer, "000" gives 13 and is ignored, while "00"
		// fits. Only the listener sees the new text; the EditText is not updated here.
		if (currentLength + stringToAutoCorrect.length() > maxChar) {
			return;
		}

		String newString = sb.append(stringToAutoCorrect).toString();

		if (listener != null) {
			listener.onMessage(newString);
		}
	}

	/**
	 * Replaces the buffer without checking maxChar and without calling the listener. setText also
	 * fires the TextChangeListener added in the constructor, and the cursor is then moved to the
	 * end.
	 */
	public void setInputText(String text) {

        StringBuilder sb = this.inputBuffer;
		sb.setLength(0);
		sb.append(text);

        if (views.subtitleView != null) {
            views.subtitleView.setText(text);
            EditText editText = (EditText) views.subtitleView;
            editText.setSelection(editText.getText().length());
        }

	}

    public final void setPadType(InputPadType new_type, final Boolean force_refresh) {
        // Unless forced, setting the current type again returns before posting anything.
        if (!force_refresh) {
            if (new_type == padType) {
                return;
            }

		}

        padType = new_type;

        AppHelper.runOnUiThread(new RefreshTask(6, this), activity);
	}

	// modes.
	public final void syncModes() {
		// The modes lock is taken before the availableModes lock, while setAvailableModes takes
		// only the availableModes lock.
		synchronized (modes) {
			if (modes.size() > 0) {
				modes.clear();
			}

            synchronized (availableModes) {
                if (availableModes.size() > 0) {
                    modes.addAll(availableModes);
                }
            }
        }
    }

	public final String normalizeInput(final String value) {
		if (TextUtils.isEmpty(value)) {
			return "";
		}

		final StringBuilder inputBuffer = this.inputBuffer;
		final int inputCount = inputBuffer.length();
		final boolean hasLeadingZero = inputCount > 0 && inputBuffer.toString().startsWith("0");

		// Only mode ordinal 0 rewrites input. With an empty buffer, "." becomes "0.". With a
		// buffer of "0", "5" becomes ".5", giving "0.5", while "." stays "." and gives "0.". A
		// buffer of "1" or a longer buffer is left unchanged.
		if (mode.ordinal() == 0) {
			//整数 or 小数
			if (inputCount == 0) {
				//首位
				if (value.equals(".")) {
					return "0.";
				}
			} else if (inputCount == 1) {
				//第二位
				if (hasLeadingZero) {
					if (!value.equals(".")) {
						return "." + value;
					}
				}
			}
		}

		return value;
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered here and removed in onDetachedFromWindow, so updates arrive only while the
		// view is in a window.
		themeStore.addObserver(this, OrderField.KeyboardHeightDP);
		themeStore.addObserver(this, OrderField.IsShowKeyboard);

        post(new UiRefreshTask(4, this));
    }

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		themeStore.removeObserver(this, OrderField.KeyboardHeightDP);
		themeStore.removeObserver(this, OrderField.IsShowKeyboard);
	}

	@Override
	public final void onDataChanged(ObserverRegistry objs, OrderField f) {
		// Only AppSettings senders are handled, and other ordinals are ignored.
		if (objs instanceof AppSettings) {
			AppSettings appSettings = (AppSettings) objs;
			// cases are OrderField ordinals
			switch (f.ordinal()) {
				case 866:
                    AppHelper.runOnUiThread(new NotifyAdapterTask(5, this));
                    break;

                case 867:
                    // When the setting turns the keyboard off while the Default pad is in use, the
                    // pad is hidden, and its text is reported if it was visible.
                    if (!appSettings.isShowKeyboard && padType.equals(InputPadType.Default)) {
                        onCancelClicked();
                    }

                    break;
			}
		}
    }

    public final void showPad() {
        // The forced call posts a refresh even when the pad type is unchanged, and it runs before
        // the view is made visible.
        setPadType(padType, true);
        setViewHidden(false);
    }

    public final void submit(String text, MarketCode marketCode) {

		// text only decides whether to report; the listener receives the contents of inputBuffer,
		// which may differ from text.
		if (TextUtils.isEmpty(text)) {
			return;
		}

		if (listener != null) {
			listener.onQueryResult(inputBuffer.toString(), marketCode);
		}
	}

}
