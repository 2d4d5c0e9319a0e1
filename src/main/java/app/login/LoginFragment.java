/*
 * Login screen fragment that inflates one of four layouts, binds its buttons and fields to small
 * listener objects keyed by action ids, and submits credentials through sendLogin. onCreateView
 * picks the layout and looks up the views, and onViewCreated wires the listeners. onResume reloads
 * the remember flag and the stored credentials from themeStore each time the screen returns.
 * onLastFieldDone builds a LoginParams, keeps it in loginInfo and sends it; onResult later reuses
 * that same loginInfo to resend with an OTP token. The theme and label hooks repaint the views and
 * skip any view the chosen layout lacks.
 */
package app.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.PairArgsTask;

import app.cell.VisibilityUpdateRunnable;

import app.auth.LoginTextWatcher;
import app.auth.VisibilityTextWatcher;

import app.changepassword.OtpFragment;

import app.chart3.ClickDispatcher;

import app.lang.Language;

import app.listing.ViewClickDispatcher;

import app.message2.LoginParams;

import app.model2.BrokerCode;
import app.model2.CountryCode;
import app.model2.ThemeColor;

import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.resources.SettingsClickListener;


import app.ui3.NumPadEditorActionListener;

import app.ui5.BaseLoginScreen;

import app.util.AppHelper;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Each view field can be null, because findViewById returns null when the chosen layout has no
 * view with that id. For that reason the theme, label and wiring hooks check each view for null
 * before using it.
 */
public class LoginFragment extends BaseLoginScreen {
    public static final int DEFAULT_POS = 0;
    public CustButton aboutProductButton;
    public ImageView brokerBannerView;
    public CustImageButton clearLoginIdButton;
    public CustImageButton clearPasswordButton;
    public CustButton clearButton;
    public CustButton contactButton;
    public CustButton disclaimerButton;
    public CustButton loginButton;
    public View backgroundView;
    public CustImageButton settingsButton;
    public ViewGroup notifyContainer;
    public CustButton forgotPasswordButton;
    public EditText loginIdField;
    public EditText passwordField;
    /**
     * Pending login request. onLastFieldDone sets it and onResult reads it to resend the login
     * with an OTP token; it is reset to null when the OTP step returns a null result.
     */
    public LoginParams loginInfo = null;
    public TextView notifyContentView;
    public TextView notifyTitleView;
    public View passwordSeparator;
    public ViewGroup rootView;
    /**
     * Copy of themeStore.rememberId in appMode 3, or of themeStore.autoLogin in any other mode,
     * refreshed by onReloadRequested. It feeds the switch state and the remember, keep-session and
     * auto-login flags of the next login.
     */
    public boolean rememberMe = false;
    public TextView switchLabel;
    public ImageView switchButton;

    /**
     * Re-applies the StringRes hints and labels to each view the current layout has.
     */
    @Override
    public final void onNetworkStateChanged(Language language) {
        EditText editText = this.loginIdField;
        if (editText != null) {
            editText.setHint(StringRes.LBL_LOGIN_ID);
        }
        EditText editText2 = this.passwordField;
        if (editText2 != null) {
            editText2.setHint(StringRes.LBL_PASSWORD);
        }
        CustButton custButton = this.loginButton;
        if (custButton != null) {
            custButton.setText(StringRes.BTN_LOGIN);
        }
        custButton = this.clearButton;
        if (custButton != null) {
            custButton.setText(StringRes.BTN_CLEAR);
        }
        TextView textView = this.switchLabel;
        if (textView != null) {
            // In appMode 3 the switch is labelled remember-me and in every other mode auto-login,
            // matching the themeStore flag that onReloadRequested copies into rememberMe.
            textView.setText(this.settings.appMode == 3 ? StringRes.LBL_REMEMBER_ME : StringRes.LBL_AUTO_LOGIN);
        }
        custButton = this.disclaimerButton;
        if (custButton != null) {
            custButton.setText(StringRes.LBL_DISCLAIMER);
        }
        custButton = this.contactButton;
        if (custButton != null) {
            custButton.setText(StringRes.LBL_CONTACT);
        }
        custButton = this.forgotPasswordButton;
        if (custButton != null) {
            custButton.setText(StringRes.BTN_FORGOT_PW);
        }
        custButton = this.aboutProductButton;
        if (custButton != null) {
            custButton.setText(StringRes.BTN_ABOUT_PRODUCT);
        }
        textView = this.notifyTitleView;
        if (textView != null) {
            textView.setText(StringRes.LBL_LOGON_NOTIFICATION);
        }
        textView = this.notifyContentView;
        if (textView != null) {
            textView.setText(StringRes.MSG_LOGON_NOTIFICATION);
        }
    }

