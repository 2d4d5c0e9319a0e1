/*
 * Drives the derivatives login screen in one of two variants chosen by isStockOptions, which picks
 * between paired MarketState fields, URL caches and page modes: g2sof when true, g2ff when false.
 * onCreateView caches the child views in views. onViewCreated wires their clicks and lazily builds
 * the account browser, OTP and change-password child pages. onResume registers MarketState
 * observers whose changes reach onDataChanged, and connection status changes flow into
 * handleLoginState, which toggles progress and posts UI tasks. Typed credentials, or saved ones on
 * the biometric path, go out through sendLogin together with any token held in sessionToken.
 */
package app.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.action.BaseRecord;
import app.base.ObserverRegistry;
import app.config2.DialogHelper;
import app.config2.UrlBuilder;
import app.equity.view.ViewClickListener;
import app.gateway.UiTask;
import app.lang.Language;
import app.model2.ConnectionState;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.settings.MarketState;
import app.resources.ActionTask;
import app.splash.ViewVisibilityTask;
import app.table.BrowserFragment;
import app.table.ClickHandler;
import app.ui3.DispatchClickListener;
import app.ui5.BaseLoginScreen;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import java.util.Date;

public class DerivativesLoginFragment extends BaseLoginScreen implements ResultCallback, ScreenCallback {
    /**
     * Token passed with the next login. onResult stores it, while setWorkspace for the OTP page,
     * status ordinal 8 and onResume each clear it to null.
     */
    public String sessionToken = null;
    /**
     * Filled by onCreateView, so every view reference stays null until the layout is inflated.
     */
    public final ViewCache views;
    /**
     * Child pages are built once in onViewCreated and released by finalize. Each receives this
     * screen as its callback, and the OTP page also as its listener.
     */
    public BrowserFragment accountSelector;
    public OtpFragment authFragment;
    public ChangePasswordScreen passwordFragment;
    /**
     * Selects the variant and is read on each use. The OTP and password pages copy it only when
     * first built, so changing it later does not reach them. Every use unboxes it, so it must not
     * be null.
     */
    public Boolean isStockOptions;
    public static final int STATE_NONE;

    static {
        STATE_NONE = 0;
    }

    public DerivativesLoginFragment() {
        views = new ViewCache();
        accountSelector = null;
        authFragment = null;
        passwordFragment = null;
        sessionToken = null;
        isStockOptions = Boolean.FALSE;
    }

    /**
     * Stores the token even when it is null. A non-null token immediately resubmits the login
     * through onLastFieldDone, which reads the typed ID and password again.
     */
    @Override
    public final void onResult(String str) {
        this.sessionToken = str;
        if (str != null) {
            onLastFieldDone(views.primaryButton);
        }
    }

