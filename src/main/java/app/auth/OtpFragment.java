/*
 * Runs the one-time-password page for an account type chosen by isDerivatives and isStockOptions.
 * The page observes connectionModel for the fields in watchedIds. onDataChanged passes each change
 * to applyOtpEvent, which updates labels, the request countdown and the loading state, mostly
 * through tasks posted to the UI thread. onResume registers the observers, starts a one-second
 * timer and replays three fields. isFinished then keeps the page active across pauses until
 * syncConnectionState clears it. The flags must be set and resetWatchedIds called before onResume
 * registers the observers.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.CompatUtils;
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

import app.base.ObserverRegistry;
import app.cache.ClickRouter;
import app.cache.DeferredTask;
import app.lang.Language;
import app.model2.ConnectionState;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.netio.TimeoutTask;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ValueUiUpdateTask;
import app.resources.ClickDispatcher;
import app.resources.RefreshTask;
import app.resources.UiTaskRunner;
import app.settings.MarketState;
import app.ui3.ViewClickDispatcher;
import app.ui5.BaseLoginScreen;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class OtpFragment extends WorkspaceFragment {

    public BaseLoginScreen listener = null;

    /**
     * Widget references filled in onCreateView. Each use checks for null first.
     */
    public final DemoViews views = new DemoViews(0);

    /**
     * Created in onResume only when null, and cancelled and nulled in onPause when teardown runs.
     */
    public Timer otpTimer;

    /**
     * The same list is passed to addObservers and removeObservers. Changing it between those calls
     * changes which fields are removed.
     */
    public final ArrayList<OrderField> watchedIds = new ArrayList<OrderField>();

    /**
     * Both are final and are updated in place with setTime. They start at CompatUtils.epochDate(),
     * which CompatUtils.isNullOrEpoch treats as unset.
     */
    public final Date requestTime = CompatUtils.epochDate();
    public final Date waitUntil = CompatUtils.epochDate();

    public boolean isDerivatives = false;
    public boolean isStockOptions = false;

    public static final int INITIAL_STATE = 0;

    public OtpFragment() {
        super();

        // This runs while isDerivatives is still false, so TradeReqStatus is watched. Call
        // resetWatchedIds again after setting isDerivatives (and isStockOptions) to watch
        // G2FFConnStatus (G2SOFConnStatus) instead.
        resetWatchedIds();
    }

    /**
     * A background task is posted only when the relevant channel is not Connected. Clearing
     * isFinished lets the next onResume redo its setup.
     */
    public static void syncConnectionState(OtpFragment page) {
        // Derivatives pages check g2sofConnStatus when isStockOptions is set and g2ffConnStatus
        // otherwise. Other pages check tradeConnStatus, and each branch posts its own task type.
        final MarketState observer = page.connectionModel;

        if(page.isDerivatives) {
            if ((page.isStockOptions ? observer.g2sofConnStatus : observer.g2ffConnStatus) != ConnectionState.Connected) {
                AppHelper.runInBackground(new RefreshTask(14, page));
            }
        } else {
            if (observer.tradeConnStatus != ConnectionState.Connected) {
                AppHelper.runInBackground(new DeferredTask(13, page));
            }
        }
        page.isFinished = false;

        // attachListener runs after isFinished is cleared, whether or not a task was posted.
        page.attachListener();
    }

    @Override
    public final void onLanguageChanged(Language lastLanguage) {
        updateTitle();

        // Example: isDerivatives true and isStockOptions false pick LBL_ACCOUNT_DERIVATIVES, so
        // the title becomes the one-time-password string, " - ", and that account label.
        String tokenType = AppHelper.getStringRes(isDerivatives ?
                (isStockOptions ? StringRes.LBL_ACCOUNT_STOCKOPTS : StringRes.LBL_ACCOUNT_DERIVATIVES)
                : StringRes.LBL_ACCOUNT_EQUITY);

        if (views.titleText != null)
            views.titleText.setText(String.format(Locale.US, "%s - %s",
                    AppHelper.getStringRes(StringRes.TT_ONE_TIME_PW), tokenType));

        if (views.reqTimeCaption != null)
            views.reqTimeCaption.setText(AppHelper.getStringRes(StringRes.TT_ONE_TIME_PW));

        if(views.passwordField != null)
            ((EditText) views.passwordField).setHint(StringRes.LBL_AUTH_CODE);

        if(views.loginButton != null) {
            ((Button) views.loginButton).setText(AppHelper.getStringRes(StringRes.BTN_LOGIN));
        }

        // Replaying OTPMethod also reaches the SmsNum case, so the open button, the countdown and
        // the remark are rebuilt in the new language.
        applyOtpEvent(OrderField.OTPMethod, connectionModel);
    }

    /**
     * Compares the upper-cased method to "X" or "Z". For example, "z" counts as soft-token mode,
     * while null becomes "" and does not.
     */
    public final boolean isSoftTokenMode() {
        String tokenType = connectionModel.otpMethod;
        if (tokenType == null)
            tokenType = "";
        else
            tokenType = tokenType.toUpperCase();

        return tokenType.equals("X") || tokenType.equals("Z");
    }
    @Override
    public final void onPause() {
        super.onPause();

        // While isFinished is true, the timer and observers stay active through a pause. Teardown
        // happens only after syncConnectionState has cleared the flag.
        if (isFinished)
            return;

        if (otpTimer != null) {
            // A cancelled java.util.Timer cannot schedule again. Nulling it makes onResume build a new
            // one.
            otpTimer.cancel();
            otpTimer = null;
        }

        // Removes the same fields that onResume registered from watchedIds.
        connectionModel.removeObservers(this, watchedIds);
    }

    public final void applyOtpEvent(OrderField fieldId, MarketState observer) {
        // OrderField.None and a null observer are ignored before the switch.
        if (fieldId == OrderField.None || observer == null)
            return;
        switch (fieldId) {
            case TradeReqStatus:
                onConnectionStatus(observer.tradeConnStatus);
                break;
            case G2FFConnStatus:
                onConnectionStatus(observer.g2ffConnStatus);
                break;
            case G2SOFConnStatus:
                onConnectionStatus(observer.g2sofConnStatus);
                break;
            case OTPReqTime: {
                // The state is copied only when CompatUtils.isNullOrEpoch holds or the time changed, so repeated
                // notifications with the same time keep waitUntil as it is.
                if (CompatUtils.isNullOrEpoch(this.requestTime) || !this.requestTime.equals(observer.otpReqTime)) {
                    // The time is copied into the existing requestTime object instead of replacing
                    // the reference, which is final.
                    this.requestTime.setTime(observer.otpReqTime.getTime());

                    Date temp = this.requestTime;
                    // An unset request time resets waitUntil to the epoch. Otherwise waitUntil
                    // takes observer.otpReqTimeCopy, which updateRequestCountdown measures from.
                    if (CompatUtils.isNullOrEpoch(temp))
                        temp = CompatUtils.epochDate();
                    else
                        temp = observer.otpReqTimeCopy;

                    this.waitUntil.setTime(temp.getTime());

                    updateRequestCountdown();
                }
                // The displayed request time is refreshed on every notification, even when the
                // stored state was kept.
                postTextLater(views.reqTimeValue, ValueFormatter.formatDate(QuoteField.Time, observer.otpReqTime));
                break;
            }
            // A new wait time changes both the countdown and the minutes shown in the remark, so
            // both are rebuilt.
            case OTPWaitTime:
                updateRequestCountdown();
                applyOtpEvent(OrderField.SmsNum, observer);
                break;
            case OTPMethod:
                // Mode 1 sets the open button's text and mode 0 sets the request-time visibility.
                // The countdown is recomputed between the two posts.
                AppHelper.runOnUiThread(new OtpUpdateTask(this, 1));

                updateRequestCountdown();

                AppHelper.runOnUiThread(new OtpUpdateTask(this, 0));

                applyOtpEvent(OrderField.SmsNum, observer);
                break;
            case OTPSupportNum:
                break;
            case OTPRefreshFlag:
            case SmsNum: {
                // remark text: SMS number, wait time in minutes and support number
                String pattern = AppHelper.getStringRes(isSoftTokenMode() ?
                        StringRes.LBL_SOFTTOKEN_REMARK : StringRes.LBL_AUTH_CODE_REMARK);
                // In soft-token mode the SMS number and the minutes are left blank. Example:
                // otpWaitTime 300 gives 5 minutes, while 59 divides to 0 and shows as an empty
                // string.
                String aNumber = isSoftTokenMode() || TextUtils.isEmpty(observer.otpSmsNum) ? "" : observer.otpSmsNum;
                int acceptable = observer.otpWaitTime;
                if (acceptable != Integer.MIN_VALUE && acceptable > 0) {
                    acceptable = acceptable / 60;
                } else {
                    acceptable = 0;
                }
                String reply = isSoftTokenMode() || acceptable <= 0 ? "" : String.format(Locale.US, "%d", acceptable);
                String status = TextUtils.isEmpty(observer.otpSupportNum) ? "" : observer.otpSupportNum;

                // The pattern is filled with three strings in this order: SMS number, minutes and
                // support number.
                String hint = String.format(Locale.US, pattern, aNumber, reply, status);

                postTextLater(views.remarkLabel, hint);
                break;

            }
            default:
                break;
        }
    }

    @Override
    public final void onDataChanged(ObserverRegistry observer, OrderField fieldId) {
        super.onDataChanged(observer, fieldId);

        if (!(observer instanceof MarketState))
            return;

        applyOtpEvent(fieldId, (MarketState) observer);
    }

    public final void onConnectionStatus(ConnectionState newState) {
        // The cases match ConnectionState ordinals, so reordering its constants changes which
        // branch runs. Ordinals 3 and 5 turn loading on, ordinals 1, 4, 6 and 7 turn it off, and
        // any other ordinal leaves it unchanged.
        switch (newState.ordinal()) {
            case 1:
            case 6:
                AppHelper.runOnUiThread(new UiTaskRunner(16, this));
                setLoading(false);
                break;
            case 3:
            case 5:
                setLoading(true);
                break;
            case 4:
                setLoading(false);
                AppHelper.runOnUiThread(new androidx.activity.UiRefreshTask(9, this));
                break;
            case 7:
                setLoading(false);
                break;
            default:
                break;
        }
    }

    public final void updateRequestCountdown() {
        // seconds left before another code may be requested
        double remain = CompatUtils.isNullOrEpoch(this.waitUntil) ? 0 : CompatUtils.secondsSince(this.waitUntil);
        int acceptable = connectionModel.otpWaitTime;

        // Example: otpWaitTime 60 and remain 15.4 give (int) 44.6 = 44, so the suffix is "(44)".
        // With remain 70, the result is Integer.MIN_VALUE, no suffix is shown and the text ends
        // with a space.
        acceptable = acceptable > remain ? (int)(acceptable-remain) : Integer.MIN_VALUE;

        String title1 = AppHelper.getStringRes(StringRes.BTN_REQUEST);
        String title2 = acceptable > 0 ?
                String.format(Locale.US, "(%d)", acceptable) : "";

        // The button text is built off the UI thread and then applied by a posted
        // ValueUiUpdateTask in mode 2.
        AppHelper.runOnUiThread(new ValueUiUpdateTask(this,
                String.format(Locale.US, "%s %s", title1, title2), 2));
    }

    public final void resetWatchedIds() {
        // The lock is the list object itself, so concurrent rebuilds of the list cannot
        // interleave.
        synchronized (this.watchedIds) {
            // The list is cleared first, so repeated calls never duplicate entries.
            if(this.watchedIds.size() > 0)
                this.watchedIds.clear();

            this.watchedIds.add(OrderField.OTPMethod);
            this.watchedIds.add(OrderField.OTPReqTime);
            this.watchedIds.add(OrderField.OTPSupportNum);
            this.watchedIds.add(OrderField.OTPWaitTime);
            this.watchedIds.add(OrderField.SmsNum);
            // Exactly one status field is watched, chosen by isDerivatives and isStockOptions at
            // the time of the call.
            OrderField statusKey = isDerivatives ? (isStockOptions ?
                    OrderField.G2SOFConnStatus : OrderField.G2FFConnStatus) : OrderField.TradeReqStatus;
            // The list ends up with six fields: five OTP fields and one status field.
            this.watchedIds.add(statusKey);
        }
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor lastTheme) {
        super.onLayoutModeChanged(lastTheme);

        if (toolbarViews.contentView != null)
            ((ViewGroup) toolbarViews.contentView).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));

        if (views.reqTimeCaption != null)
            views.reqTimeCaption.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));

        if (views.reqTimeValue != null)
            views.reqTimeValue.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));

        if (views.separator != null)
            views.separator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));

        if (views.titleImage != null)
            ((ImageView) views.titleImage).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));

        // On this page titleBar is a RelativeLayout and takes a background resource, not an image.
        if (views.titleBar != null)
            ((RelativeLayout) views.titleBar).setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));

        if (views.sepImage != null)
            ((ImageView) views.sepImage).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_SEP_HEAD));

        if (views.refreshButton != null)
            ((Button) views.refreshButton).setBackgroundResource(AppHelper.getThemeResource(ColorRes2.BGCOLOR_BTN_DEFAULT));

        if (views.openButton != null)
            ((Button) views.openButton).setBackgroundResource(AppHelper.getThemeResource(ColorRes2.BGCOLOR_BTN_DEFAULT));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater ,ViewGroup container) {
        // The container only supplies layout parameters, since attachToRoot is false.
        View layView = inflater.inflate(LayoutRes.otp_view_ctrl, container, false);

        views.titleBar = (RelativeLayout) layView.findViewById(IdRes.viewTitle);
        views.separator = layView.findViewById(IdRes.viewSep);
        views.titleImage = (ImageView) layView.findViewById(IdRes.imgTitleTop);
        views.sepImage = (ImageView) layView.findViewById(IdRes.imgView_imgSep);

        views.backButton = (CustImageButton) layView.findViewById(IdRes.btn_Back);

        views.passwordField = (EditText) layView.findViewById(IdRes.editPwd);
        views.titleText = (TextView) layView.findViewById(IdRes.txt_Title);
        views.reqTimeCaption = (TextView) layView.findViewById(IdRes.lblCap_ReqTime);
        views.reqTimeValue = (TextView) layView.findViewById(IdRes.lblVal_ReqTime);
        views.loginButton = (Button) layView.findViewById(IdRes.btn_Login);

        views.refreshButton = (Button) layView.findViewById(IdRes.btn_Refresh);
        views.openButton = (Button) layView.findViewById(IdRes.btn_Open);

        views.remarkLabel = (TextView) layView.findViewById(IdRes.lbl_Remark);

        return layView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only when the context is an Activity. Otherwise it keeps its previous
        // value.
        if (context instanceof Activity){
            activity = (Activity) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);}

    @Override
    public final void onDestroy() {super.onDestroy();}

    @Override
    public final void onDestroyView() {super.onDestroyView();}

    @Override
    public final void onDetach() {super.onDetach();}

    @Override
    public final void onResume() {
        super.onResume();

        if (isFinished)
            return;

        // Observers are registered before the replays below, so changes that arrive during setup
        // are also delivered.
        this.connectionModel.addObservers(this, watchedIds);

        if (otpTimer == null) {
            otpTimer = new Timer("OTPTimer_Second");
            TimeoutTask timeoutTask = new TimeoutTask(this);
            // The first tick runs immediately and then repeats every 1000 ms on the timer's own
            // thread.
            otpTimer.schedule(timeoutTask, 0, 1000);
        }

        EditText field = (EditText) views.passwordField;
        if(field != null) {
            // The code field is emptied at each setup, so a previous code is not shown again.
            field.setText("");
        }

        // Order matters. OTPMethod sets visibility, the button text and the remark. OTPReqTime
        // then updates requestTime and waitUntil, and OTPWaitTime recomputes the countdown against
        // the new waitUntil.
        applyOtpEvent(OrderField.OTPMethod, connectionModel);

        applyOtpEvent(OrderField.OTPReqTime, connectionModel);

        applyOtpEvent(OrderField.OTPWaitTime, connectionModel);

        // isFinished is set last. It blocks a repeat of setup and also makes onPause skip teardown.
        isFinished = true;

        // Set after setup completes, on each resume that performs setup.
        connectionModel.otpVisible = true;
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
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each button gets its own dispatcher object, and any button missing from the layout is
        // skipped.
        if (views.backButton != null) {
            ((CustImageButton) views.backButton).setOnClickListener(new ViewClickDispatcher(13, OtpFragment.this));
        }

        if(views.loginButton != null)
            ((Button) views.loginButton).setOnClickListener(new ClickDispatcher2(12, this));

        if(views.refreshButton != null) {
            ((Button) views.refreshButton).setOnClickListener(new ClickRouter(8, this));
        }

        if(views.openButton != null) {
            ((Button) views.openButton).setOnClickListener(new ClickDispatcher(8, this));
        }
    }
}
