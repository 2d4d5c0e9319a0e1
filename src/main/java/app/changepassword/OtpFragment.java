/*
 * Drives a one-time-password entry page. It binds the layout's labels, code field and buttons,
 * keeps the typed code in password, and hands that code to listener, cast to ResultListener, when
 * a login is attempted with a non-empty code. While resumed, it observes marketState for four
 * OrderField values, and every MarketState change is routed through updateField, which rewrites
 * the request-time label, the request button caption and the hint text. onResume starts a Timer
 * that runs a TimerAction every second, and onPause cancels it and removes the observers, so the
 * two must stay paired. Most view changes are posted through AppHelper.runOnUiThread as small
 * Runnable tasks built with this fragment and an integer code.
 */
package app.changepassword;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import app.base.EmptyFragment;
import app.base.ObserverRegistry;
import app.base.EditTextCallback;
import app.chart3.ClickDispatcher;
import app.config2.UrlBuilder;
import app.lang.Language;
import app.listing.ViewClickDispatcher;
import app.login.ActionClickListener;
import app.login.NavigationClickListener;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.news.ClickHandler;
import app.popover.PopoverFragment;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.MarketState;
import app.splash.TimerAction;
import app.stock.DelayedUiUpdate;
import app.task.EnableControlRunnable;
import app.ui2.UiUpdateTask;
import app.ui4.WebPageView;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/*
 *
 * OTP login
 *
 */