    /**
     * Shows the login-failure message with the second argument as the detail text and the first
     * argument after it, the reverse of this method's parameter order.
     */
    @Override
    public final void onCredentialsSubmitted(String str, String str2) {
        DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.MSG_LOGIN_FAIL), str2, str, true);
    }

    /**
     * Maps a connection state by ordinal. 1 and 6 hide the progress indicator, and 3 and 5 show it
     * with the login-in-progress label. 4, 7 and 8 each post a task to the UI thread, while 0, 2
     * and any higher ordinal do nothing. For example, ordinal 7 marks the screen finishing, hides
     * progress and posts a ViewUpdateTask with code 9.
     */
    public final void handleLoginState(ConnectionState connectionState) {
        Runnable runnable;
        switch (connectionState.ordinal()) {
            case 1:
            case 6:
                setProgressVisible("", false);
                return;
            case 2:
            default:
                return;
            case 3:
            case 5:
                setProgressVisible(AppHelper.getStringRes(StringRes.LBL_PROCESS_LOGIN), true);
                return;
            case 4:
                setProgressVisible("", false);
                runnable = new androidx.emoji2.text.OwnerActionTask(6, this);
                break;
            case 7:
                this.finishing = true;
                setProgressVisible(null, false);
                runnable = new app.res.ViewUpdateTask(9, this);
                break;
            case 8:
                this.sessionToken = null;
                runnable = new UiTask(8, this);
                break;
        }
        // Reached only from cases 4, 7 and 8, each of which assigns runnable, so it is never null
        // here.
        AppHelper.runOnUiThread(runnable);
    }

    /**
     * Recomputes whether the biometric option applies for the current variant and hands the result
     * to a ViewVisibilityTask on the UI thread. For example, needBiometric true with the current
     * and saved IDs equal gives true, while an empty saved ID gives false.
     */
    public final void refreshBiometricState() {
        boolean stockOptions = this.isStockOptions.booleanValue();
        MarketState marketState = this.themeStore;
        String str = stockOptions ? marketState.g2sofUserId : marketState.g2ffUserId;
        String str2 = this.isStockOptions.booleanValue() ? marketState.savedG2sofUserId : marketState.savedG2ffUserId;
        // Biometric login is offered only when the stored user matches the stored account.
        boolean z = marketState.needBiometric && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && str.equals(str2);
        AppHelper.runOnUiThread(new ViewVisibilityTask(this, z, 1));
    }

    /**
     * Passes the variant's saved user ID and stored password, together with z, to a
     * LabelTextUpdater run on the UI thread. onResume and onCancelled supply z.
     */
    public final void startBiometricFlow(boolean z) {
        boolean stockOptions = this.isStockOptions.booleanValue();
        MarketState marketState = this.themeStore;
        String str = stockOptions ? marketState.savedG2sofUserId : marketState.savedG2ffUserId;
        String str2 = this.isStockOptions.booleanValue() ? marketState.g2sofPassword : marketState.g2ffPassword;
        AppHelper.runOnUiThread(new LabelTextUpdater(this, z, str, str2));
    }

    /**
     * Gathers four URLs for the current variant from cacheManager, the cached ones in the session
     * language. It hands them, with a null second argument, to a ButtonVisibilityUpdater on the UI
     * thread. onResume and MarketState ordinals 32 and 33 call it.
     */
    public final void launchLogin() {
        String profileUrl;
        String searchUrl;
        boolean stockOptions = this.isStockOptions.booleanValue();
        UrlBuilder urlBuilder = cacheManager;
        String marketUrl = stockOptions ? urlBuilder.marketUrl : urlBuilder.symbolUrl;
        if (this.isStockOptions.booleanValue()) {
            Language language = UrlBuilder.session.language;
            profileUrl = urlBuilder.profileCache.getText(language);
        } else {
            Language language2 = UrlBuilder.session.language;
            profileUrl = urlBuilder.alertCache.getText(language2);
        }
        if (this.isStockOptions.booleanValue()) {
            Language language3 = UrlBuilder.session.language;
            searchUrl = urlBuilder.searchCache.getText(language3);
        } else {
            Language language4 = UrlBuilder.session.language;
            searchUrl = urlBuilder.stockCache.getText(language4);
        }
        AppHelper.runOnUiThread(new ButtonVisibilityUpdater(this, marketUrl, null, profileUrl, searchUrl));
    }

    /**
     * Hides the keyboard first, then submits the typed ID and password with the current
     * sessionToken. Both fields are cast to EditText, so the layout must supply edit fields there.
     * It also needs onCreateView to have run.
     */
    @Override
    public final void onLastFieldDone(View view) {
        hideKeyboard(view);
        ViewCache viewCache = this.views;
        sendLogin(((EditText) viewCache.primaryLabel).getText().toString(), ((EditText) viewCache.secondaryLabel).getText().toString(), this.sessionToken, true, false, true, false);
    }

    /**
     * Reapplies every label and hint text from the string resources, picking the account title by
     * variant. Each view is null-checked, so a call before onCreateView changes nothing.
     */
    @Override
    public final void onNetworkStateChanged(Language language) {
        ViewCache viewCache = this.views;
        TextView textView = viewCache.titleText;
        if (textView != null) {
            textView.setText(AppHelper.getStringRes(this.isStockOptions.booleanValue() ? StringRes.LBL_ACCOUNT_STOCKOPTS : StringRes.LBL_ACCOUNT_DERIVATIVES));
        }
        TextView textView2 = viewCache.primaryLabel;
        if (((EditText) textView2) != null) {
            ((EditText) textView2).setHint(AppHelper.getStringRes(StringRes.LBL_USER_ID));
        }
        TextView textView3 = viewCache.secondaryLabel;
        if (((EditText) textView3) != null) {
            ((EditText) textView3).setHint(AppHelper.getStringRes(StringRes.LBL_PASSWORD));
        }
        TextView textView4 = viewCache.primaryButton;
        if (textView4 != null) {
            textView4.setText(AppHelper.getStringRes(StringRes.BTN_LOGIN));
        }
        TextView textView5 = viewCache.secondaryButton;
        if (textView5 != null) {
            textView5.setText(AppHelper.getStringRes(StringRes.TT_MENU_OPEN_ACCOUNT));
        }
        TextView textView6 = viewCache.hintLabel;
        if (((Button) textView6) != null) {
            ((Button) textView6).setText(AppHelper.getStringRes(StringRes.BTN_FORGOT_PW));
        }
        TextView textView7 = viewCache.footerLabel;
        if (((Button) textView7) != null) {
            ((Button) textView7).setText(AppHelper.getStringRes(StringRes.LBL_DISCLAIMER));
        }
        TextView textView8 = viewCache.infoLabel;
        if (((Button) textView8) != null) {
            ((Button) textView8).setText(AppHelper.getStringRes(StringRes.LBL_CONTACT));
        }
        TextView textView9 = viewCache.subtitleText;
        if (textView9 != null) {
            textView9.setText(AppHelper.getStringRes(StringRes.LBL_BIOMETRIC));
        }
    }

    /**
     * Reapplies theme colours and images to the root, separator, title and header views, skipping
     * any that are not yet inflated.
     */
    @Override
    public final void onLocaleChanged(ThemeColor themeColor) {
        if (((ViewGroup) this.entryCache.target) != null) {
            ((ViewGroup) this.entryCache.target).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
        }
        ViewCache viewCache = this.views;
        View view = viewCache.footerView;
        if (view != null) {
            view.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
        }
        View view2 = viewCache.contentView;
        if (((ImageView) view2) != null) {
            ((ImageView) view2).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
        }
        View view3 = viewCache.bottomView;
        if (((RelativeLayout) view3) != null) {
            ((RelativeLayout) view3).setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
        }
        View view4 = viewCache.headerView;
        if (((ImageView) view4) != null) {
            ((ImageView) view4).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_SEP_HEAD));
        }
    }

    /**
     * Loads the variant's URL into the account browser page and opens it as an overlay. It then
     * posts ActionTask code 6 to the root view, so that task runs on a later UI-thread pass.
     * Nothing happens while accountSelector is null. Unlike launchLogin, it reads the URL from
     * app.urlBuilder.
     */
    public final void onOpenAccountClick(View view) {
        String url;
        if (this.isStockOptions.booleanValue()) {
            UrlBuilder urlBuilder = app.urlBuilder;
            Language language = UrlBuilder.session.language;
            url = urlBuilder.profileCache.getText(language);
        } else {
            UrlBuilder urlBuilder2 = app.urlBuilder;
            Language language2 = UrlBuilder.session.language;
            url = urlBuilder2.alertCache.getText(language2);
        }
        BrowserFragment browserFragment = this.accountSelector;
        if (browserFragment != null) {
            browserFragment.onPopoverData(url);
            openOverlay(this.accountSelector);
            ((ViewGroup) this.entryCache.target).post(new ActionTask(6, this));
        }
    }

    /**
     * Same steps and the same URL as onOpenAccountClick, differing only in posting ActionTask code
     * 7.
     */
    public final void onResetPasswordClick(View view) {
        String url;
        if (this.isStockOptions.booleanValue()) {
            UrlBuilder urlBuilder = app.urlBuilder;
            Language language = UrlBuilder.session.language;
            url = urlBuilder.profileCache.getText(language);
        } else {
            UrlBuilder urlBuilder2 = app.urlBuilder;
            Language language2 = UrlBuilder.session.language;
            url = urlBuilder2.alertCache.getText(language2);
        }
        BrowserFragment browserFragment = this.accountSelector;
        if (browserFragment != null) {
            browserFragment.onPopoverData(url);
            openOverlay(this.accountSelector);
            ((ViewGroup) this.entryCache.target).post(new ActionTask(7, this));
        }
    }

    /**
     * Inflates without attaching to the parent and stores the root in entryCache.target, which the
     * theme and post calls use. Each child view is cached by id in views. The back button goes
     * into rootView, which onViewCreated casts to CustImageButton.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(LayoutIds.derivatives_login_view_ctrl, viewGroup, false);
        this.entryCache.target = viewGroup2;
        CustImageButton backButton = viewGroup2.findViewById(IdRes.btn_Back);
        ViewCache viewCache = this.views;
        viewCache.rootView = backButton;
        viewCache.primaryLabel = viewGroup2.findViewById(IdRes.txt_EditID);
        viewCache.secondaryLabel = viewGroup2.findViewById(IdRes.txt_EditPwd);
        viewCache.primaryButton = viewGroup2.findViewById(IdRes.btn_Login);
        viewCache.secondaryButton = viewGroup2.findViewById(IdRes.btn_OpenAccount);
        viewCache.hintLabel = viewGroup2.findViewById(IdRes.btn_ResetPwd);
        viewCache.footerLabel = viewGroup2.findViewById(IdRes.btn_Disclaimer);
        viewCache.infoLabel = viewGroup2.findViewById(IdRes.btn_Contact);
        viewCache.firstButton = viewGroup2.findViewById(IdRes.btn_RegToken);
        viewCache.thirdButton = viewGroup2.findViewById(IdRes.btn_Biometric);
        viewCache.titleText = viewGroup2.findViewById(IdRes.txt_Title);
        viewCache.subtitleText = viewGroup2.findViewById(IdRes.lbl_Biometric);
        viewCache.iconImage = viewGroup2.findViewById(IdRes.img_Biometric);
        viewCache.footerView = viewGroup2.findViewById(IdRes.viewSep);
        viewCache.contentView = viewGroup2.findViewById(IdRes.imgTitleTop);
        viewCache.headerView = viewGroup2.findViewById(IdRes.imgView_imgSep);
        viewCache.bottomView = viewGroup2.findViewById(IdRes.viewTitle);
        return viewGroup2;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onPageOpened(PageId pageId, PageMode pageMode, String str) {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }

    /**
     * Drops the callback references the child pages hold to this screen and clears the fields,
     * doing so for each page only if it exists.
     */
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        WorkspaceFragment workspaceFragment = this.accountSelector;
        if (workspaceFragment != null) {
            workspaceFragment.callback = null;
            this.accountSelector = null;
        }
        OtpFragment otpFragment = this.authFragment;
        if (otpFragment != null) {
            otpFragment.callback = null;
            otpFragment.listener = null;
            this.authFragment = null;
        }
        WorkspaceFragment workspaceFragment2 = this.passwordFragment;
        if (workspaceFragment2 != null) {
            workspaceFragment2.callback = null;
            this.passwordFragment = null;
        }
    }

    @Override
    public final void setBusy(boolean z) {
    }

    @Override
    public final void onModuleSelected(ModuleId moduleId, BaseRecord baseRecord) {
    }

    /**
     * Biometric login path, taken when the current user ID is non-empty, the variant has a login,
     * and the current ID equals the saved one. It then starts the biometric flow with true and
     * logs in with the saved ID and password and no token. Otherwise it shows the not-registered
     * message. The Boolean from hasStockOptsLogin or hasFuturesLogin is unboxed, so it must not be
     * null.
     */
    @Override
    public final void onCancelled() {
        boolean stockOptions = this.isStockOptions.booleanValue();
        MarketState marketState = this.themeStore;
        Boolean hasNames = stockOptions ? marketState.hasStockOptsLogin() : marketState.hasFuturesLogin();
        String str2 = this.isStockOptions.booleanValue() ? marketState.g2sofUserId : marketState.g2ffUserId;
        String str3 = this.isStockOptions.booleanValue() ? marketState.savedG2sofUserId : marketState.savedG2ffUserId;
        String str4 = this.isStockOptions.booleanValue() ? marketState.g2sofPassword : marketState.g2ffPassword;
        if (!TextUtils.isEmpty(str2) && hasNames && str2.equals(str3)) {
            startBiometricFlow(true);
            sendLogin(str3, str4, null, false, false, false, false);
        } else {
            DialogHelper.showNonEmptyMessage(AppHelper.getStringRes(StringRes.LBL_BIOMETRIC_NOT_REG));
        }
    }

    /**
     * Called with a child page. The account browser just closes. The OTP page also clears
     * sessionToken. The password page also logs out the variant's connection when its status is
     * ForceChgPW. Any other page returns without closing the overlay.
     */
    @Override
    public final void setWorkspace(WorkspaceFragment workspaceFragment) {
        if (workspaceFragment != this.accountSelector) {
            if (workspaceFragment == this.authFragment) {
                this.sessionToken = null;
            } else {
                if (workspaceFragment != this.passwordFragment) {
                    return;
                }
                boolean stockOptions = this.isStockOptions.booleanValue();
                ConnectionState forceChangePassword = ConnectionState.ForceChgPW;
                MarketState marketState = this.themeStore;
                if (stockOptions) {
                    if (marketState.g2sofConnStatus == forceChangePassword) {
                        app.lifecycleHelper.logoutG2SOF(false);
                    }
                } else if (marketState.g2ffConnStatus == forceChangePassword) {
                    app.lifecycleHelper.logoutG2FF(false);
                }
            }
        }
        closeOverlay();
    }

    @Override
    public final void onDateChanged(Date date, boolean z) {
    }

    /**
     * Ignores changes from anything but MarketState. Only ordinals 26 and 27 (which read the g2ff
     * and g2sof connection status), 32 and 33 (launchLogin) and 107 (refreshBiometricState) act.
     * All others, including the listed 28 to 104, return.
     */
    @Override
    public final void onDataChanged(ObserverRegistry observerRegistry, OrderField orderField) {
        // The base handler runs first, even for fields ignored below.
        super.onDataChanged(observerRegistry, orderField);
        if (observerRegistry == null || !(observerRegistry instanceof MarketState)) {
            return;
        }
        MarketState marketState = (MarketState) observerRegistry;
        switch (orderField.ordinal()) {
            case 26:
                handleLoginState(marketState.g2ffConnStatus);
                return;
            case 27:
                handleLoginState(marketState.g2sofConnStatus);
                return;
            case 28:
            case 29:
            case 30:
            case 31:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            default:
                return;
            case 32:
            case 33:
                launchLogin();
                return;
            case 107:
                refreshBiometricState();
                return;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Wires click listeners with fixed mode codes: ActionClickListener 0 on back, 1 on biometric,
     * 2 on login and 3 on open account. The remaining buttons go to separate handler classes.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewCache viewCache = this.views;
        CustImageButton custImageButton = (CustImageButton) viewCache.rootView;
        if (custImageButton != null) {
            custImageButton.setOnClickListener(new ActionClickListener(this, 0));
        }
        View button = viewCache.primaryButton;
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, 2));
        }
        View button2 = viewCache.secondaryButton;
        if (button2 != null) {
            button2.setOnClickListener(new ActionClickListener(this, 3));
        }
        Button button3 = (Button) viewCache.hintLabel;
        if (button3 != null) {
            button3.setOnClickListener(new app.equity2.ClickHandler(this, 2));
        }
        Button button4 = (Button) viewCache.footerLabel;
        if (button4 != null) {
            button4.setOnClickListener(new ClickHandler(this, 4));
        }
        Button button5 = (Button) viewCache.infoLabel;
        if (button5 != null) {
            button5.setOnClickListener(new ViewClickListener(3, this));
        }
        Button button6 = (Button) viewCache.firstButton;
        if (button6 != null) {
            button6.setOnClickListener(new DispatchClickListener(3, this));
        }
        View button7 = viewCache.thirdButton;
        if (button7 != null) {
            button7.setOnClickListener(new ActionClickListener(this, 1));
        }
        // Each child page is built only while still null, so a recreated view reuses the existing
        // pages.
        if (this.accountSelector == null) {
            BrowserFragment browserFragment = new BrowserFragment();
            this.accountSelector = browserFragment;
            browserFragment.callback = this;
        }
        if (this.authFragment == null) {
            OtpFragment otpFragment = new OtpFragment();
            this.authFragment = otpFragment;
            // The OTP page is marked as derivatives and given the current variant before
            // resetWatchedIds runs. Both its callback and its listener then point here.
            boolean stockOptions = this.isStockOptions.booleanValue();
            otpFragment.isDerivatives = true;
            otpFragment.isStockOptions = stockOptions;
            otpFragment.resetWatchedIds();
            OtpFragment otpFragment2 = this.authFragment;
            otpFragment2.callback = this;
            otpFragment2.listener = this;
        }
        if (this.passwordFragment == null) {
            // Created through displayHelper with the page mode matching the variant, then cast to
            // ChangePasswordScreen, so createPage must return that type for this id.
            this.passwordFragment = (ChangePasswordScreen) app.displayHelper.createPage(PageId.ChangePassword, this.isStockOptions.booleanValue() ? PageMode.StockOpts : PageMode.Futures, true);
            this.passwordFragment.callback = this;
        }
    }

    @Override
    public final void onRefresh() {
    }

    /**
     * Every resume refreshes biometric visibility and URLs and applies the current connection
     * status. The remaining steps run only while finishing is false: clear the token, start the
     * biometric flow, and register for the variant's connection and config status and
     * IsNeedBiometric. Finishing is then set, so later resumes skip those steps.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshBiometricState();
        launchLogin();
        boolean z = this.finishing;
        MarketState marketState = this.themeStore;
        handleLoginState(this.isStockOptions.booleanValue() ? marketState.g2sofConnStatus : marketState.g2ffConnStatus);
        if (z) {
            return;
        }
        this.sessionToken = null;
        // The flag is true when biometrics are not needed or the trade connection waits for OTP.
        // For example, needBiometric true with tradeConnStatus WaitOTP gives true, and with any
        // other status gives false.
        startBiometricFlow(!marketState.needBiometric || marketState.tradeConnStatus == ConnectionState.WaitOTP);
        marketState.addObserver(this, this.isStockOptions.booleanValue() ? OrderField.G2SOFConnStatus : OrderField.G2FFConnStatus);
        marketState.addObserver(this, this.isStockOptions.booleanValue() ? OrderField.CfgG2SOFStatus : OrderField.CfgG2FFStatus);
        marketState.addObserver(this, OrderField.IsNeedBiometric);
        this.finishing = true;
    }

    /**
     * Removes the three observers onResume adds, but only while finishing is false. Once onResume
     * or status ordinal 7 has set it, this pause leaves them registered.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (this.finishing) {
            return;
        }
        OrderField connStatusField = this.isStockOptions.booleanValue() ? OrderField.G2SOFConnStatus : OrderField.G2FFConnStatus;
        MarketState marketState = this.themeStore;
        marketState.removeObserver(this, connStatusField);
        marketState.removeObserver(this, this.isStockOptions.booleanValue() ? OrderField.CfgG2SOFStatus : OrderField.CfgG2FFStatus);
        marketState.removeObserver(this, OrderField.IsNeedBiometric);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }
}
