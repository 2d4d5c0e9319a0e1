/*
 * Runs the forgot-password page. onCreateView inflates the layout and keeps the root and widgets
 * in toolbarViews and views, and onViewCreated attaches click listeners and text watchers to them.
 * onLanguageChanged and onLayoutModeChanged apply strings and theme colors to whichever widgets
 * were found. onResume clears loginId, email and hkId and posts a refresh task to the UI thread.
 * onPriceUpdated handles a single message kind. refreshFieldStates builds hints from the three
 * values and passes them to HintStyleUpdater on the UI thread.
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
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.cache.ClickRouter;
import app.lang.Language;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.ClickDispatcher;
import app.resources.NotifyAdapterTask;
import app.resources.SettingsClickListener;
import app.resources.UiTaskRunner;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import model.BaseRecord;
import model.ProductEntry;

/**
 * The lifecycle overrides are final, so no subclass can change them. Most of them only call super.
 */
public class ForgotPwdFragment extends WorkspaceFragment {

    public static final int INITIAL_STATE = 0;

    /**
     * Holds the widget references found in onCreateView. Every later use checks for null, because
     * findViewById returns null when the layout lacks an id.
     */
    public final LoginViewHolder views = new LoginViewHolder(0);

    /**
     * These three values are null until set and are cleared on every onResume, so a reopened page starts
     * empty.
     */
    public String loginId = null;
    public String email = null;
    public String hkId = null;

    public ForgotPwdFragment() {
        super();

        // Set in the constructor, so the page id is already fixed before any lifecycle callback
        // runs.
        mainType = PageId.ForgotPassword;
    }

