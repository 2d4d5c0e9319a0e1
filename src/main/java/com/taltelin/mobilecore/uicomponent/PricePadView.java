/*
 * Inflates a price keypad layout into this LinearLayout and wires its keys. The ten digit keys,
 * the point key and the back key share one click dispatcher, while confirm and cancel share
 * another. Typed text builds up in the public input string through appendDigit.
 * updateKeyBackgrounds reapplies the theme's key drawable to the keys collected in digitButtons,
 * so it only has effect after the constructor has filled that list.
 */
package com.taltelin.mobilecore.uicomponent;

import app.util.AppHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import keypad.QtyKeypadButtons;

import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ClickDispatcher2;

import app.ui3.ViewClickDispatcher;

import app.ui5.WorkspaceFragment;

import java.util.ArrayList;

public class PricePadView extends LinearLayout {
	public WorkspaceFragment workspace;

    public final QtyKeypadButtons buttons = new QtyKeypadButtons();
	/**
	 * Holds the eleven key Buttons in igList order, digits 0–9 and then the point key; the
	 * constructor fills it and updateKeyBackgrounds reads it.
	 */
	public final ArrayList digitButtons = new ArrayList();
	public String input = "", lastValue = "";
	
	public final ViewClickDispatcher digitListener =  new ViewClickDispatcher(24, this);
	public final ClickDispatcher2 actionListener = new ClickDispatcher2(22, this);
	
	/**
	 * Static so a dispatcher holding the pad can call it; ff is appended to input exactly as
	 * given.
	 */
	public static void appendDigit(PricePadView pad, String ff) {
		pad.input += ff;
	}

	public PricePadView(Context context, AttributeSet attrs) {
		super(context, attrs);

        int[] igList = { IdRes.keypad_btn0, IdRes.keypad_btn1, IdRes.keypad_btn2, IdRes.keypad_btn3, IdRes.keypad_btn4,
        		IdRes.keypad_btn5, IdRes.keypad_btn6, IdRes.keypad_btn7, IdRes.keypad_btn8, IdRes.keypad_btn9, 
        		IdRes.keypad_btn_pt};

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this with attachToRoot true makes the keys children of the pad, so the
		// findViewById calls below must come after this inflate.
		inflater.inflate(LayoutRes.price_pad_view, this, true);

		Button button;
		// Each id must resolve to a Button in price_pad_view, because the cast and
		// setOnClickListener run on the lookup result without a null check.
		for ( int i=0; i<igList.length; i++ ) {
			button = (Button)this.findViewById(igList[i]);
			button.setOnClickListener(digitListener);
			digitButtons.add(button);
		}
		
		// Back is routed through the digit dispatcher, not the one used by confirm and cancel.
		buttons.backButton = (ImageButton)findViewById(IdRes.keypad_btn_back);
		((ImageButton)buttons.backButton).setOnClickListener(digitListener);
		
		buttons.confirmButton = (ImageButton)findViewById(IdRes.btn_Confirm);
		((ImageButton)buttons.confirmButton).setOnClickListener(actionListener);
		
		buttons.cancelButton = (ImageButton)findViewById(IdRes.btn_Cancel);
		((ImageButton)buttons.cancelButton).setOnClickListener(actionListener);
	}
	
	/**
	 * Confirm and cancel keep their existing backgrounds; only the keys in digitButtons and the
	 * back key are restyled.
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
