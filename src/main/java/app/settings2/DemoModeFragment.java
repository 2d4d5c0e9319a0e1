/*
 * Builds the demo mode settings tab: onCreateView fills the DemoViews holder with the password,
 * alpha server, number pad and web address rows, onViewCreated attaches the text, click and editor
 * listeners, and onStart copies the stored password and host into the two edit fields. On resume
 * the admin mode decides demoEnabled, and then updateViewsVisibility computes row visibility and
 * switch state and posts a VisibilityUpdater to the UI thread. Language and theme callbacks
 * reapply labels, colors, separators, the password field background and the switch images.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.auth.DemoViews;
import app.auth.ModeTextWatcher;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.base.ObserverRegistry;
import app.news.ClickHandler;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.EditorActionListener;
import app.settings.AppSettings;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;

/**
 * Demo Mode Settings tab
 */
public class DemoModeFragment extends BaseThemedFragment {
    public static final int INITIAL_VALUE = 0;

    /**
     * Shared with VisibilityUpdater, which reads the same view references when it runs on the UI
     * thread.
     */
    public final DemoViews views = new DemoViews(this);

    /**
     * Set in onResume: true only when settings.adminMode is 2 or 3. It gates whether the alpha
     * server switch shows as activated.
     */
    public boolean demoEnabled = false;

    public final ModeTextWatcher passwordWatcher = new ModeTextWatcher(this, 1);

    public final EditorActionListener editorActionListener = new EditorActionListener(1, this);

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View demomodeSettingView = inflater.inflate(LayoutRes.setting_demomode_view_ctrl, container, false);
        // onViewCreated dereferences passwordValue, alphaServerSwitch, disableNumPadSwitch and
        // mtWebValue without null checks, so those ids must be present in this layout.
        views.passwordKey = (TextView) demomodeSettingView.findViewById(IdRes.textView_Password_Key);
        views.passwordValue = (EditText) demomodeSettingView.findViewById(IdRes.textView_Password_Value);
        views.passwordSeparator = demomodeSettingView.findViewById(IdRes.view_PasswordSeperator);

        views.alphaServerKey = (TextView) demomodeSettingView.findViewById(IdRes.textView_AlphaServer_Key);
        views.alphaServerSwitch = (ImageView) demomodeSettingView.findViewById(IdRes.switch_AlphaServer_Value);
        views.alphaServerSeparator = demomodeSettingView.findViewById(IdRes.view_AlphaServerSeperator);


        views.disableNumPadKey = (TextView) demomodeSettingView.findViewById(IdRes.textView_DisableNumPad_Key);
        views.disableNumPadSwitch = (ImageView) demomodeSettingView.findViewById(IdRes.switch_DisableNumPad_Value);
        views.disableNumPadSeparator = demomodeSettingView.findViewById(IdRes.view_DisableNumPadSeperator);

        views.mtWebKey = (TextView) demomodeSettingView.findViewById(IdRes.textView_MTWeb_Key);
        views.mtWebValue = (EditText) demomodeSettingView.findViewById(IdRes.textView_MTWeb_Value);
        views.mtWebSeparator = demomodeSettingView.findViewById(IdRes.view_MTWebSeperator);

        return demomodeSettingView;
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