    /**
     * Chooses the layout from three settings: the VN market or brokerSet selects the vn variants,
     * and layoutType 3 selects the compact form of either pair. For example, HK with brokerSet
     * false and layoutType 3 gives login_root_compact_view_ctrl, while the same settings with
     * brokerSet true give login_root_vn_compact_view_ctrl.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view;
        boolean z = true;
        boolean isHk = this.settings.marketType == CountryCode.HK;
        boolean isVn = this.settings.marketType == CountryCode.VN;
        if (this.settings.layoutType != 3) {
            z = false;
        }
        int layoutId;
        if (!isVn && !this.settings.brokerSet) {
            if (z) {
                layoutId = LayoutRes.login_root_compact_view_ctrl;
            } else {
                layoutId = LayoutRes.login_root_view_ctrl;
            }
        } else if (z) {
            layoutId = LayoutRes.login_root_vn_compact_view_ctrl;
        } else {
            layoutId = LayoutRes.login_root_vn_view_ctrl;
        }
        // Inflated without attaching to viewGroup, and the view is returned to the caller. Each
        // lookup below stays null when this layout lacks that id.
        view = inflater.inflate(layoutId, viewGroup, false);
        this.rootView = (ViewGroup) view.findViewById(IdRes.view_root);
        this.backgroundView = view.findViewById(IdRes.view_background);
        ImageView imageView = (ImageView) view.findViewById(IdRes.imgView_background);
        ImageView imageView2 = (ImageView) view.findViewById(IdRes.imgView_Center);
        this.brokerBannerView = (ImageView) view.findViewById(IdRes.imgView_BrokerBanner);
        this.switchLabel = (TextView) view.findViewById(IdRes.lbl_Switch);
        this.switchButton = (ImageView) view.findViewById(IdRes.btn_Switch);
        this.notifyContainer = (ViewGroup) view.findViewById(IdRes.viewNotify);
        this.notifyTitleView = (TextView) view.findViewById(IdRes.lblNotifyTitle);
        this.notifyContentView = (TextView) view.findViewById(IdRes.lblNotifyContent);
        this.loginButton = (CustButton) view.findViewById(IdRes.btn_Login);
        this.clearButton = (CustButton) view.findViewById(IdRes.btn_Clear);
        this.settingsButton = (CustImageButton) view.findViewById(IdRes.btn_Settings);
        this.aboutProductButton = (CustButton) view.findViewById(IdRes.btn_AboutProduct);
        this.passwordSeparator = view.findViewById(IdRes.viewSep_pw);
        this.forgotPasswordButton = (CustButton) view.findViewById(IdRes.btn_ForgotPassword);
        this.disclaimerButton = (CustButton) view.findViewById(IdRes.btn_Disclaimer);
        this.contactButton = (CustButton) view.findViewById(IdRes.btn_Contact);
        this.loginIdField = (EditText) view.findViewById(IdRes.edit_LoginID);
        this.passwordField = (EditText) view.findViewById(IdRes.edit_Password);
        this.clearLoginIdButton = (CustImageButton) view.findViewById(IdRes.btn_clearLoginID);
        this.clearPasswordButton = (CustImageButton) view.findViewById(IdRes.btn_clearPassword);
        // In the HK market with brokerSet, the forgot-password button and its separator view are
        // hidden.
        if (isHk) {
            if (this.settings.brokerSet) {
                View view2 = this.passwordSeparator;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                }
                CustButton custButton = this.forgotPasswordButton;
                if (custButton != null) {
                    custButton.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Repaints backgrounds and button images from the current theme. The four text-only buttons
     * get color 0, which is fully transparent, as their normal background, so they only show a
     * fill when highlighted.
     */
    @Override
    public final void onLocaleChanged(ThemeColor themeColor) {
        ViewGroup viewGroup = this.rootView;
        if (viewGroup != null) {
            viewGroup.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_VIEW_ROOT));
        }
        View view = this.backgroundView;
        if (view != null) {
            view.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_QUOTE_STATUS));
        }
        CustButton custButton = this.loginButton;
        if (custButton != null) {
            custButton.setBackgroundColors(AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_LOGIN), AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_LOGIN_HIGHLIGHT));
        }
        custButton = this.clearButton;
        if (custButton != null) {
            custButton.setBackgroundColors(AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_CLEAR), AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_CLEAR_HIGHLIGHT));
        }
        ImageView imageView = this.switchButton;
        if (imageView != null) {
            imageView.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_SWITCH_ON_OFF));
        }
        imageView = this.settingsButton;
        if (imageView != null) {
            imageView.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_INFOBAR_BTN_SETTING));
        }
        custButton = this.disclaimerButton;
        if (custButton != null) {
            custButton.setBackgroundColors(0, AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        custButton = this.contactButton;
        if (custButton != null) {
            custButton.setBackgroundColors(0, AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        custButton = this.forgotPasswordButton;
        if (custButton != null) {
            custButton.setBackgroundColors(0, AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        custButton = this.aboutProductButton;
        if (custButton != null) {
            custButton.setBackgroundColors(0, AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
        }
        // After the repaint, a VisibilityUpdateRunnable carrying rememberMe is posted to the
        // activity's UI thread; this step is skipped when the fragment has no activity.
        boolean z = this.rememberMe;
        if (this.activity != null) {
            this.activity.runOnUiThread(new VisibilityUpdateRunnable(this, z, 3));
        }
    }

    /**
     * Re-reads rememberMe from themeStore, taking rememberId in appMode 3 and autoLogin in any
     * other mode, and posts that value to the UI thread. It then hands the remembered login ID and
     * password to a PairArgsTask on the same thread. onResume calls it, so the stored values are
     * reloaded each time the screen is shown.
     */
    @Override
    public final void onReloadRequested() {
        boolean rememberMe;
        if (this.settings.appMode == 3) {
            rememberMe = this.themeStore.rememberId;
        } else {
            rememberMe = this.themeStore.autoLogin;
        }
        this.rememberMe = rememberMe;
        boolean remember = rememberMe;
        if (this.activity != null) {
            this.activity.runOnUiThread(new VisibilityUpdateRunnable(this, remember, 3));
        }
        // The remembered ID and password are read on the calling thread and handed to the UI-thread task.
        String loginId = this.themeStore.getRememberedLoginId();
        String password = this.themeStore.getRememberedPassword();
        AppHelper.runOnUiThread(new PairArgsTask(this, loginId, password, 4), this.activity);
    }

    /**
     * Hides the soft keyboard for both edit fields so it does not stay open once the screen leaves
     * the foreground.
     */
    @Override
    public final void onPause() {
        super.onPause();
        hideKeyboard(this.loginIdField);
        hideKeyboard(this.passwordField);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Giving the banner focus in touch mode keeps focus off the two edit fields when the
        // screen resumes.
        ImageView imageView = this.brokerBannerView;
        if (imageView != null) {
            imageView.setFocusableInTouchMode(true);
            this.brokerBannerView.requestFocus();
        }
        onReloadRequested();
    }

    /**
     * Handles the result of the OTP step. A null result drops loginInfo and sends nothing, an
     * empty result sets the token to null, and any other string becomes the token. The stored
     * loginInfo is then resent, with the token flag passed through as the last sendLogin argument.
     * Whenever result is not null, this needs loginInfo to have been set by an earlier
     * onLastFieldDone.
     */
    @Override
    public final void onResult(OtpFragment source, String result, Boolean token) {
        super.onResult(source, result, token);
        if (result == null) {
            this.loginInfo = null;
            return;
        }
        LoginParams loginParams;
        LoginParams loginParams2 = this.loginInfo;
        if (TextUtils.isEmpty(result)) {
            result = null;
        }
        loginParams2.token = result;
        loginParams = this.loginInfo;
        sendLogin(loginParams.userId, loginParams.password, loginParams.token, loginParams.rememberId, loginParams.autoLogin, loginParams.keepSession, token);
    }

    /**
     * Submits the form. It hides the keyboard, reads both fields and builds a LoginParams. It
     * keeps that LoginParams in loginInfo so onResult can resend it with an OTP token, then calls
     * sendLogin with false as the last argument.
     */
    @Override
    public final void onLastFieldDone(View view) {
        EditText editText = this.loginIdField;
        hideKeyboard(editText);
        editText = this.passwordField;
        hideKeyboard(editText);
        String loginId = this.loginIdField.getText().toString();
        String password = this.passwordField.getText().toString();
        LoginParams params = new LoginParams(loginId);
        params.password = password;
        // rememberId is false only in appMode 3 outside the VN market with rememberMe off. For
        // example, appMode 3 with HK and rememberMe false gives false, while appMode 3 with VN
        // gives true whatever the switch says.
        boolean remember = this.settings.appMode != 3 || this.settings.marketType == CountryCode.VN || this.rememberMe;
        params.rememberId = remember;
        // Outside appMode 3 the switch also sets keepSession and autoLogin; in appMode 3 both keep
        // the values LoginParams gave them.
        if (this.settings.appMode != 3) {
            boolean equals = this.rememberMe;
            params.keepSession = equals;
            params.autoLogin = equals;
        }
        this.loginInfo = params;
        // params.token is passed as LoginParams left it, since nothing here sets it.
        sendLogin(loginId, password, params.token, remember, params.autoLogin, params.keepSession, false);
    }

    /**
     * Attaches the listeners after the base setup. The int passed to each shared listener class
     * picks the branch it runs on click; for example, LoginClickListener with 1 submits, with 0
     * clears the password and with 2 opens the logon popover. The ids must therefore match those
     * switch cases.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.focusFields.clear();
        CustButton custButton = this.loginButton;
        if (custButton != null) {
            custButton.setOnClickListener(new LoginClickListener(this, 1));
        }
        custButton = this.clearButton;
        if (custButton != null) {
            // The clear button uses LoginActionListener with 0, which posts a NotifyAdapterTask
            // instead of clearing fields. The clear-ID button below uses id 1, which empties only
            // the login ID.
            custButton.setOnClickListener(new LoginActionListener(this, 0));
        }
        View view2 = this.switchButton;
        if (view2 != null) {
            view2.setOnClickListener(new ClickDispatcher(11, this));
        }
        view2 = this.settingsButton;
        if (view2 != null) {
            view2.setOnClickListener(new app.trade.quote.ClickDispatcher(this, 4));
        }
        custButton = this.aboutProductButton;
        if (custButton != null) {
            // NavigationClickListener with 0 casts its observer to LoginFragment and opens the
            // logon-info popover built from cacheManager.host.
            custButton.setOnClickListener(new NavigationClickListener(this, 0));
        }
        custButton = this.forgotPasswordButton;
        if (custButton != null) {
            custButton.setOnClickListener(new ViewClickDispatcher(this, 1));
        }
        custButton = this.disclaimerButton;
        if (custButton != null) {
            custButton.setOnClickListener(new SettingsClickListener(29, this));
        }
        custButton = this.contactButton;
        if (custButton != null) {
            custButton.setOnClickListener(new LoginClickListener(this, 2));
        }
        view2 = this.clearLoginIdButton;
        if (view2 != null) {
            view2.setOnClickListener(new LoginActionListener(this, 1));
        }
        view2 = this.clearPasswordButton;
        if (view2 != null) {
            view2.setOnClickListener(new LoginClickListener(this, 0));
        }
        TextView textView = this.loginIdField;
        if (textView != null) {
            textView.addTextChangedListener(new LoginTextWatcher(this, 1));
        }
        textView = this.passwordField;
        if (textView != null) {
            textView.addTextChangedListener(new VisibilityTextWatcher(this, 1));
            this.passwordField.setOnEditorActionListener(new NumPadEditorActionListener(this, 1));
        }
        view2 = this.notifyContainer;
        if (view2 != null) {
            // The notification panel is shown only when themeStore.brokerCode equals the one
            // BrokerCode value tested here, and is gone otherwise.
            view2.setVisibility(this.themeStore.brokerCode == BrokerCode.HSC ? View.VISIBLE : View.GONE);
        }
    }
}
