/*
 * Shows the disclaimer text for the current language in a scrollable TextView, filling it on start
 * and again on each language change, and recolors it on theme change.
 */
package app.settings2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lang.Language;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;

/**
 * User Settings Disclaimer tab
 */
public class DisclaimerFragment extends BaseThemedFragment {
	/**
	 * Set in onCreateView and read by onStart, onEnvChanged and onThemeChanged, so those must run
	 * after the view is created.
	 */
	public TextView disclaimerView ;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@SuppressLint("JavascriptInterface")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View disclaimerSettingView = inflater.inflate(LayoutRes.setting_disclaimer_view_ctrl,  container, false);
		disclaimerView = (TextView) disclaimerSettingView.findViewById(IdRes.textView_Disclaimer);
        // Lets the TextView scroll its own text instead of relying on a parent scroll container.
        disclaimerView.setMovementMethod(new ScrollingMovementMethod());
		return disclaimerSettingView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	 
	@Override
	public void onStart() {
		super.onStart();
		// Reapplied on every start, so the text matches settings.language as it stands at that
		// moment.
		disclaimerView.setText(userSettings.disclaimers.getText(settings.language)); 
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	 
	@Override
	public void onEnvChanged(Language lang) {
		setTextCompat(disclaimerView,  userSettings.disclaimers.getText(settings.language));
	}
	
	@Override
	public void onThemeChanged(ThemeColor theme) {
		int color = ColorRes2.FGCOLOR_SETTING_CONTENT;

		// The color is applied only when the resource constant is neither Integer.MIN_VALUE nor 0.
		if (color != Integer.MIN_VALUE) {
			if (color != 0) {
				setTextColorCompat(disclaimerView, AppHelper.getThemeColor(color));
			}

		}
	}
}
