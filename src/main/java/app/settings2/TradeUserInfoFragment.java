/*
 * Shows trading account details (broker, user ID, account ID, service type, PIN period) and rows
 * of switches and edit buttons, filled from the shared MarketState in userSettings. onCreateView
 * collects the row views into the views holder, and onViewCreated attaches a separate click
 * listener object to each row image. onEnvChanged and onThemeChanged restyle captions, values,
 * images and separators. refreshUserInfo runs on every onResume and on some data notifications: it
 * writes the values, posts switch updates, and posts a ViewStateUpdater that sizes and shows or
 * hides rows based on isVietnam and showRefOrder. onLanguageChanged re-registers this fragment as
 * an observer of client-group and current-client fields, and onDataChanged reacts to those
 * notifications by field ordinal.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.chart3.ClickDispatcher;
import app.config2.BrokerManager;
import app.lang.Language;
import app.listing.ViewClickDispatcher;
import app.login.ActionClickListener;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.MarketState;
import app.ticket.LayoutUpdater;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

public class TradeUserInfoFragment extends BaseThemedFragment {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Filled in onCreateView; a field stays null when the layout has no view with that id, which
     * is why onViewCreated null-checks each image before attaching a listener.
     */
    public final TradeUserInfoViews views = new TradeUserInfoViews();
    public final BrokerManager tradeHelper = BrokerManager.getInstance();

    /**
     * Ten captions get text here. captionRememberLoginId and captionRememberPassword are not
     * relabelled.
     */
    @Override
    public final void onEnvChanged(Language env) {
        setTextFromResId(views.captionBroker, StringRes.LBL_BROKER);
        setTextFromResId(views.captionUserId, StringRes.LBL_USER_ID);
        setTextFromResId(views.captionAccountId, StringRes.LBL_ACCOUNT_ID);
        setTextFromResId(views.captionServiceType, StringRes.LBL_SERVICE_TYPE);
        setTextFromResId(views.captionAutoLogin, StringRes.LBL_AUTO_LOGIN);
        setTextFromResId(views.captionChangePassword, StringRes.LBL_CHG_PW);
        setTextFromResId(views.captionScreenOn, StringRes.LBL_SCREEN_KEEPON);
        setTextFromResId(views.captionChangePin, StringRes.LBL_CHG_PIN);
        setTextFromResId(views.captionPinPeriod, StringRes.LBL_PIN_EXPIRY);
        setTextFromResId(views.captionClearPin, StringRes.LBL_CLEAR_PIN);
    }

    /**
     * The five switch rows share one on/off drawable, and the change-password and change-PIN rows
     * share the edit drawable. Each color is looked up once and reused for all views in its group.
     */
    @Override
    public final void onThemeChanged(ThemeColor theme) {
        int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);

        setTextColorCompat(views.captionBroker, textColor);
        setTextColorCompat(views.captionUserId, textColor);
        setTextColorCompat(views.captionAccountId, textColor);
        setTextColorCompat(views.captionServiceType, textColor);
        setTextColorCompat(views.captionAutoLogin, textColor);
        setTextColorCompat(views.captionRememberLoginId, textColor);
        setTextColorCompat(views.captionRememberPassword, textColor);
        setTextColorCompat(views.captionChangePassword, textColor);
        setTextColorCompat(views.captionScreenOn, textColor);
        setTextColorCompat(views.captionChangePin, textColor);
        setTextColorCompat(views.captionPinPeriod, textColor);
        setTextColorCompat(views.captionClearPin, textColor);

        int valueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT);
        setTextColorCompat(views.valueBroker, valueColor);
        setTextColorCompat(views.valueUserId, valueColor);
        setTextColorCompat(views.valueAccountId, valueColor);
        setTextColorCompat(views.valueServiceType, valueColor);
        setTextColorCompat(views.valuePinPeriod, valueColor);

        setImageFromTheme(views.imgAutoLogin, ColorRes2.DRAW_BTN_SWITCH_ON_OFF);
        setImageFromTheme(views.imgRememberLoginId, ColorRes2.DRAW_BTN_SWITCH_ON_OFF);
        setImageFromTheme(views.imgRememberPassword, ColorRes2.DRAW_BTN_SWITCH_ON_OFF);
        setImageFromTheme(views.imgScreenOn, ColorRes2.DRAW_BTN_SWITCH_ON_OFF);
        setImageFromTheme(views.imgClearPin, ColorRes2.DRAW_BTN_SWITCH_ON_OFF);

        setImageFromTheme(views.imgChangePassword, ColorRes2.DRAW_BTN_EDIT);
        setImageFromTheme(views.imgChangePin, ColorRes2.DRAW_BTN_EDIT);

        int separatorColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR);

        setBackgroundColorSafe(views.sepBroker, separatorColor);
        setBackgroundColorSafe(views.sepUserId, separatorColor);
        setBackgroundColorSafe(views.sepAccountId, separatorColor);
        setBackgroundColorSafe(views.sepServiceType, separatorColor);
        setBackgroundColorSafe(views.sepAutoLogin, separatorColor);
        setBackgroundColorSafe(views.sepRememberLoginId, separatorColor);
        setBackgroundColorSafe(views.sepRememberPassword, separatorColor);
        setBackgroundColorSafe(views.sepChangePassword, separatorColor);
        setBackgroundColorSafe(views.sepScreenOn, separatorColor);
        setBackgroundColorSafe(views.sepChangePin, separatorColor);
        setBackgroundColorSafe(views.sepPinPeriod, separatorColor);
        setBackgroundColorSafe(views.sepClearPin, separatorColor);
    }

    /**
     * Most values come from userSettings, which must be set. The screen-on flag is the exception
     * and is read from settings.
     */
    public final void refreshUserInfo() {
        MarketState userSettings = this.userSettings;
        String broker = userSettings.currBrokerID;
        String userId = userSettings.loginId;
        String acctId = userSettings.currClientID;

        // The service type text comes from settings when isVietnam is set; otherwise it is
        // formatted from userSettings.infoPackageId.
        String serviceType;
        if (isVietnam)
            serviceType = userSettings.quotationService;
        else
            serviceType = ValueFormatter.getComboName(userSettings.infoPackageId);
        // The PIN period label formats lastUpdateMillis with the TimeIntervalSec field format.
        String pinPeriod = ValueFormatter.format(QuoteField.TimeIntervalSec, userSettings.lastUpdateMillis);

        boolean rememberLoginId = userSettings.rememberId;
        boolean screenOnAlways = settings.screenOn;
        boolean clearPin = userSettings.clearTradePwOnLock;

        setTextSafely(views.valueBroker, broker);
        setTextSafely(views.valueUserId, userId);
        setTextSafely(views.valueAccountId, acctId);
        setTextSafely(views.valueServiceType, serviceType);
        setTextSafely(views.valuePinPeriod, pinPeriod);

        // Only the remember-ID, screen-on and clear-PIN switches are pushed here. Each goes
        // through updateSwitch, so the change is applied on the UI thread.
        updateSwitch(views.imgRememberLoginId, rememberLoginId);
        updateSwitch(views.imgScreenOn, screenOnAlways);
        updateSwitch(views.imgClearPin, clearPin);

        // The account chooser needs more than one client group across normal and futures groups
        // combined, and isVietnam must also be set. For example, 1 normal + 1 futures = 2 shows
        // it, while 1 + 0 hides it.
        int clientGroupSize = userSettings.clientGroupsNormal.size() + userSettings.clientFuturesGroups.size();
        boolean showAcctChooser = clientGroupSize > 1;

        // Optional rows are toggled by both visibility and height. A hidden row gets INVISIBLE and
        // height 0 so it takes no space; a shown row gets 45dp converted to pixels. The normal
        // selector is the inverse of the Vietnam rows: with isVietnam true, it is hidden, and the
        // Vietnam code, PIN period and clear-PIN rows are 45dp high.
        int hide45 = settings.dpToPx(45);
        int visNormalSelector = isVietnam ? View.INVISIBLE : View.VISIBLE;
        int heightNormalSelector = isVietnam ? 0 : hide45;
        int visVietnamCode = isVietnam ? View.VISIBLE : View.INVISIBLE;
        int heightVietnamCode = isVietnam ? hide45 : 0;
        int visAcctSelector = isVietnam && showAcctChooser ? View.VISIBLE : View.INVISIBLE;
        // The account selector changes its bottom margin rather than its height:
        // AppHelper.getResourceValue(20) when shown, otherwise 0.
        int marginBottomAcctSelector = isVietnam && showAcctChooser ? AppHelper.getResourceValue(20) : 0;
        int visPinPeriod = isVietnam ? View.VISIBLE : View.INVISIBLE;
        int heightPinPeriod = isVietnam ? hide45 : 0;
        int visClearPin = isVietnam ? View.VISIBLE : View.INVISIBLE;
        int heightClearPin = isVietnam ? hide45 : 0;
        // The reference-order row depends only on showRefOrder and does not look at isVietnam.
        int visRefOrder = userSettings.showRefOrder ? View.VISIBLE : View.INVISIBLE;
        int heightRefOrder = userSettings.showRefOrder ? hide45 : 0;

        // heights and visibilities of the optional rows, applied on the main thread
        AppHelper.runOnUiThread(new ViewStateUpdater(this,
                heightNormalSelector, visNormalSelector,
                heightVietnamCode, visVietnamCode,
                marginBottomAcctSelector, visAcctSelector,
                heightPinPeriod, visPinPeriod,
                heightClearPin, visClearPin,
                heightRefOrder, visRefOrder));
    }

    /**
     * Posts a LayoutUpdater, carrying the given image, the flag and code 2, to the UI thread
     * through the activity. Callers therefore need not be on the UI thread.
     */
    public final void updateSwitch(ImageView view, final boolean enable) {
        AppHelper.runOnUiThread(new LayoutUpdater(this, view, enable, 2), activity);
    }

    public TradeUserInfoFragment() {
    }

    /**
     * Calls super first, then handles only notifications whose source is a MarketState. Ordinals
     * other than 8, 143 and 144 are ignored.
     */
    @Override
    public final void onDataChanged(ObserverRegistry source, OrderField field) {
        super.onDataChanged(source, field);
        if (source instanceof MarketState) {
            MarketState us = (MarketState) source;
            int ordinal = field.ordinal();
            // ordinal 8 updates only the account ID; 143 and 144 refresh everything
            if (ordinal != 8) {
                if (ordinal == 143 || ordinal == 144) {
                    refreshUserInfo();
                }
            } else {
                // The account ID is read from the notifying MarketState, not from
                // this.userSettings.
                String acctId = us.currClientID;
                setTextSafely(views.valueAccountId, acctId);
            }
        }
    }

    /**
     * Inflates without attaching to container and only looks up views. Click listeners are
     * attached later, in onViewCreated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.setting_trade_userinfo_view_ctrl, container, false);

        views.captionBroker = v.findViewById(IdRes.lblCap_Broker);
        views.captionUserId = v.findViewById(IdRes.lblCap_UserID);
        views.captionAccountId = v.findViewById(IdRes.lblCap_AccountID);
        views.captionServiceType = v.findViewById(IdRes.lblCap_ServiceType);
        views.captionAutoLogin = v.findViewById(IdRes.lblCap_AutoLogin);
        views.captionRememberLoginId = v.findViewById(IdRes.lblCap_RememberLoginID);
        views.captionRememberPassword = v.findViewById(IdRes.lblCap_RememberPassword);
        views.captionChangePassword = v.findViewById(IdRes.lblCap_ChangePassword);
        views.captionScreenOn = v.findViewById(IdRes.lblCap_ScreenOn);
        views.captionChangePin = v.findViewById(IdRes.lblCap_ChangePin);
        views.captionPinPeriod = v.findViewById(IdRes.lblCap_PinPeriod);
        views.captionClearPin = v.findViewById(IdRes.lblCap_ClearPin);

        views.valueBroker = v.findViewById(IdRes.lblVal_Broker);
        views.valueUserId = v.findViewById(IdRes.lblVal_UserID);
        views.valueAccountId = v.findViewById(IdRes.lblVal_AccountID);
        views.valueServiceType = v.findViewById(IdRes.lblVal_ServiceType);
        views.valuePinPeriod = v.findViewById(IdRes.lblVal_PinPeriod);

        // imgAccountId and imgPinPeriod are only tap targets. onThemeChanged does not restyle
        // them.
        views.imgAccountId = (ImageView) v.findViewById(IdRes.img_AccountID);
        views.imgAutoLogin = (ImageView) v.findViewById(IdRes.img_AutoLogin);
        views.imgRememberLoginId = (ImageView) v.findViewById(IdRes.img_RememberLoginID);
        views.imgRememberPassword = (ImageView) v.findViewById(IdRes.img_RememberPassword);
        views.imgChangePassword = (ImageView) v.findViewById(IdRes.img_ChangePassword);
        views.imgScreenOn = (ImageView) v.findViewById(IdRes.img_ScreenOn);
        views.imgChangePin = (ImageView) v.findViewById(IdRes.img_ChangePin);
        views.imgPinPeriod = (ImageView) v.findViewById(IdRes.img_PinPeriod);
        views.imgClearPin = (ImageView) v.findViewById(IdRes.img_ClearPin);

        views.sepBroker = v.findViewById(IdRes.view_Broker_Sep);
        views.sepUserId = v.findViewById(IdRes.view_UserID_Sep);
        views.sepAccountId = v.findViewById(IdRes.view_AccountID_Sep);
        views.sepServiceType = v.findViewById(IdRes.view_ServiceType_Sep);
        views.sepAutoLogin = v.findViewById(IdRes.view_AutoLogin_Sep);
        views.sepRememberLoginId = v.findViewById(IdRes.view_RememberLoginID_Sep);
        views.sepRememberPassword = v.findViewById(IdRes.view_RememberPassword_Sep);
        views.sepChangePassword = v.findViewById(IdRes.view_ChangePassword_Sep);
        views.sepScreenOn = v.findViewById(IdRes.view_ScreenOn_Sep);
        views.sepChangePin = v.findViewById(IdRes.view_ChangePin_Sep);
        views.sepPinPeriod = v.findViewById(IdRes.view_PinPeriod_Sep);
        views.sepClearPin = v.findViewById(IdRes.view_ClearPin_Sep);

        return v;
    }

    /**
     * Calls onDataRefresh first to remove this fragment from the three fields, then adds it back.
     * A repeated call replaces the earlier registration instead of stacking a second one on top.
     */
    @Override
    public final void onLanguageChanged() {
        onDataRefresh();
        ObserverRegistry d = userSettings;
        d.addObserver(this, OrderField.ClientGroups);
        d.addObserver(this, OrderField.ClientFuturesGroups);
        d.addObserver(this, OrderField.CurrClientID);
    }

    /**
     * Unregisters from the same three fields that onLanguageChanged registers for. userSettings
     * must be set.
     */
    @Override
    public final void onDataRefresh() {
        ObserverRegistry d = userSettings;
        d.removeObserver(this, OrderField.ClientGroups);
        d.removeObserver(this, OrderField.ClientFuturesGroups);
        d.removeObserver(this, OrderField.CurrClientID);
    }

    /**
     * Each present row image gets its own listener instance built from this fragment and an
     * integer code. The same listener class with codes 0 and 1 serves two rows: ClickHandler for
     * account ID and PIN period, ToggleClickListener for auto-login and clear-PIN. Images missing
     * from the layout are skipped.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (views.imgAccountId != null)
            views.imgAccountId.setOnClickListener(new ClickHandler(this, 0));

        if (views.imgAutoLogin != null)
            views.imgAutoLogin.setOnClickListener(new ToggleClickListener(this, 0));

        if (views.imgRememberLoginId != null)
            views.imgRememberLoginId.setOnClickListener(new ViewClickDispatcher(this, 6));

        if (views.imgRememberPassword != null)
            views.imgRememberPassword.setOnClickListener(new ActionClickListener(this, 3));

        if (views.imgChangePassword != null)
            views.imgChangePassword.setOnClickListener(new app.trade.quote.ActionClickListener(this, 9));

        if (views.imgScreenOn != null)
            views.imgScreenOn.setOnClickListener(new app.news.ClickHandler(this, 10));

        // ClickDispatcher takes its code before the fragment, the reverse of the other listener
        // constructors here.
        if (views.imgChangePin != null)
            views.imgChangePin.setOnClickListener(new ClickDispatcher(15, this));

        if (views.imgPinPeriod != null)
            views.imgPinPeriod.setOnClickListener(new ClickHandler(this, 1));

        if (views.imgClearPin != null)
            views.imgClearPin.setOnClickListener(new ToggleClickListener(this, 1));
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

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes all values and row layout each time the fragment resumes, so changes made to
        // userSettings or settings while it was paused are shown.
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