    @Override
    public final void onLanguageChanged(Language lastLanguage) {
        // The title is updated first, then the two labels. The null checks let this run before
        // onCreateView has stored the widgets.
        updateTitle();

        if(views.titleLabel != null)
            views.titleLabel.setText(AppHelper.getStringRes(StringRes.TT_FORGOT_PW));

        if(views.registerButton != null)
            views.registerButton.setText(AppHelper.getStringRes(StringRes.LBL_FORGOT_PW_REMARK));
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor lastTheme) {
        // The base class applies its theme first; the lines below only recolor this page's
        // widgets.
        super.onLayoutModeChanged(lastTheme);

        if(toolbarViews.contentView != null)
            ((ViewGroup) toolbarViews.contentView).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));

        if(views.titleImage != null)
            views.titleImage.setImageResource(
                    AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP)
            );

        if(views.separator != null)
            views.separator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));

        // The cast holds because onCreateView stores an ImageView from imgView_imgSep in titleBar.
        if(views.titleBar != null)
            ((ImageView) views.titleBar).setImageResource(
                    AppHelper.getThemeResource(ColorRes2.IMG_BG_SEP_HEAD)
            );

        if(views.titleLabel != null)
            views.titleLabel.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater ,ViewGroup container) {
        // With attachToRoot false, the container only supplies layout parameters. The fragment
        // system adds the returned view to the hierarchy itself.
        ViewGroup layView = (ViewGroup) inflater.inflate(LayoutRes.forgot_pwd_view_ctrl, container, false);
        // applyTheme and onViewCreated read the root through toolbarViews. onViewCreated casts it without a null check,
        // so onCreateView must run first.
        toolbarViews.contentView = layView;

        CustImageButton backButton = (CustImageButton) layView.findViewById(IdRes.btn_Back);
        views.backButton = backButton;

        views.titleLabel = (TextView) layView.findViewById(IdRes.lbl_Title);

        views.titleImage = (ImageView) layView.findViewById(IdRes.imgTitleTop);
        views.separator = layView.findViewById(IdRes.viewSep);
        views.titleBar = (ImageView) layView.findViewById(IdRes.imgView_imgSep);
        // Despite its name, registerButton holds the remark TextView. onLanguageChanged sets its
        // text to the remark string.
        views.registerButton = (TextView) layView.findViewById(IdRes.lbl_Remark);

        // The listeners in onViewCreated depend on this pairing: passwordField holds edit_Email,
        // biometricLabel holds edit_SSID and biometricIcon holds btn_Confirm.
        views.userIdField = (EditText) layView.findViewById(IdRes.edit_LoginID);
        views.passwordField = (EditText) layView.findViewById(IdRes.edit_Email);
        views.biometricLabel = (EditText) layView.findViewById(IdRes.edit_SSID);
        views.biometricIcon = (Button) layView.findViewById(IdRes.btn_Confirm);

        return layView;
    }

    @Override
    public final void onAttach(Context context) {super.onAttach(context);}
    @Override
    public final void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);}
    @Override
    public final void onDestroy() {super.onDestroy();}
    @Override
    public final void onDestroyView() {super.onDestroyView();}
    @Override
    public final void onDetach() {super.onDetach();}
    @Override
    public final void onPause() {super.onPause();}

    @Override
    public final void onResume() {
        super.onResume();

        loginId = null;
        email = null;
        hkId = null;

        // The refresh is posted through AppHelper.runOnUiThread rather than run inline, and it is
        // posted after the three values are cleared.
        NotifyAdapterTask refreshTask = new NotifyAdapterTask(15, this);
        AppHelper.runOnUiThread(refreshTask);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {super.onStop();}

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ViewGroup) toolbarViews.contentView).setOnClickListener(new ClickRouter(7, this));

        if(views.backButton != null)
            views.backButton.setOnClickListener(new ClickDispatcher(7, this));

        if(views.biometricIcon != null)
            ((Button) views.biometricIcon).setOnClickListener(new SettingsClickListener(8, this));

        // userIdField and passwordField each get their own LoginTextWatcher instance.
        // biometricLabel, which holds the SSID field, gets a VisibilityTextWatcher instead.
        if(views.userIdField != null)
            views.userIdField.addTextChangedListener(new LoginTextWatcher(this, 0));

        if(views.passwordField != null)
            views.passwordField.addTextChangedListener(new LoginTextWatcher(this, 0));

        if(views.biometricLabel != null)
            ((EditText) views.biometricLabel).addTextChangedListener(new VisibilityTextWatcher(this, 0));
    }


    @Override
    public final void onPriceUpdated(final BaseRecord record) {
        BaseRecord entry = record;
        // The record's quantity is mapped to an ordinal. Only the value 36 is handled, and any
        // other record leaves the loading state unchanged.
        int msgId = EnumInts.ordinal(entry.quantity);

        if(msgId == 36) {
            // Loading is cleared for this message whether or not it succeeded. The follow-up UI
            // task is posted only when entry.success is true.
            setLoading(false);

            if(entry.success) {
                AppHelper.runOnUiThread(new UiTaskRunner(15, this));
            }
        }
    }

    /** Marks empty mandatory fields with the warning hint and background when showPlaceHolder is set. */
    public final void refreshFieldStates(boolean showPlaceHolder) {
        // These are drawable ids: the normal rounded background and the red warning variant handed
        // to HintStyleUpdater.
        int bg_notfocus = DrawableRes.bg_edit_round;
        int bg_warning = DrawableRes.bg_edit_round_red;

        // The subdued text color is read once and passed to the UI task with the other values.
        int fg = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL_SUB);

        // A field is flagged only when showPlaceHolder is true and TextUtils.isEmpty holds for its value. With
        // showPlaceHolder false, every field gets its normal hint.
        boolean showLoginIdErr = showPlaceHolder && TextUtils.isEmpty(loginId);
        boolean showEmailErr = showPlaceHolder && TextUtils.isEmpty(email);
        boolean showHkidErr = showPlaceHolder && TextUtils.isEmpty(hkId);

        // Example: showPlaceHolder true, loginId "abc", email null and hkId "" give LBL_LOGIN_ID
        // for the login field and LBL_REQUIRED for the other two, because TextUtils.isEmpty is
        // true for both null and "".
        String loginIdHint = AppHelper.getStringRes(
                showLoginIdErr ? StringRes.LBL_REQUIRED : StringRes.LBL_LOGIN_ID);
        String emailHint = AppHelper.getStringRes(
                showEmailErr ? StringRes.LBL_REQUIRED : StringRes.LBL_EMAIL);
        String hkidHint = AppHelper.getStringRes(
                showHkidErr ? StringRes.LBL_REQUIRED : StringRes.LBL_HKID);

        // Flags and hint strings are worked out on the calling thread. All view changes then
        // happen in a single task on the UI thread.
        AppHelper.runOnUiThread(new HintStyleUpdater(this,
                showLoginIdErr, fg, bg_warning, bg_notfocus, loginIdHint,
                showEmailErr, emailHint,
                showHkidErr, hkidHint));
    }
}
