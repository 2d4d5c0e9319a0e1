/*
 * Base login screen fragment that handles lifecycle wiring, settings observation, popovers,
 * full-screen overlays, keyboard focus chaining, biometric prompts and login request dispatch.
 * onAttach caches the activity, application, web view, shared popover and the parent fragment
 * manager that later code needs, so most methods assume the fragment is attached. onResume pushes
 * the current language and theme to empty hook methods and, unless finishing, registers for
 * language and theme changes and as a root-activity listener; onPause undoes exactly that. UI work
 * is posted to the UI thread as small Runnable tasks that read this screen's public fields, and
 * login requests and session events go out through the ScreenListener.
 */
package app.ui5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.DataObserver;
import app.base.EditTextCallback;
import app.base.EmptyFragment;
import app.base.ObserverRegistry;
import app.cache.MultiListener;
import app.changepassword.ChangePasswordFragment;
import app.changepassword.ForgotPasswordFragment;
import app.changepassword.OtpFragment;
import app.changepassword.ResultListener;
import app.config2.DialogHelper;
import app.config2.UrlBuilder;
import app.lang.Language;
import app.login.LoginDialog;
import app.message2.IconInfo;
import app.message2.LoginParams;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.popover.Gravity2;
import app.popover.PopoverFragment;
import app.popover.PositionListener;
import app.res.AnimationResources;
import app.res.BaseApplication;
import app.res.IdRes;
import app.res.StringRes;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.ui4.WebPageView;
import app.util.AppHelper;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import com.taltelin.mobilecore.uicomponent.UCUpdatingView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseLoginScreen
        extends EmptyFragment
        implements DataObserver, ResultListener, PositionListener, EditTextCallback
{
    /**
     * LabelOverlayTask casts this object's target to a ViewGroup and uses it as the container the
     * progress cover is added to.
     */
    public final MultiListener entryCache = new MultiListener(8);
    /**
     * Set in onAttach and null before then, so hideKeyboard, showBiometricPrompt, the overlay
     * methods, onPause and onResume need the fragment attached.
     */
    public BaseApplication app = null;
    public final AppSettings settings = AppSettings.getInstance();
    public final MarketState themeStore = MarketState.getInstance();
    public final MarketDataStore profileStore = MarketDataStore.getInstance();
    public final TradingDataCache sessionStore = TradingDataCache.getInstance();
    public final UrlBuilder cacheManager = UrlBuilder.getInstance();
    /**
     * Built lazily by the first showBiometricPrompt call and reused afterwards; finalize cancels
     * any running authentication and clears it.
     */
    public BiometricPrompt biometricPrompt = null;
    /**
     * Ordered input fields that onEditTextFocus walks through; the list is untyped, and its
     * elements are cast to CustEditText.
     */
    public final ArrayList focusFields = new ArrayList();
    public Activity activity;
    /**
     * Parent fragment manager set in onAttach; the show tasks do nothing while it is null.
     */
    public FragmentManager hostView = null;
    public RootBaseActivity host = null;
    /**
     * Created once in onAttach with this screen as its position listener; one instance is shared
     * by the change-password, forgot-password, OTP and web popovers.
     */
    public PopoverFragment popover;
    public ChangePasswordFragment changePasswordFragment;
    public ForgotPasswordFragment loginForm;
    public OtpFragment loginFragment;

    /**
     * Created in onCreate; LabelOverlayTask attaches and detaches it inside the entryCache
     * container.
     */
    public UCUpdatingView progressView = null;
    public ScreenListener listener = null;

    /**
     * Non-null while an overlay is open; openOverlay refuses a second page until closeOverlay
     * clears it.
     */
    public Fragment overlayPage = null;
    /**
     * Holds the last password value passed to onResult, which is null when the OTP popover was
     * dismissed.
     */
    public String errorText;
    public WebPageView webView;
    public LoginDialog loginDialog;

    /**
     * When true, onResume and onPause skip observer and root-activity listener registration, so
     * the two stay balanced.
     */
    public boolean finishing = false;

    /**
     * Must observe the same fields removeSettingsObservers removes, so onResume and onPause stay paired.
     */
    public void addSettingsObservers()
    {
        OrderField[] observedFields = new OrderField[] { OrderField.CurrLang, OrderField.CurrTheme };
        for (OrderField field : observedFields)
        {
            settings.addObserver(this, field);
        }
    }

    /**
     * Empty hook; onResume calls it with the current theme, not a locale.
     */
    public void onLocaleChanged(ThemeColor newColor)
    {

    }

    /**
     * Dismisses the login dialog first if it is showing, then the shared popover unless it must
     * stay: it stays when anchored to the change-password page with keepKeyboard set, or when
     * hideLoginFirst is true and it is anchored to the OTP page. Example: with hideLoginFirst true
     * and the popover anchored to loginFragment, forLogin is true and the popover stays open.
     */
    public void dismissPopover(boolean hideLoginFirst)
    {
        DialogFragment fragment = loginDialog;
        if (fragment != null)
        {
            Dialog dialog = fragment.getDialog();
            if (dialog != null && dialog.isShowing())
            {
                LoginDialog f = loginDialog;
                // The dialog's showing flag is cleared before the dialog is dismissed, and the
                // dialog is then fetched again from the fragment.
                f.showing = false;
                dialog = f.getDialog();
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }
        }

        fragment = popover;
        if (fragment != null)
        {
            Dialog dialog1 = fragment.getDialog();
            if (dialog1 != null && dialog1.isShowing())
            {
                boolean forPwd = false, forLogin = false;

                if (changePasswordFragment != null)
                {
                    forPwd = (popover.anchorFragment == changePasswordFragment && changePasswordFragment.keepKeyboard == true);
                }

                if (hideLoginFirst)
                {
                    forLogin = (popover.anchorFragment == loginFragment);
                }

                if ((!forLogin) && (!forPwd))
                {
                    PopoverFragment subject = popover;
                    // dismiss is called only when it is added.
                    if (subject.isAdded())
                    {
                        subject.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null view, and hides the soft keyboard only while the input method
     * reports it is accepting text.
     */
    public void hideKeyboard(View view)
    {
        if (view == null)
        {
            return;
        }

        InputMethodManager imm = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean accepting = imm.isAcceptingText();
        if (accepting)
        {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns without prompting unless AppSettings reports biometric support. The prompt and its
     * single-thread executor are created only on the first call, so the AuthErrorCallback results
     * arrive on that worker thread and not on the main thread. The argument becomes the prompt
     * title, the subtitle is always empty, and null becomes an empty title.
     */
    public void showBiometricPrompt(String subtitle)
    {
        if (!settings.isBiometricSupported)
        {
            return;
        }

        if (biometricPrompt == null)
        {
            ExecutorService pool = Executors.newSingleThreadExecutor();
            AuthErrorCallback authCallback = new AuthErrorCallback(this);
            biometricPrompt = new BiometricPrompt(app.rootActivity, pool, authCallback);
        }

        if (subtitle == null)
        {
            subtitle = "";
        }

        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle(subtitle);
        builder.setSubtitle("");
        builder.setNegativeButtonText(AppHelper.getStringRes(StringRes.BTN_CANCEL));

        BiometricPrompt.PromptInfo info = builder.build();
        if (biometricPrompt != null)
        {
            biometricPrompt.authenticate(info);
        }
    }

    /**
     * Opens the change-password page once and keeps it for reuse. When orientation is 3 the
     * popover takes 80% of the screen width and 60% of the height, for example 1000x800 gives
     * 800x480; otherwise it is a fixed 640x440. ChangePasswordShowTask then shows it on the UI
     * thread only if the popover is not already added.
     */
    public void showChangePasswordDialog()
    {
        if (changePasswordFragment == null)
        {
            if (changePasswordFragment == null)
            {
                changePasswordFragment = (ChangePasswordFragment)app.displayHelper.openPage(PageId.ChangePassword, PageMode.ForceChgPW, true);
                // The opened page is given a back-reference to this screen.
                changePasswordFragment.hostScreen = this;
            }
        }

        AppSettings appModel = settings;
        boolean bigUI = (appModel.orientation == 3);

        int pwdWidth = bigUI ? ((int) (appModel.screenWidth * 0.8)) : 640;
        int pwdHeight = bigUI ? ((int) (appModel.screenHeight * 0.6)) : 440;

        AppHelper.runOnUiThread(new ChangePasswordShowTask(this, pwdWidth, pwdHeight), activity);
    }

    /**
     * Does nothing without an open overlay or a root activity. It replaces the overlay pane with a
     * blank fragment so that the slide-out animation plays, then hides the progress cover and
     * clears overlayPage so that openOverlay works again.
     */
    public void closeOverlay()
    {
        if (overlayPage == null)
        {
            return;
        }
        RootBaseActivity activity = app.rootActivity;
        if (activity == null)
        {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();

        FragmentTransaction fragmentTran = fm.beginTransaction();
        final int paneId = IdRes.frame_Overlay;

        // Set custom animation
        fragmentTran.setCustomAnimations(AnimationResources.slide_in_left, AnimationResources.slide_out_right);

        // We will create a blank fragment view, so that we can use animation specified above.
        Fragment emptyFragment = new Fragment();
        fragmentTran.replace(paneId, emptyFragment);
        fragmentTran.addToBackStack(null);
        fragmentTran.commit();
        setProgressVisible(null, false);
        overlayPage = null;
    }

    /**
     * Ignores a null page or a request while an overlay is already open. The progress cover is
     * hidden before the root-activity check, so it is hidden even when the method then returns
     * early.
     */
    public void openOverlay(Fragment toDisplay)
    {
        if (toDisplay == null || overlayPage != null)
        {
            return;
        }
        setProgressVisible(null, false);
        RootBaseActivity activity = app.rootActivity;
        if (activity == null)
        {
            return;
        }

        final int paneId = IdRes.frame_Overlay;
        FrameLayout layout = activity.findViewById(paneId);
        if (layout != null)
        {
            layout.setVisibility(View.VISIBLE);  // required for the overlay to be displayed
        }

        // The page is recorded before the transaction commits, so a repeated call in between is
        // refused.
        overlayPage = toDisplay;

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTran = fm.beginTransaction();
        // Set custom animation
        fragmentTran.setCustomAnimations(AnimationResources.slide_in_right, AnimationResources.slide_out_left);

        fragmentTran.replace(paneId, overlayPage);
        fragmentTran.addToBackStack(null);
        fragmentTran.commit();
    }

    /**
     * Reacts only to this screen's own popover. When the popover is anchored to the
     * change-password page, the listener is told that the password dialog is no longer shown. When
     * it is anchored to the OTP page, onResult is called with a null password, which in turn
     * reports onSessionExpired to the listener.
     */
    @Override
    public void onPositionChanged(PopoverFragment popover)
    {
        if (popover == null || popover != this.popover)
        {
            return;
        }

        Fragment fragment = popover.anchorFragment;
        if (fragment == null)
        {
            return;
        }
        if (fragment == changePasswordFragment)
        {
            if (listener != null)
            {
                listener.setPasswordDialogShown(false);
            }
        }
        else if (fragment == loginFragment)
        {
            onResult(loginFragment, null, false);
        }
    }

    /**
     * Empty hook.
     */
    public void onReloadRequested()
    {

    }

    public void removeSettingsObservers()
    {
        OrderField[] observedFields = new OrderField[]
            { OrderField.CurrLang, OrderField.CurrTheme };
        for (OrderField field : observedFields)
        {
            settings.removeObserver(this, field);
        }
    }

    /**
     * The setup below runs only for an Activity context, and leaves activity, app and hostView
     * unset otherwise. The web view and the popover are created once and survive later attaches.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof Activity)
        {
            activity = (Activity) context;
            Resources res = activity.getResources();
            DisplayMetrics settingsDisplayMetrics = AppSettings.getInstance().displayMetrics;
            // Applies the app's stored display metrics to the activity's resources. onStart repeats
            // this.
            res.getDisplayMetrics().setTo(settingsDisplayMetrics);

            if (webView == null && activity != null)
            {
                webView = new WebPageView(activity);
            }

            if (popover == null)
            {
                popover = new PopoverFragment();
                popover.listener = this;
            }
            hostView = getParentFragmentManager(); // the manager the popover's pages (change password, OTP, agreement) are shown with

            app = (BaseApplication) activity.getApplicationContext();
            RootBaseActivity rootActivity = app.rootActivity;
            // host stays null when layoutType is 2.
            if (settings.layoutType != 2)
            {
                host = rootActivity;
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        setProgressVisible(null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (progressView == null)
        {
            // This uses the activity stored by onAttach, which runs before onCreate.
            progressView = new UCUpdatingView(activity);
        }
    }

    /**
     * Final so that every screen builds its view through the two-argument version, which drops the
     * saved state; the base version returns null, which gives the fragment no view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return onCreateView(inflater, container);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // hide the progress view
        setProgressVisible(null, false);
    }

    /**
     * When the object is collected, this detaches the OTP page's listener and cancels any pending
     * biometric authentication, so that no callback reaches a dead screen.
     */
    @Override
    public void finalize() throws Throwable
    {
        super.finalize();

        if (loginFragment != null)
        {
            loginFragment.listener = null;
            loginFragment = null;
        }

        if (biometricPrompt != null)
        {
            biometricPrompt.cancelAuthentication();
            biometricPrompt = null;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Nothing is unregistered while finishing, matching onResume, which registers nothing then.
        if (finishing)
        {
            return;
        }

        // Unregisters the same two settings fields that addSettingsObservers registered, then
        // removes this screen as a listener of the root activity.
        removeSettingsObservers();
        RootBaseActivity activity = app.rootActivity;
        if (activity != null)
        {
            activity.removeListener(this);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppSettings appModel = settings;
        Language newLang = appModel.language;
        ThemeColor theme = appModel.theme;
        // Current language and theme are pushed to the hooks on every resume, finishing too, so a
        // view made again (the page shown a second time) and the screen reflect the settings.
        onNetworkStateChanged(newLang);
        onLocaleChanged(theme);
        if (finishing)
        {
            return;
        }

        addSettingsObservers();
        RootBaseActivity activity = app.rootActivity;
        if (activity != null)
        {
            activity.addListener(this);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The stored display metrics are applied again on every start, as well as once in
        // onAttach.
        getContext().getResources().getDisplayMetrics().setTo(AppSettings.getInstance().displayMetrics);
    }

    /**
     * Stores the password in errorText. A null password means the OTP step ended without a result,
     * and the listener is told that the session expired; the result and cancelled arguments are
     * not consulted.
     */
    @Override
    public void onResult(OtpFragment result, String password, Boolean cancelled)
    {
        errorText = password;
        if (password == null)
        {
            if (listener != null)
            {
                listener.onSessionExpired();
            }
        }
    }

    /**
     * Empty hook. AuthErrorCallback calls it with a biometric error message as the first argument
     * and the numeric error code, formatted as a decimal string, as the second.
     */
    public void onCredentialsSubmitted(String newPassword, String expiryDate)
    {

    }

    /**
     * Only notifications from AppSettings are handled. The field is matched by its enum ordinal,
     * so reordering OrderField changes which task runs: ordinal 4 posts a BindingTask and ordinal
     * 5 a TransitionTask to the UI thread, and any other ordinal is ignored.
     */
    @Override
    public void onDataChanged(ObserverRegistry sender, OrderField field)
    {
        if (sender instanceof AppSettings)
        {
            AppSettings appModel = (AppSettings) sender;
            switch (field.ordinal())
            {
                case 4:
                    AppHelper.runOnUiThread(new androidx.biometric.BindingTask(this, appModel, 5), activity);
                    break;
                case 5:
                    AppHelper.runOnUiThread(new TransitionTask(this, appModel, 1), activity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empty hook; onResume calls it with the current language.
     */
    public void onNetworkStateChanged(Language prevLang)
    {

    }

    @Override
    public void onEditTextShown(CustEditText txtBox)
    {

    }

    /**
     * Hides the soft keyboard from the hidden field's window, but only when the input method is
     * accepting text.
     */
    @Override
    public void onEditTextHidden(CustEditText txtBox)
    {
        if (txtBox == null)
        {
            return;
        }

        InputMethodManager imm = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean accepting = imm.isAcceptingText();
        if (accepting)
        {
            imm.hideSoftInputFromWindow(txtBox.getWindowToken(), 0);
        }
    }

    /**
     * Moves input to the next field in focusFields. Example with three fields: the field at index
     * 1 gives next 2, and the keyboard opens on that field; the field at index 2 gives next 3,
     * which equals the size, so onLastFieldDone runs. A field that is not in the list gives index
     * -1 and also runs onLastFieldDone.
     */
    @Override
    public void onEditTextFocus(CustEditText txtBox)
    {
        if (txtBox == null || focusFields.size() == 0)
        {
            return;
        }

        int index = focusFields.indexOf(txtBox);
        int next = 1 + index;

        if (index < 0 || next == focusFields.size())
        {
            onLastFieldDone(txtBox);
        }
        else
        {
            CustEditText edit = (CustEditText)focusFields.get(next);
            edit.showKeyboard();
        }

        // In either branch, the keyboard is then hidden from txtBox's window if the input method
        // is accepting text.
        InputMethodManager imm = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean accepting = imm.isAcceptingText();
        if (accepting)
        {
            imm.hideSoftInputFromWindow(txtBox.getWindowToken(), 0);
        }
    }

    /**
     * The keyboard is shown before the text is emptied.
     */
    @Override
    public void onTextCleared(CustEditText txtBox)
    {
        if (txtBox == null)
        {
            return;
        }

        txtBox.showKeyboard();
        txtBox.setText("");
    }

    public void onLastFieldDone(View sender)
    {

    }

    @Override
    public void onTextSet(CustEditText txtBox, String text) { }

    /**
     * An empty login or password shows the missing-login message and returns false, and nothing is
     * sent. Otherwise the flags go into LoginParams in this order: registerMe to rememberId,
     * autoLogin to useBiometric, newUser to autoLogin, isUsingPin to isNewUser. It returns true
     * even when no listener is set.
     */
    public boolean sendLoginRequest(String login, String password, String token,
                                    boolean registerMe, boolean autoLogin, boolean newUser, boolean isUsingPin, String aesHashed)
    {
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(password))
        {
            DialogHelper.showMessage("", AppHelper.getStringRes(StringRes.MSG_LOGIN_MISSING));
            return false;
        }

        LoginParams params = new LoginParams(login);
        params.password = password;
        params.token = token;
        params.rememberId = registerMe;
        params.useBiometric = autoLogin;
        params.autoLogin = newUser;
        params.isNewUser = isUsingPin;
        // A null or empty aesHashed is sent as an empty string.
        params.extra = TextUtils.isEmpty(aesHashed) ? "" : aesHashed;

        if (listener != null)
        {
            listener.sendRequest(this, params);
        }

        return true;
    }

    /**
     * Arguments are forwarded by position: biometric becomes rememberId, autoLogin becomes
     * useBiometric, isPin becomes autoLogin, isMobileActivation becomes isNewUser, and the extra
     * field is empty.
     */
    public void sendLogin(String login, String password, String token, boolean biometric, boolean autoLogin, boolean isPin, boolean isMobileActivation)
    {
        sendLoginRequest(login, password, token, biometric, autoLogin, isPin, isMobileActivation, null);
    }

    /**
     * Empty hook.
     */
    public void onErrorReceived(IconInfo error)
    {

    }

    /**
     * Empty hook; AuthErrorCallback calls it when biometric authentication succeeds.
     */
    public void onCancelled()
    {

    }

    /**
     * An empty url shows nothing. When orientation is 3 the popover is unanchored, has no
     * direction and takes 80% of each screen dimension; otherwise it opens to the left of the
     * anchor at 840x560. Each call replaces webView with a fresh page that loads the url before
     * PopoverShowTask shows it.
     */
    public void showPopover(String url, View anchor)
    {
        final Gravity2 popupDirection = Gravity2.Left;
        if (TextUtils.isEmpty(url))
        {
            return;
        }

        AppSettings appModel = settings;
        boolean bigUI = (appModel.orientation == 3);

        Gravity2 direction = bigUI ? Gravity2.None : popupDirection;
        int pwdWidth = bigUI ? ((int) (appModel.screenWidth * 0.8)) : (800 + 40);
        int pwdHeight = bigUI ? ((int) (appModel.screenHeight * 0.8)) : (520 + 40);
        View anchorView = bigUI ? null : anchor;

        if (activity == null)
        {
            return;
        }

        webView = new WebPageView(activity);
        webView.loadUrl(url);
        AppHelper.runOnUiThread(new PopoverShowTask(this, anchorView, pwdWidth, pwdHeight, direction, 0), activity);
    }

    /**
     * Posts the change to the UI thread; a null message shows an empty label.
     */
    public void setProgressVisible(String message, boolean isVisible)
    {
        AppHelper.runOnUiThread(new LabelOverlayTask(this, isVisible, message), activity);
    }
}
