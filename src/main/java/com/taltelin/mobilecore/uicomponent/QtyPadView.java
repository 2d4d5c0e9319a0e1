/*
 * Inflates a quantity keypad layout into this LinearLayout and wires its keys. The digit keys, the
 * extra zero key and the back key share one dispatcher, and confirm and cancel share another.
 * Entered text builds up in the public input string through appendDigit. updateKeyBackgrounds
 * restyles the keys that the constructor stored in digitButtons.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.res.IdRes;
import app.res.ColorRes2;
import app.res.LayoutRes;

import app.resources.ClickDispatcher;
import app.resources.SettingsClickListener;

import keypad.QtyKeypadButtons;

import app.ui5.WorkspaceFragment;

import app.util.AppHelper;

public class QtyPadView extends LinearLayout {
	public WorkspaceFragment workspace;

    /**
     * Built with the argument 2, whereas PricePadView builds its QtyKeypadButtons with no
     * argument.
     */
    public final QtyKeypadButtons buttons = new QtyKeypadButtons(2);
	/**
	 * The constructor fills this with eleven Buttons: keypad_btn0 to keypad_btn9 and then
	 * keypad_btn_zero.
	 */
	public final ArrayList digitButtons = new ArrayList();
	public String input = "", lastValue = "";
	
	public final ClickDispatcher digitListener =  new ClickDispatcher(17, this);
	public final SettingsClickListener actionListener = new SettingsClickListener(17, this);
	
	/**
	 * Static so a dispatcher holding the pad can call it; ff is appended to input unchanged.
	 */
	public static void appendDigit(QtyPadView pad, String ff) {
		pad.input += ff;
	}

	public QtyPadView(Context context, AttributeSet attrs) {
		super(context, attrs);

        int[] igList = { IdRes.keypad_btn0, IdRes.keypad_btn1, IdRes.keypad_btn2, IdRes.keypad_btn3, IdRes.keypad_btn4,
        		IdRes.keypad_btn5, IdRes.keypad_btn6, IdRes.keypad_btn7, IdRes.keypad_btn8, IdRes.keypad_btn9, 
        		IdRes.keypad_btn_zero};

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true is what lets the lookups below find the keys inside
		// this view.
		inflater.inflate(LayoutRes.qty_pad_view, this, true);

		Button button;
		// Every id in igList must exist in qty_pad_view as a Button, because nothing here checks
		// for null.
		for ( int i=0; i<igList.length; i++ ) {
			button = (Button)this.findViewById(igList[i]);
			button.setOnClickListener(digitListener);
			digitButtons.add(button);
		}
		
		// Back uses the digit dispatcher; only confirm and cancel go to actionListener.
		buttons.backButton = (ImageButton)findViewById(IdRes.keypad_btn_back);
		((ImageButton)buttons.backButton).setOnClickListener(digitListener);
		
		buttons.confirmButton = (ImageButton)findViewById(IdRes.btn_Confirm);
		((ImageButton)buttons.confirmButton).setOnClickListener(actionListener);
		
		buttons.cancelButton = (ImageButton)findViewById(IdRes.btn_Cancel);
		((ImageButton)buttons.cancelButton).setOnClickListener(actionListener);
	}
	
	/**
	 * Applies the DRAW_BTN_PADKEY theme drawable to the eleven keys and the back key.
	 */
	public final void updateKeyBackgrounds() {
		int drawId = 0;
		
		drawId = AppHelper.getThemeResource(ColorRes2.DRAW_BTN_PADKEY);
		for (Object btn : this.digitButtons) {
			((Button) btn).setBackgroundResource(drawId);
		}
		
		((ImageButton)buttons.backButton).setBackgroundResource(drawId);
	}
}
