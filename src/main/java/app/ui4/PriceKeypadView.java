/*
 * Numeric keypad for a price or quantity. The constructor inflates uc_num_pad_view; the twelve
 * digit-style buttons and backspace share one ClickDispatcher, while confirm and cancel share one
 * ViewClickDispatcher. Entered text lives in text: appendDigit, setValue and onTextCleared change
 * it, but only refreshDisplay copies it into the edit field. refreshDisplay also shows the
 * decimal-point button only in mode 2 and the extra zero button only in mode 1. views holds the
 * edit field, root container, backspace, cancel and, in owner, the confirm button.
 */
package app.ui4;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.base.EditTextCallback;
import app.chart4.ChartFragment;
import app.res.ClickDispatcher;
import app.res.IdRes;
import app.res.LayoutRes;
import app.ui3.ViewClickDispatcher;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

public final class PriceKeypadView extends RelativeLayout implements EditTextCallback {
    public final ArrayList keyButtons;
    public final KeypadViews views;
    public int leftPlaceholder;
    public String pendingText;
    /**
     * Starts at 2, but the constructor never calls refreshDisplay, so button visibility follows
     * the layout until the first setValue or clear.
     */
    public int mode;
    public ChartFragment listener;
    public final ClickDispatcher digitListener;
    public final ViewClickDispatcher actionListener;
    public String text;

    public PriceKeypadView(Activity activity) {
        super(activity, null);

        this.views = new KeypadViews();
        this.keyButtons = new ArrayList();
        this.text = "";
        this.mode = 2;
        this.pendingText = "";
        this.leftPlaceholder = -1;

        // One listener serves every digit button and backspace, so the clicked View it receives is
        // what tells them apart.
        this.digitListener = new ClickDispatcher(24, this);
        this.actionListener = new ViewClickDispatcher(26, this);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(LayoutRes.uc_num_pad_view, this, true);

        // Title edit field
        this.views.labelView = (CustEditText) root.findViewById(IdRes.editTextStock);
        // Registering this view routes the edit field's events to the EditTextCallback methods
        // below, of which only onTextCleared acts.
        if (this.views.labelView != null) {
            ((CustEditText) this.views.labelView).callback = this;
        }

        // Root container
        this.views.rootView = (RelativeLayout) root.findViewById(IdRes.ucview_numPad);

        // Digit buttons
        int[] padButtonIds = new int[]{
                IdRes.keypad_btn0,
                IdRes.keypad_btn1,
                IdRes.keypad_btn2,
                IdRes.keypad_btn3,
                IdRes.keypad_btn4,
                IdRes.keypad_btn5,
                IdRes.keypad_btn6,
                IdRes.keypad_btn7,
                IdRes.keypad_btn8,
                IdRes.keypad_btn9,
                IdRes.keypad_btn_pt,
                IdRes.keypad_btn_zero
        };
        // keyButtons keeps these in array order: digits 0 to 9 at indices 0 to 9, then the point
        // and the extra zero button.
        for (int padBtnId : padButtonIds) {
            Button btn = root.findViewById(padBtnId);
            btn.setOnClickListener(this.digitListener);
            this.keyButtons.add(btn);
        }

        // Backspace
        this.views.valueView = (ImageButton) root.findViewById(IdRes.keypad_btn_back);
        ((ImageButton) this.views.valueView).setOnClickListener(this.digitListener);

        // Confirm
        this.views.owner = (ImageButton) root.findViewById(IdRes.btn_Confirm);
        ((ImageButton) this.views.owner).setOnClickListener(this.actionListener);

        // Cancel
        this.views.iconView = (ImageButton) root.findViewById(IdRes.btn_Cancel);
        ((ImageButton) this.views.iconView).setOnClickListener(this.actionListener);
    }

    public final void refreshDisplay() {
        CustEditText labelView = ((CustEditText) this.views.labelView);
        labelView.setText(this.text);

        Button ptBtn = findViewById(IdRes.keypad_btn_pt);
        // Any mode other than 2 removes the point button with GONE, so it takes no space; mode 0
        // hides both it and the extra zero button.
        ptBtn.setVisibility(this.mode == 2 ? View.VISIBLE : View.GONE);

        Button zeroBtn = findViewById(IdRes.keypad_btn_zero);
        zeroBtn.setVisibility(this.mode == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends without redrawing; the edit field shows the new text only after the next
     * refreshDisplay.
     */
    public static void appendDigit(PriceKeypadView view, String digit) {
        view.text = view.text + digit;
    }

    @Override
    public final void onEditTextFocus(CustEditText editText) {
    }

    @Override
    public final void onEditTextHidden(CustEditText editText) {
    }

    @Override
    public final void onEditTextShown(CustEditText editText) {
    }

    @Override
    public final void onTextCleared(CustEditText editText) {
        // Clearing from the edit field also resets the stored text, so a later appendDigit starts
        // from empty.
        this.text = "";
        refreshDisplay();
    }

    @Override
    public final void onTextSet(CustEditText editText, String str) {
    }

    public void setLeftPlaceHolder(int resId) {
        this.leftPlaceholder = resId;
    }

    public void setValue(double value) {
        // Only value > 0 is formatted with FormatPrice; zero, negative and NaN all give empty
        // text, and the display refreshes either way.
        this.text = (value > 0.0d ? ValueFormatter.format(QuoteField.FormatPrice, Double.valueOf(value)) : "");
        refreshDisplay();
    }

    public void setValue(int value) {
        // Same rule for quantities: 0 or less gives empty text, otherwise FormatQty formatting.
        this.text = (value > 0 ? ValueFormatter.format(QuoteField.FormatQty, Integer.valueOf(value)) : "");
        refreshDisplay();
    }
}
