/*
 * Change-password screen. onCreateView inflates the layout and stores its views in views.
 * onViewCreated then attaches click dispatchers and text watchers to those views, so it relies on
 * onCreateView having filled the slots first. onResume shows the user id chosen by subType and
 * empties the three password fields. Typing into the fields makes the watchers call
 * updateHints(false), which builds the hint texts and posts a PasswordHintUpdater to the UI
 * thread. onPriceUpdated handles server replies.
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
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.model2.PageId;
import app.model2.PageMode;
import app.protocol.ActionType;
import app.res.ClickDispatcher;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.MarketState;
import app.splash.ViewSlots;
import app.ui3.ViewClickDispatcher;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.base.TextChangeListener;
import app.message.MessageType;
import model.BaseRecord;
import model.ProductEntry;

public class ChangePasswordScreen extends WorkspaceFragment
{
    /**
     * A slot stays null when findViewById finds nothing, which is why onViewCreated checks each
     * slot before wiring it.
     */
    public final ViewSlots views = new ViewSlots(0);
    /**
     * updateHints reads these three values, not the live EditText text, to decide which fields are
     * flagged; it treats null the same as empty.
     */
    public String oldPwd = null;
    public String newPwd = null;
    public String confirmPwd = null;

    /**
     * onPriceUpdated compares this with the ordinal of the resolved ActionType, so the order in
     * which ActionType's constants are declared matters here.
     */
    private static final int MSG_CHANGE_PW_FAILED = 14;

    public static final int refreshTag = 0;

    public ChangePasswordScreen()
    {
        // The page id is set in the constructor, so it is already in place when the fragment's
        // lifecycle callbacks run.
        mainType = PageId.ChangePassword;
    }

    @Override
    public final void onPriceUpdated(BaseRecord record)
    {
        // The record must be a ProductEntry; any other BaseRecord throws ClassCastException here.
        ProductEntry quote = (ProductEntry) record;
        // A password-change message always counts as a login password change
        ActionType actionType = quote.messageType == MessageType.ChangePsw ? ActionType.ChangeLoginPW : quote.actionType;
        // Only replies whose resolved action has ordinal 14 are handled; any other reply leaves
        // the loading state as it is.
        if (actionType.ordinal() == MSG_CHANGE_PW_FAILED)
        {
            // On success attachListener runs; success or not, the loading indicator is then turned
            // off.
            if (quote.success)
            {
                View backButton = views.backButton;
                attachListener();
            }
            setLoading(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // With attachToRoot false, the inflated view is returned unattached; it is also kept as
        // contentView so onViewCreated can give it a click listener.
        final View view = inflater.inflate(LayoutRes.chg_pwd_view_ctrl, container, false);
        toolbarViews.contentView = (ViewGroup) view;

        views.backButton = (CustImageButton) view.findViewById(IdRes.btn_Back);
        views.loginIdLabel = (TextView) view.findViewById(IdRes.lbl_LoginID);
        views.remarkLabel = (TextView) view.findViewById(IdRes.lbl_Remark);
        views.currPwdEdit = (EditText) view.findViewById(IdRes.editPwdCurr);
        views.newPwdEdit = (EditText) view.findViewById(IdRes.editPwdNew);
        views.confirmPwdEdit = (EditText) view.findViewById(IdRes.editPwdConfirm);
        views.confirmButton = (Button) view.findViewById(IdRes.btn_Confirm);

        return view;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        MarketState connModel = connectionModel;
        String userId;
        // Futures shows g2ffUserId and StockOpts shows g2sofUserId; any other mode falls back to
        // loginId. subType must be non-null because equals is called on it.
        if (subType.equals(PageMode.Futures))
            userId = connModel.g2ffUserId;
        else if (subType.equals(PageMode.StockOpts))
            userId = connModel.g2sofUserId;
        else
            userId = connModel.loginId;
        // Each setText("") below fires the watchers attached in onViewCreated. The current and
        // confirm watchers call updateHints(false), so any red required flags are cleared when the
        // screen resumes.
        postTextLater((TextView) views.loginIdLabel, userId);

        ((EditText) views.confirmPwdEdit).setText("");
        ((EditText) views.newPwdEdit).setText("");
        ((EditText) views.currPwdEdit).setText("");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ((ViewGroup) toolbarViews.contentView).setOnClickListener(new ClickDispatcher(11, this));
        // The root view and the back button both get dispatcher code 11, and the confirm button
        // gets code 10.
        if (views.backButton != null)
            ((CustImageButton) views.backButton).setOnClickListener(new ViewClickDispatcher(11, this));
        if (views.confirmButton != null)
            ((Button) views.confirmButton).setOnClickListener(new ClickDispatcher2(10, this));
        // Every character typed in the current or confirm field calls updateHints(false), which
        // removes any required flags.
        if (views.currPwdEdit != null)
            ((EditText) views.currPwdEdit).addTextChangedListener(new CurrentPwdWatcher(this));
        if (views.newPwdEdit != null)
            ((EditText) views.newPwdEdit).addTextChangedListener(new TextChangeListener(2, this));
        if (views.confirmPwdEdit != null)
            ((EditText) views.confirmPwdEdit).addTextChangedListener(new ModeTextWatcher(this, 0));
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    /**
     * Works from oldPwd, newPwd and confirmPwd, not from the live EditText contents. With
     * showRequired false no field is flagged. With true, a field is flagged when TextUtils.isEmpty on its
     * stored value is true.
     */
    public final void updateHints(boolean showRequired)
    {
        int normalBackground = DrawableRes.bg_edit_round;
        int errorBackground = DrawableRes.bg_edit_round_red;
        int hintColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL_SUB);
        // Example: with showRequired true and oldPwd "", currMissing is true, so the current field
        // gets the LBL_REQUIRED hint and errorBackground.
        boolean currMissing = showRequired && TextUtils.isEmpty(oldPwd);
        boolean newMissing = showRequired && TextUtils.isEmpty(newPwd);
        boolean confirmMissing = showRequired && TextUtils.isEmpty((confirmPwd));
        String currHint = AppHelper.getStringRes(((currMissing) ? StringRes.LBL_REQUIRED : StringRes.LBL_OLD_PW));
        String newHint = AppHelper.getStringRes(((newMissing) ? StringRes.LBL_REQUIRED : StringRes.LBL_NEW_PW));
        String confirmHint = AppHelper.getStringRes(((confirmMissing) ? StringRes.LBL_REQUIRED : StringRes.LBL_CONFIRM_PW));
        // All values are computed here and captured in the Runnable; only the view changes run
        // through runOnUiThread.
        AppHelper.runOnUiThread(new PasswordHintUpdater(this, currMissing, hintColor, errorBackground, normalBackground, currHint, newMissing, newHint, confirmMissing, confirmHint));
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }
}