        // Null values are replaced with empty strings before being shown in the edit fields.
        String password = userSettings.demoPassword;
        views.passwordValue.setText(password == null ? "" : password);
        String mtWebAddress = themeManager.tradeHost;
        views.mtWebValue.setText(mtWebAddress != null ? mtWebAddress : "");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // demoEnabled must be set before updateViewsVisibility reads it. Row visibility itself
        // is read from settings.adminMode again there.
        int mode = settings.adminMode;
        demoEnabled = (mode == 2 || mode == 3);
        updateViewsVisibility();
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the views used here are already filled.
        views.passwordValue.addTextChangedListener(passwordWatcher);
        views.alphaServerSwitch.setOnClickListener(new ClickHandler(this, 8));
        views.disableNumPadSwitch.setOnClickListener(new app.chart3.ClickDispatcher(13, this));
        views.mtWebValue.setOnEditorActionListener(editorActionListener);
    }


    @Override
    public void onEnvChanged(Language lang) {
        setTextFromResId(views.passwordKey, StringRes.LBL_PASSWORD);
        setTextFromResId(views.alphaServerKey, StringRes.LBL_ALPHA_SERVER);
        setTextFromResId(views.disableNumPadKey, StringRes.LBL_DISABLE_NUMPAD);
        setTextFromResId(views.mtWebKey, StringRes.LBL_MTWEB);
    }

    @Override
    public void onThemeChanged(ThemeColor theme) {
        int color = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);

        setTextColorCompat(views.passwordKey, color);
        setTextColorCompat(views.alphaServerKey, color);
        setTextColorCompat(views.disableNumPadKey, color);
        setTextColorCompat(views.mtWebKey, color);

        color = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
        setTextColorCompat(views.passwordValue, color);
        setTextColorCompat(views.mtWebValue, color);

        // One separator color is read once and applied to all four row separators.
        int bdColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR);
        setBackgroundColorSafe(views.passwordSeparator, bdColor);
        setBackgroundColorSafe(views.alphaServerSeparator, bdColor);
        setBackgroundColorSafe(views.disableNumPadSeparator, bdColor);
        setBackgroundColorSafe(views.mtWebSeparator, bdColor);

        // setBackgroundResource can replace a view's padding with the drawable's own, so the four
        // paddings are saved first and restored after the themed edit-text background is set;
        // mtWebValue gets no such background here.
        EditText et = views.passwordValue;
        final int defaultDrawable = ColorRes2.DRAW_EDIT_TEXT;
        if (et != null && defaultDrawable != Integer.MIN_VALUE) {
            final int sLeft = et.getPaddingLeft();
            final int sRight = et.getPaddingRight();
            final int sTop = et.getPaddingTop();
            final int sBottom = et.getPaddingBottom();
            et.setBackgroundResource(AppHelper.getThemeResource(defaultDrawable));
            et.setPadding(sLeft, sTop, sRight, sBottom);
        }

        // Both switches use the same on/off drawable; whether each one shows as on is set later
        // through setActivated in VisibilityUpdater.
        setImageFromTheme(views.alphaServerSwitch, ColorRes2.DRAW_BTN_SWITCH_ON_OFF);
        setImageFromTheme(views.disableNumPadSwitch, ColorRes2.DRAW_BTN_SWITCH_ON_OFF);
    }

    @Override
    public void onDataChanged(ObserverRegistry observable, OrderField field) {
        super.onDataChanged(observable, field);
        if (observable instanceof AppSettings) {
            AppSettings settings = (AppSettings) observable;
            field.ordinal();
        }
    }

    /**
     * Takes the image's drawable as a StateListDrawable, picks its current state drawable, and
     * calls start only when that drawable is an AnimationDrawable.
     */
    public static void startDrawableAnimation(DemoModeFragment demoModeFragment, ImageView imageView) {
        Drawable drawable;
        if (imageView instanceof ImageView) {
            drawable = imageView.getDrawable();
            drawable = ((StateListDrawable) drawable);
            if (drawable != null) {
                drawable = ((StateListDrawable) drawable).getCurrent();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
        }

    }

    /**
     * True only when the stored demo password is non-empty and exactly equals "SafeDemo"; case
     * matters, so "safedemo" gives false.
     */
    public boolean isSafeDemo() {
        return (!TextUtils.isEmpty(userSettings.demoPassword) && userSettings.demoPassword.equals("SafeDemo"));
    }


    /**
     * Maps settings.adminMode to row visibility: mode 2 shows the alpha server row only, mode 3
     * shows it and the number pad row, and any other mode hides both. For example, mode 3 with
     * password "Safe" and demoEnabled true gives VISIBLE, alpha activated, VISIBLE; the same with
     * password "Other" leaves the alpha switch not activated.
     */
    public void updateViewsVisibility() {
        int modeShowPass, modeShowButton = View.INVISIBLE;
        boolean modeEnableAlpha = false;
        int demoMode = settings.adminMode;
        modeShowPass = (demoMode == 2 || demoMode == 3) ? View.VISIBLE : View.INVISIBLE;
        modeShowButton = (demoMode == 3) ? View.VISIBLE : View.INVISIBLE;

        // check enable
        boolean isSafe = (!TextUtils.isEmpty(userSettings.demoPassword) && userSettings.demoPassword.equals("Safe"));
        // Alpha can be enabled by either accepted password, but the switch shows as activated only
        // when demoEnabled is also true, combined in the constructor call below.
        modeEnableAlpha = isSafe || isSafeDemo();

        // update UI
        Runnable action = new VisibilityUpdater(this, modeShowPass, modeEnableAlpha&&demoEnabled, modeShowButton);
        // Views are touched only inside VisibilityUpdater.run, not in this method.
        AppHelper.runOnUiThread(action, activity);
    }
}
