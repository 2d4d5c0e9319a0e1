/*
 * Builds a loading indicator by inflating the loading_view layout into this RelativeLayout. It
 * keeps the progress label and routes touches on the whole view to a TouchDispatcher. setLabel
 * changes the label text.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;

import app.resources.TouchDispatcher;

public class LoadingView extends RelativeLayout {
	public final TouchDispatcher touchListener = new TouchDispatcher(3, this);
	public TextView label;

	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public final void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.loading_view, this, true);

		label = (TextView) findViewById(IdRes.lbl_progress);
		ProgressBar progressBar = (ProgressBar) findViewById(IdRes.progressBar);

		setOnTouchListener(touchListener);
	}

	public void setLabel(String text) {
		// Does nothing when the layout has no lbl_progress view or the text is null.
		if (this.label != null && text != null) {
			this.label.setText(text);
		}
	}
}
