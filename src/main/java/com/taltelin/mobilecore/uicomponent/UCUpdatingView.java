/*
 * Inflates a progress layout into this RelativeLayout, keeps a reference to its label, and
 * installs a touch listener on the whole view. Both constructors run the same initView. The label
 * setters do nothing when the label is missing or the argument is 0 or null, so the previous text
 * or color stays.
 */
package com.taltelin.mobilecore.uicomponent;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.TouchDispatcher;

/**
 * Layout with a progress bar and a progress label.
 * -Use with setVisibility.
 */
public class UCUpdatingView extends RelativeLayout {

	public TextView label;
	/**
	 * One dispatcher per view, created with the view and attached in initView.
	 */
	public final TouchDispatcher touchListener = new TouchDispatcher(1, this);
	
	public UCUpdatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}

	public UCUpdatingView(Activity context) {
		super(context);
		this.initView(context);
	}
	
	public final void initView(Context context) {
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.uc_updating_view, this, true);
		
		label = (TextView) findViewById(IdRes.lbl_updateProgress);
		ProgressBar progressBar = (ProgressBar)findViewById(IdRes.viewProgressBar);
		
		this.setOnTouchListener(touchListener);
	}
	
	/**
	 * A resource id of 0 is treated as "no label" and leaves the current text.
	 */
	public void setLabel(int resource) {
		if (this.label!=null && resource!=0) {
			this.label.setText(resource);
		}
	}
	
	public void setLabel(String text) {
		if (this.label!=null && text!=null) {
			this.label.setText(text);
		}
	}
	
	/**
	 * colorId is passed to setTextColor as a color value, so 0, which is fully transparent, cannot
	 * be set through this method.
	 */
	public void setLabelColor(int colorId) {
		if (this.label!=null && colorId!=0) {
			this.label.setTextColor(colorId);
		}
	}
}
