/*
 * Shows the logged-in user's ID and service type, plus three switches (auto-login, remember login
 * ID, remember password) that edit the shared MarketState held in userSettings. onCreateView finds
 * every row view, stores it in the views holder and wires the switch images to onClick.
 * onEnvChanged and onThemeChanged re-apply caption text, colors, switch drawables and separator
 * backgrounds. refreshUserInfo runs on every onResume: it fills the value labels from userSettings
 * and posts a UiTask to the UI thread.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.gateway.UiTask;
import app.lang.Language;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.MarketState;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;
import app.util.ValueFormatter;

public class SettingsUserInfoFragment extends BaseThemedFragment implements View.OnClickListener {

    /**
     * Filled in onCreateView; a field stays null until then, or for good when the layout has no
     * view with that id. The switch images are therefore null-checked before use.
     */
    public final SettingsUserInfoViews views = new SettingsUserInfoViews();

    /**
     * Sets text for the user ID, service type and auto-login captions only. The two remember
     * captions get no text here.
     */
    @Override
    public final void onEnvChanged(Language env) {
        setTextFromResId(views.captionUserId, StringRes.LBL_USER_ID);
        setTextFromResId(views.captionServiceType, StringRes.LBL_SERVICE_TYPE);
        setTextFromResId(views.captionAutoLogin, StringRes.LBL_AUTO_LOGIN);
    }

    /**
     * Every caption uses FGCOLOR_TEXT_CAP, every value label uses FGCOLOR_SETTING_CONTENT, and all
     * three switches get the same on/off drawable. Each color is looked up once and reused for its
     * group.
     */
    @Override
    public final void onThemeChanged(ThemeColor theme) {
        int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
        setTextColorCompat(views.captionUserId, textColor);
        setTextColorCompat(views.captionServiceType, textColor);
        setTextColorCompat(views.captionAutoLogin, textColor);
        setTextColorCompat(views.captionRememberLoginId, textColor);
        setTextColorCompat(views.captionRememberPassword, textColor);

        int valueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT);
        setTextColorCompat(views.valueBroker, valueColor);
        setTextColorCompat(views.valueUserId, valueColor);
        setTextColorCompat(views.valueServiceType, valueColor);

        setImageFromTheme(views.imgAutoLogin, ColorRes2.DRAW_BTN_SWITCH_ON_OFF);
        setImageFromTheme(views.imgRememberLoginId, ColorRes2.DRAW_BTN_SWITCH_ON_OFF);
        setImageFromTheme(views.imgRememberPassword, ColorRes2.DRAW_BTN_SWITCH_ON_OFF);

        int separatorColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR);
        setBackgroundColorSafe(views.sepBroker, separatorColor);
        setBackgroundColorSafe(views.sepUserId, separatorColor);
        setBackgroundColorSafe(views.sepServiceType, separatorColor);
        setBackgroundColorSafe(views.sepAutoLogin, separatorColor);
        setBackgroundColorSafe(views.sepRememberLoginId, separatorColor);
        setBackgroundColorSafe(views.sepRememberPassword, separatorColor);
    }

    /**
     * Reads loginId and the combo name of infoPackageId straight from userSettings, so
     * userSettings must be set before this runs. It then posts UiTask code 18 with this fragment
     * to the UI thread through the activity.
     */
    public final void refreshUserInfo() {
        MarketState userSettings = this.userSettings;

        String userId = userSettings.loginId;
        String serviceType = ValueFormatter.getComboName(userSettings.infoPackageId);

        setTextSafely(views.valueUserId, userId);
        setTextSafely(views.valueServiceType, serviceType);

        AppHelper.runOnUiThread(new UiTask(18, this), activity);
    }

    /**
     * Inflates without attaching to container, so the fragment framework adds the view. Only
     * switch images present in the layout get this fragment as their click listener.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.setting_userinfo_view_ctrl, container, false);

        views.captionUserId = v.findViewById(IdRes.lblCap_UserID);
        views.captionServiceType = v.findViewById(IdRes.lblCap_ServiceType);
        views.captionAutoLogin = v.findViewById(IdRes.lblCap_AutoLogin);
        views.captionRememberLoginId = v.findViewById(IdRes.lblCap_RememberLoginID);
        views.captionRememberPassword = v.findViewById(IdRes.lblCap_RememberPassword);

        views.valueBroker = v.findViewById(IdRes.lblVal_Broker);
        views.valueUserId = v.findViewById(IdRes.lblVal_UserID);
        views.valueServiceType = v.findViewById(IdRes.lblVal_ServiceType);

        views.imgAutoLogin = (ImageView) v.findViewById(IdRes.img_AutoLogin);
        views.imgRememberLoginId = (ImageView) v.findViewById(IdRes.img_RememberLoginID);
        views.imgRememberPassword = (ImageView) v.findViewById(IdRes.img_RememberPassword);

        views.sepBroker = v.findViewById(IdRes.view_Broker_Sep);
        views.sepUserId = v.findViewById(IdRes.view_UserID_Sep);
        views.sepServiceType = v.findViewById(IdRes.view_ServiceType_Sep);
        views.sepAutoLogin = v.findViewById(IdRes.view_AutoLogin_Sep);
        views.sepRememberLoginId = v.findViewById(IdRes.view_RememberLoginID_Sep);
        views.sepRememberPassword = v.findViewById(IdRes.view_RememberPassword_Sep);

        if (views.imgAutoLogin != null)
            views.imgAutoLogin.setOnClickListener(this);

        if (views.imgRememberLoginId != null)
            views.imgRememberLoginId.setOnClickListener(this);

        if (views.imgRememberPassword != null)
            views.imgRememberPassword.setOnClickListener(this);

        return v;
    }

    /**
     * Branches on the tapped view's id. Each branch reads the switch's current activated state and
     * flips it, and keeps the flags consistent: remember-password on forces remember-ID on, and
     * remember-ID off forces remember-password off.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        MarketState userSettings = this.userSettings;
        if (id == IdRes.img_AutoLogin) {
            if (views.imgAutoLogin != null) {
                // Auto-login writes the new value to both autoLogin and rememberPw, and forces
                // rememberId on when enabling. Tapping while inactive gives autoLogin = rememberPw
                // = rememberId = true; disabling leaves rememberId as it was. This branch does not
                // set activated on the view itself; it calls refreshUserInfo instead.
                boolean autoLogin = !views.imgAutoLogin.isActivated();
                userSettings.rememberPw = userSettings.autoLogin = autoLogin;
                if (autoLogin)
                    userSettings.rememberId = true;
                refreshUserInfo();
            }
        } else if (id == IdRes.img_RememberLoginID) {
            if (views.imgRememberLoginId != null) {
                boolean remember = !views.imgRememberLoginId.isActivated();
                userSettings.rememberId = remember;
                views.imgRememberLoginId.setActivated(remember);
                // Turning remember-ID off also clears rememberPw and its switch. After this tap
                // rememberPw is false whenever rememberId is false.
                if (!remember) {
                    userSettings.rememberPw = false;
                    if (views.imgRememberPassword != null)
                        views.imgRememberPassword.setActivated(false);
                }
            }
        } else if (id == IdRes.img_RememberPassword) {
            if (views.imgRememberPassword != null) {
                boolean rememberPw = !views.imgRememberPassword.isActivated();
                userSettings.rememberPw = rememberPw;
                views.imgRememberPassword.setActivated(rememberPw);
                // Turning remember-password on also sets rememberId and activates its switch.
                // Turning it off leaves remember-ID unchanged.
                if (rememberPw) {
                    userSettings.rememberId = true;
                    if (views.imgRememberLoginId != null) {
                        views.imgRememberLoginId.setActivated(true);
                    }
                }
            }
        }
    }

    public SettingsUserInfoFragment() {
        super();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Runs refreshUserInfo each time the fragment returns to the foreground, so changes made to
     * userSettings while it was paused are shown.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
