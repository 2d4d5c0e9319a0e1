/*
 * Theme picker with two rows, black and white, each made of a label, a dot indicator and a
 * separator taken from the inflated layout. Both labels share one ViewClickDispatcher. onResume
 * posts a BindingTask carrying the current theme to the UI thread, onThemeChanged recolors the
 * rows and onEnvChanged sets the label text.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import app.lang.Language;
import app.listing.ViewClickDispatcher;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;

public class ThemeSettingsFragment extends BaseThemedFragment {

    // Views
    public TextView themeBlackLabel;
    public NotationView themeBlackIndicator;

    public TextView themeWhiteLabel;
    public NotationView themeWhiteIndicator;

    public View themeBlackSeparator;
    public View themeWhiteSeparator;

    // Other members
    public final ViewClickDispatcher themeClickListener = new ViewClickDispatcher(this, 5);

    @Override
    public void onThemeChanged(ThemeColor newTheme) {

        //---------------
        // Update Text Colors
        //---------------
        final int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT);

        setTextColorCompat(themeBlackLabel, textColor);
        setTextColorCompat(themeWhiteLabel, textColor);

        //---------------
        //update Separator Colors
        //---------------
        final int separatorColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR);

        setBackgroundColorSafe(themeBlackSeparator, separatorColor);
        setBackgroundColorSafe(themeWhiteSeparator, separatorColor);

        //---------------
        //update Notation Colors
        //---------------
        final int notationColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_BTN_NOTATION);

        // The indicators are stored as found by id, so each one is checked for null before use.
        if (themeBlackIndicator != null) {
            themeBlackIndicator.setNotationColor(notationColor);
        }

        if (themeWhiteIndicator != null) {
            themeWhiteIndicator.setNotationColor(notationColor);
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        final boolean validListener = (context instanceof Activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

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
    public void onResume() {
        super.onResume();

        // Post the current theme to the UI thread
        final ThemeColor theme = settings.theme;
        final Runnable uiTask = new androidx.biometric.BindingTask(this, theme, 10);

        AppHelper.runOnUiThread(uiTask, activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(LayoutRes.setting_theme_view_ctrl, container, false);

        themeBlackLabel = (TextView) view.findViewById(IdRes.textView_ThemeBlack);
        // The listener is set without a null check, so the layout must contain both label ids or
        // this throws a NullPointerException.
        themeBlackLabel.setOnClickListener(themeClickListener);

        themeBlackIndicator = (NotationView) view.findViewById(IdRes.notation_ThemeBlackIndicator);

        themeBlackSeparator = view.findViewById(IdRes.view_ThemeBlackSeperator);

        themeWhiteLabel = (TextView) view.findViewById(IdRes.textView_ThemeWhite);
        themeWhiteLabel.setOnClickListener(themeClickListener);

        themeWhiteIndicator = (NotationView) view.findViewById(IdRes.notation_ThemeWhiteIndicator);

        themeWhiteSeparator = view.findViewById(IdRes.view_ThemeWhiteSeperator);

        return view;
    }

    @Override
    public void onEnvChanged(Language newLanguage) {

        //---------------
        //update label
        //---------------
        setTextFromResId(themeBlackLabel, StringRes.LBL_THEME_BLACK);
        setTextFromResId(themeWhiteLabel, StringRes.LBL_THEME_WHITE);
    }
}