public class OtpFragment extends WorkspaceFragment
            implements EditTextCallback
{
    /**
     * Passed to UiActionRunnable by resetOtp.
     */
    public static final int        INITIAL_STATE = 0;

    /**
     * helper is created lazily in onAttach, and activity2 is the attaching Activity that
     * runOnUiThread calls post to.
     */
    public WebPageView             helper;
    public PopoverFragment         sessionHolder;
    public Activity                activity2;

    /**
     * Cast to ResultListener whenever a result is delivered; while it is null, login and position
     * results are dropped.
     */
    public EmptyFragment           listener  = null;

    /**
     * Filled in onCreateView; a field stays null if the layout has no view with that id.
     */
    public final ForgotPasswordViews views   = new ForgotPasswordViews();

    /**
     * Non-null only between onResume and onPause, so at most one timer runs at a time.
     */
    public Timer                   timer     = null;
    /**
     * Mirrors the remark field through onTextSet and onTextCleared; an empty string means there is
     * nothing to submit.
     */
    public String                  password  = "";
    /**
     * Mapped through EnumInts.ordinal in updateLoginButton, where ordinals 1 and 2 select the
     * BTN_OK caption.
     */
    public int                     authType  = 1;
    /**
     * The single field currently highlighted by onEditTextShown, or null.
     */
    public CustEditText            highlightedField = null;

    /**
     * Kept final. updateField compares it with the record's request time and passes it to CompatUtils.setDateEndOfDay
     * when they differ, so it is never replaced.
     */
    public final Date              today           = CompatUtils.epochDate();
    /**
     * Start of the request cooldown in updateRequestButton; the epoch value means no request is
     * known, so elapsed time counts as zero.
     */
    public       Date              lastRequestDate = CompatUtils.epochDate();
    /**
     * Reset to FALSE on each resume and passed with the code to the listener.
     */
    public       Boolean           terminalFlag    = Boolean.FALSE;
    /** Set once the first layout pass is done. */
    public       boolean           ready           = false;
    /**
     * Child fragment manager captured at the end of onViewCreated.
     */
    public       FragmentManager   cancelHandler   = null;
    /** The page's buttons, gathered on resume. */
    public final ArrayList         pendingItems    = new ArrayList();

    /**
     * Reapplies the fixed captions, then rebuilds the confirm button caption and the hint in the
     * new language; submitButton receives the cancel caption here, while cancelButton's caption
     * comes from updateLoginButton.
     */
    @Override public final void onLanguageChanged(Language lang)
    {
        updateTitle();

        setTextResource(views.title, StringRes.TT_ONE_TIME_PW);
        setTextResource(views.subtitle, StringRes.LBL_REQUEST_TIME);
        setTextResource(views.submitButton, StringRes.BTN_CANCEL);
        updateField(OrderField.OTPMethod, marketState);
    }

    /**
     * Both colours go to each button in the same order, first and then second argument of
     * setTextColors.
     */
    @Override public final void onLayoutModeChanged(ThemeColor theme)
    {
        super.onLayoutModeChanged(theme);

        int idle = -7829368;
        int form = -12303292;
        // The null checks let a theme change arrive before onCreateView has bound the buttons.
        if(views.backButton != null) views.backButton.setTextColors(form,idle);
        if(views.confirmButton != null) views.confirmButton.setTextColors(form,idle);
    }

    /**
     * Focusing the remark field runs the login path with cancelButton as the source view; focusing
     * any other field goes to onEditTextShown(null), which only clears the current highlight and
     * resets the edit style.
     */
    @Override public final void onEditTextFocus(CustEditText editText)
    {
        if (editText == null)
            return;

        boolean isRemark = editText == views.remark;
        if (isRemark == false)
            this.onEditTextShown(null);
        else
            this.onLoginClicked(views.cancelButton);
    }

    @Override public final void onAttach(Context context)
    {
        super.onAttach(context);

        // A non-Activity context leaves activity2, helper and sessionHolder unset.
        if (context instanceof Activity == false)
            return;

        this.activity2 = (Activity) context;

        if (helper == null && activity2 != null)
        {
            helper = new WebPageView(activity2);
        }

        if (sessionHolder == null)
        {
            // Created once, with its listener pointed here, so its callbacks such as
            // onPositionChanged reach this fragment.
            sessionHolder = new PopoverFragment();
            sessionHolder.listener = OtpFragment.this;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // attachToRoot is false, because the container adds the view itself.
        View view = inflater.inflate(LayoutRes.onetimepassword_view_ctrl, container,false);

        view.findViewById(IdRes.view_sep1);
        view.findViewById(IdRes.view_sep2);
        // Views are looked up by id only; code later in this class null-checks most of them before
        // use.
        views.title       = (TextView)  view.findViewById(IdRes.lbl_Title);
        views.subtitle    = (TextView) view.findViewById(IdRes.lblCap_ReqTime);
        views.description = (TextView) view.findViewById(IdRes.lblVal_ReqTime);
        views.hint        = (TextView) view.findViewById(IdRes.lbl_remark);
        views.remark      = (CustEditText)  view.findViewById(IdRes.lbl_one_time_pw);
        views.cancelButton   = (CustButton)   view.findViewById(IdRes.btn_Login);
        views.submitButton   = (CustButton)   view.findViewById(IdRes.btn_Cancel);
        views.backButton  = (CustButton)  view.findViewById(IdRes.btn_Refresh);
        views.confirmButton = (CustButton) view.findViewById(IdRes.btn_Open);
        views.progressBar = (ProgressBar)  view.findViewById(IdRes.icon_loading);
        views.layout      = (RelativeLayout)  view.findViewById(IdRes.view_Skip_Authorization);
        views.icon        = (ImageView) view.findViewById(IdRes.img_skipAuthorization);

        TextView lblCap_skip = (TextView) view.findViewById(IdRes.lblCap_SkipAuth);
        views.actionButton = (CustButton) view.findViewById(IdRes.btn_Terms);


        return view;
    }

    /**
     * Posts the remark field restyle to the UI thread; warning true marks the field as needing
     * input.
     */
    public final void updateEditState(boolean warning)
    {
        EditTextStyleRunnable runnable = new EditTextStyleRunnable(views.remark, warning, StringRes.LBL_AUTH_CODE);
        AppHelper.runOnUiThread(runnable, activity2);
    }

    /**
     * Shows loading first. An empty code posts the warning style and turns loading off again,
     * while a non-empty code goes to the listener with terminalFlag. For example, with password
     * "", warning is true and success is false, so only setLoading(false) follows.
     */
    public final void onLoginClicked(View textBin)
    {
        setLoading(true);
        boolean warning = TextUtils.isEmpty(this.password);
        if (warning)
            this.updateEditState(warning);
        Boolean success = TextUtils.isEmpty(this.password) == false;

        if (success)
        {
            if (this.listener != null)
                ((ResultListener) this.listener).onResult(this, this.password, terminalFlag);
        }
        else
        {
            this.setLoading(false);
        }
    }

    /**
     * Clears the code before posting the initial-state task and refreshing the method,
     * request-time and wait-time views and the login caption, so none of them sees the old code.
     */
    public final void resetOtp()
    {
        password = "";
        AppHelper.runOnUiThread(new UiActionRunnable(this, INITIAL_STATE), activity2);
        setLoading(false);

        MarketState record = marketState;
        updateField(OrderField.OTPMethod,  record);
        updateField(OrderField.OTPReqTime, record);
        updateField(OrderField.OTPWaitTime, record);
        updateLoginButton();
    }

    /**
     * Only the remark field owns password; clearing any other field changes nothing.
     */
    @Override public final void onTextCleared(CustEditText editText)
    {
        boolean isRemark   = editText == views.remark;

        if (isRemark)
            this.password = "";
    }

    @Override public final void onPause()
    {
        super.onPause();

        if (this.timer != null)
        {
            // The timer is nulled after cancelling so that the next onResume creates a fresh one.
            this.timer.cancel();
            this.timer = null;
        }

        // Removes exactly the four fields registered in onResume.
        this.marketState.removeObserver(this, OrderField.OTPReqTime);
        this.marketState.removeObserver(this, OrderField.OTPSupportNum);
        this.marketState.removeObserver(this, OrderField.OTPWaitTime);
        this.marketState.removeObserver(this, OrderField.SmsNum);

    }

    /**
     * Refreshes the view that depends on one field of record, then returns. Calls with
     * OrderField.None or a null record do nothing.
     */
    public final void updateField(OrderField field, MarketState record)
    {
        boolean validArguments = (field != OrderField.None) && (record != null);
        if (validArguments == false)
            return;

        // cases are OrderField ordinals
        switch (field.ordinal())
        {
            // Runs only when today differs from the record's request time. In that case it moves
            // today via setDateEndOfDay and resets lastRequestDate to the epoch if today is still
            // null or epoch, or else to record.otpReqTimeCopy, which restarts the countdown. The
            // description label is rewritten either way.
            case 17:
            {
                boolean isToday   = CompatUtils.isNullOrEpoch(this.today) == false;
                     isToday   = isToday && this.today.equals(record.otpReqTime);
                if (isToday == false)
                {
                    CompatUtils.setDateEndOfDay(this.today, record.otpReqTime, false);
                    this.lastRequestDate = CompatUtils.isNullOrEpoch(this.today)? CompatUtils.epochDate() : record.otpReqTimeCopy;
                    this.updateRequestButton();
                }
                String timeString = ValueFormatter.formatDate(QuoteField.Time, record.otpReqTime);
                showText(views.description, timeString);
                return;
            }
            // Refreshes the countdown and then re-enters with SmsNum so that the hint is rebuilt.
            case 18:
            {
                updateRequestButton();
                updateField(OrderField.SmsNum, record);
                return;
            }
            case 19:
            {
                // The method is compared case-insensitively, and a null method counts as ""; for
                // example, "z" gives LBL_TOKENPRO and anything else gives LBL_ALERTPRO.
                String method = (marketState.otpMethod != null) ? marketState.otpMethod.toUpperCase() : "";
                int titleRes = method.equals("Z") ? StringRes.LBL_TOKENPRO : StringRes.LBL_ALERTPRO;
                setTextResource(views.confirmButton, titleRes);

                AppHelper.runOnUiThread(new TaskRunnable(0, this));

                updateRequestButton();
                updateField(OrderField.SmsNum, record);
                return;
            }
            // These two ordinals fall through to the hint rebuild below, and every other ordinal
            // returns without change. The SmsNum calls above reach the rebuild only if that
            // ordinal is one of these two.
            case 20:
            case 797:
                break;
            default:
                return;
        }

        // Soft-token methods ("X" or "Z") use their own template, and all others use the auth-code
        // template.
        int account = isSoftToken() ? StringRes.LBL_SOFTTOKEN_REMARK : StringRes.LBL_AUTH_CODE_REMARK;
        String template = AppHelper.getStringRes(account);

        // The SMS number appears only for a non-soft-token method with a non-empty number.
        String  waitSms    = isSoftToken() == false && TextUtils.isEmpty(record.otpSmsNum) == false ? record.otpSmsNum : "";
        // otpWaitTime is read as seconds and shown in whole minutes. For example, 300 gives 5,
        // while 59, 0 or Integer.MIN_VALUE give 0, which leaves waitTime as "".
        int      totalTime  = (record.otpWaitTime != Integer.MIN_VALUE && record.otpWaitTime > 0)
                                     ? record.otpWaitTime / 60
                                     : 0;
        String   waitTime   = (isSoftToken() == false)
                               && (totalTime > 0)
                             ? String.format(Locale.US, "%d", totalTime)
                             : "";

        // The template receives three arguments in order: SMS number, minutes and support number,
        // with any missing one given as "".
        String message = String.format(Locale.US,template,waitSms,waitTime,
                TextUtils.isEmpty(record.otpSupportNum) == false ? record.otpSupportNum : "");
        showText(views.hint, message);
    }

    @Override public final void onResume()
    {
        super.onResume();

        // Observers are registered before the initial refresh below, so a change arriving between
        // the two still reaches updateField.
        this.marketState.addObserver(this, OrderField.OTPReqTime);
        this.marketState.addObserver(this, OrderField.OTPSupportNum);
        this.marketState.addObserver(this, OrderField.OTPWaitTime);
        this.marketState.addObserver(this, OrderField.SmsNum);
        updateField(OrderField.OTPMethod, this.marketState);
        updateField(OrderField.OTPReqTime, this.marketState);
        updateField(OrderField.OTPWaitTime, this.marketState);
        updateLoginButton();
        updateEditState(false);

        // Cleared first so that repeated resumes don't add the buttons twice.
        ArrayList list = pendingItems;
        list.clear();
        list.add(views.submitButton);
        list.add(views.cancelButton);
        list.add(views.backButton);
        list.add(views.confirmButton);

        terminalFlag = Boolean.FALSE;
        if (views.icon != null)
            AppHelper.runOnUiThread(new DelayedUiUpdate(this, views.icon, false, 1), this.activity2);
        // This also repeats the OTPMethod refresh under the current language.
        onLanguageChanged(appModel.language);

        // The null check stops a second timer from starting if onResume runs again without
        // onPause.
        if (this.timer == null)
        {
            this.timer = new Timer("OTPTimer_Second");

            TimerAction task  = new TimerAction(this);
            long        time1  = 0L;
            long        time2  = 1000L;

            // Zero delay and a 1000 ms period: the first tick runs at once, then one runs every
            // second.
            timer.schedule(task, time1, time2);
        }
    }

    /**
     * Sets the cancelButton caption from authType, then posts a BindingTask whose enable flag
     * comes from the cached text for the current language.
     */
    public final void updateLoginButton()
    {
        int newTitleText;

        switch( EnumInts.ordinal(authType) )
        {
            case 1:
            case 2:
                newTitleText = StringRes.BTN_OK;
                break;
            default:
                newTitleText = StringRes.BTN_LOGIN;
                break;
        }

        // A resource id of Integer.MIN_VALUE gives an empty caption.
        String firstLine   = (newTitleText != Integer.MIN_VALUE)? AppHelper.getStringRes(newTitleText) : "";
        showText(views.cancelButton, firstLine);

        // enable is the negation of TextUtils.isEmpty on the stored auth code for the current language.
        Boolean enable  = TextUtils.isEmpty(UrlBuilder.getInstance().marketCache.getText(appModel.language)) == false;
        AppHelper.runOnUiThread(new androidx.biometric.BindingTask(this, enable, 11), activity2);
    }

    /**
     * Shows the request caption with the remaining cooldown on a second line. For example, with
     * otpWaitTime 60 and lastRequestDate 15.3 s ago, coolDownTime is (int) 44.7 = 44 and the
     * suffix is "\n(44)". Once elapsed time reaches the wait, coolDownTime is Integer.MIN_VALUE
     * and no suffix is shown.
     */
    public final void updateRequestButton()
    {
        double elapsedTime  = CompatUtils.isNullOrEpoch(this.lastRequestDate) ? 0.0 : CompatUtils.secondsSince(this.lastRequestDate);
        int    waitTime     = marketState.otpWaitTime;
        int    coolDownTime = waitTime > elapsedTime ? (int) (waitTime - elapsedTime) : Integer.MIN_VALUE;
        String title1 = AppHelper.getStringRes(StringRes.BTN_REQUEST);
        String title2 = coolDownTime > 0 ? String.format(Locale.US, "\n(%d)", coolDownTime) : "";

        // The raw coolDownTime, including Integer.MIN_VALUE, is passed on as given.
        AppHelper.runOnUiThread(new EnableControlRunnable(coolDownTime, 6, this), activity2);
        showText(views.backButton, String.format(Locale.US,"%s%s", title1, title2));
    }

    @Override public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Setting callback routes the field's EditTextCallback events to this fragment.
        if (views.remark       != null) views.remark.callback   = this;
        if (views.cancelButton != null) views.cancelButton.setOnClickListener(new ClickHandler(this, 12));
        if (views.submitButton != null) views.submitButton.setOnClickListener(new ClickDispatcher(16, this));
        if (views.backButton != null) views.backButton.setOnClickListener(new app.trade.quote.ClickDispatcher(this, 9));
        if(views.confirmButton != null) views.confirmButton.setOnClickListener(new NavigationClickListener(this, 3));
        if(views.icon != null) views.icon.setOnClickListener(new ViewClickDispatcher(this, 7));
        if(views.actionButton != null) views.actionButton.setOnClickListener(new ActionClickListener(this, 4));

        // Posted once the click handlers are in place, the same update that onResume posts.
        AppHelper.runOnUiThread(new DelayedUiUpdate(this, views.icon, false, 1), activity2);

        cancelHandler = getChildFragmentManager();
    }

    /**
     * Only text from the remark field is stored as the code.
     */
    @Override public final void onTextSet(CustEditText editText, String text)
    {
        boolean isRemark   = editText == views.remark;

        if (isRemark)
        {
            this.password = text;
            return;
        }
    }

    /**
     * Set after the first layout pass; nothing here resets it.
     */
    @Override public final void onAfterLayout()
    {
        ready = true;
    }

    /**
     * Each loading change also recalculates the request countdown and posts a UiUpdateTask.
     */
    @Override
    public final void setLoading(boolean show) {
        super.setLoading(show);
        updateRequestButton();
        AppHelper.runOnUiThread(new UiUpdateTask(28, this), activity2);
    }

    @Override public final void onHide(boolean stopLoading)
    {
        super.onHide(stopLoading);
    }

    /**
     * Reports a null code with a FALSE flag. The login path passes a non-empty code, so the
     * listener can tell the two apart.
     */
    @Override public final void onPositionChanged(PopoverFragment holder)
    {
        if (this.listener != null)
            ((ResultListener) this.listener).onResult(this, null, Boolean.FALSE);
    }

    @Override public final void onCreate(Bundle data)
    {
        super.onCreate(data);
    }

    @Override public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override public final void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * true only for methods "X" or "Z", matched case-insensitively; a null method gives false.
     */
    public final boolean isSoftToken()
    {
        String candidate = (marketState.otpMethod != null) ? marketState.otpMethod.toUpperCase() : "";

        return candidate.equals("X")
                || candidate.equals("Z");
    }

    @Override public final void onDetach()
    {
        super.onDetach();
    }

    /**
     * Only MarketState sources are forwarded to updateField; other sources reach only the base
     * class.
     */
    @Override public final void onDataChanged(ObserverRegistry data, OrderField field)
    {
        super.onDataChanged(data, field);

        if (data instanceof MarketState)
        {
            MarketState record = (MarketState) data;
            this.updateField(field, record);
        }
    }

    @Override public final void markBusy()
    {
        super.markBusy();
    }

    @Override public final void onStart()
    {
        super.onStart();
    }

    /**
     * Moves the highlight: the previous field loses it first, then a non-null focusedEditText
     * gains it. A null argument just clears it.
     */
    @Override public final void onEditTextShown(CustEditText focusedEditText)
    {
        setFocusedEditText(focusedEditText);
        updateEditState(false);
        if (this.highlightedField != null) {
            this.highlightedField.setHighlight(false);
            this.highlightedField = null;
        }

        if (focusedEditText != null) {
            this.highlightedField = focusedEditText;
            this.highlightedField.setHighlight(true);
        }
    }

    /**
     * Unhighlights the given field but leaves highlightedField set.
     */
    @Override public final void onEditTextHidden(CustEditText focusedEditText)
    {
        if (focusedEditText == null)
            return;

        focusedEditText.setHighlight(false);
    }
}
