/*
 * Shows app version, OS version, device type and two server tags, plus three action buttons, one
 * of which is a sync order book button with a seconds countdown. onCreateView binds the views and
 * onViewCreated gives each button its own listener. onResume subscribes to three MarketState
 * fields, starts a one-second Timer running TimerAction, posts visibility tasks and fills the
 * values. onStart and onPause cancel the timer and drop the subscriptions. Any change to a
 * subscribed field calls updateSyncButton, which computes the remaining seconds, sets the button
 * title and posts a LayoutUpdateTask.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.base.ObserverRegistry;
import app.equity.us.ClickListener;
import app.equity.view.LayoutUpdateTask;
import app.gateway.UiTask;
import app.lang.Language;
import app.model2.ConnectionState;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.splash.TimerAction;
import app.table.DeferredTask;
import app.ticket.ViewUpdater;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;

public class SystemInfoFragment extends BaseThemedFragment {

    // Constants
    public static final int DEFAULT_INDEX = 0;

    // View
    public TextView appVersionKey = null;
    public TextView osVersionKey = null;
    public TextView deviceTypeKey = null;
    public TextView serverNameKey = null;

    /**
     * Filled by refreshSystemInfo from AppSettings and MarketState, not from string resources.
     */
    public TextView appVersionValue = null;
    public TextView osVersionValue = null;
    public TextView deviceTypeValue = null;
    public TextView serverNameValue = null;

    public View appVersionSeparator = null;
    public View osVersionSeparator = null;
    public View deviceTypeSeparator = null;
    public View serverNameSeparator = null;

    public View syncOrderBookSeparator = null;
    public View diagnosticSeparator = null;
    public View reportSeparator = null;

    /**
     * Of these buttons, only syncOrderBookButton gets a countdown title and highlight colors.
     * reportButton gets its text from resources, and diagnosticButton is only recolored and has
     * its visibility set here.
     */
    public CustButton syncOrderBookButton = null;
    public CustButton diagnosticButton = null;
    public CustButton reportButton = null;

    // Other UI
    public Timer syncTimer = null;

    @Override
    public void onThemeChanged(ThemeColor newTheme) {

        //---------------
        // Update Text Colors
        //---------------

        final int keyColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
        final int valueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT);

        // Key text color
        setTextColorCompat(appVersionKey, keyColor);
        setTextColorCompat(osVersionKey, keyColor);
        setTextColorCompat(deviceTypeKey, keyColor);
        setTextColorCompat(serverNameKey, keyColor);

        // Value text color
        setTextColorCompat(appVersionValue, valueColor);
        setTextColorCompat(osVersionValue, valueColor);
        setTextColorCompat(deviceTypeValue, valueColor);
        setTextColorCompat(serverNameValue, valueColor);

        // Button text color
        setTextColorCompat(syncOrderBookButton, valueColor);
        setTextColorCompat(diagnosticButton, valueColor);
        setTextColorCompat(reportButton, valueColor);

        //---------------
        // Update Separator Colors
        //---------------
        final int separatorColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR);

        setBackgroundColorSafe(appVersionSeparator, separatorColor);
        setBackgroundColorSafe(osVersionSeparator, separatorColor);
        setBackgroundColorSafe(deviceTypeSeparator, separatorColor);
        setBackgroundColorSafe(serverNameSeparator, separatorColor);

        setBackgroundColorSafe(syncOrderBookSeparator, separatorColor);
        setBackgroundColorSafe(diagnosticSeparator, separatorColor);
        setBackgroundColorSafe(reportSeparator, separatorColor);

        //---------------
        // Update Button Colors
        //---------------
        final int pressedColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT);
        final int normalColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);

        if (syncOrderBookButton != null) {
            syncOrderBookButton.bgColor = Color.TRANSPARENT;
            syncOrderBookButton.fgColor = pressedColor;
            // This runs after bgColor and fgColor are assigned, so the button redraws its state
            // with the new transparent background and foreground.
            syncOrderBookButton.drawableStateChanged();
            syncOrderBookButton.setHighlightColors(Color.TRANSPARENT, normalColor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(LayoutRes.setting_systeminfo_view_ctrl, container, false);

        // Each lookup is stored as found, so an id missing from the layout leaves a null field.
        // onViewCreated checks the buttons for null before wiring them.
        appVersionKey = (TextView) view.findViewById(IdRes.textView_AppVersion_Key);
        appVersionValue = (TextView) view.findViewById(IdRes.textView_AppVersion_Value);
        appVersionSeparator = view.findViewById(IdRes.view_AppVersionSeperator);

        osVersionKey = (TextView) view.findViewById(IdRes.textView_OSVersion_Key);
        osVersionValue = (TextView) view.findViewById(IdRes.textView_OSVersion_Value);
        osVersionSeparator = view.findViewById(IdRes.view_OSVersionSeperator);

        deviceTypeKey = (TextView) view.findViewById(IdRes.textView_DeviceType_Key);
        deviceTypeValue = (TextView) view.findViewById(IdRes.textView_DeviceType_Value);
        deviceTypeSeparator = view.findViewById(IdRes.view_DeviceTypeSeperator);

        serverNameKey = (TextView) view.findViewById(IdRes.textView_ServerName_Key);
        serverNameValue = (TextView) view.findViewById(IdRes.textView_ServerName_Value);
        serverNameSeparator = view.findViewById(IdRes.view_ServerNameSeperator);

        syncOrderBookButton = (CustButton) view.findViewById(IdRes.btn_SyncOrderBook);
        syncOrderBookSeparator = view.findViewById(IdRes.view_SyncOrderBookSeperator);

        diagnosticButton = (CustButton) view.findViewById(IdRes.btn_Diagnostic);
        diagnosticSeparator = view.findViewById(IdRes.view_DiagnostictSeperator);

        reportButton = (CustButton) view.findViewById(IdRes.btn_Report);
        reportSeparator = view.findViewById(IdRes.view_ReportSeperator);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        if (syncOrderBookButton != null) {
            // Each button gets its own listener object, built with this fragment and an int code.
            syncOrderBookButton.setOnClickListener(new ClickListener(this, 6));
        }

        if (diagnosticButton != null) {
            diagnosticButton.setOnClickListener(new app.equity2.ClickHandler(this, 6));
        }

        if (reportButton != null) {
            reportButton.setOnClickListener(new app.table.ClickHandler(this, 7));
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        final boolean validListener = (context instanceof Activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {

        // Drops any timer and subscriptions left from an earlier cycle before the fragment starts.
        // onResume restores both.
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }

        onDataRefresh();

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onLanguageChanged only adds the three MarketState subscriptions here. Each resume
        // follows an onStart or onPause, and both of those remove the same three subscriptions.
        onLanguageChanged();

        if (syncTimer == null) {
            syncTimer = new Timer("SyncOBTimer_Second");

            final TimerTask updateSyncStatus = new TimerAction(this);

            // The first run is immediate (delay 0), then it repeats every 1000 ms on the Timer's
            // own background thread, which is named SyncOBTimer_Second.
            syncTimer.schedule(updateSyncStatus, 0, 1000);
        }

        final boolean isMainland = (settings.tradeMode == 3);
        // VISIBLE only when isVietnam is true and tradeMode equals 3. Otherwise GONE, which also
        // frees the button's layout space.
        final int syncOBVisibility = isVietnam && isMainland ? View.VISIBLE : View.GONE;

        final Runnable uiTask = new DeferredTask(syncOBVisibility, 2, this);

        AppHelper.runOnUiThread(uiTask, activity);

        final Runnable diaTask = new UiTask(17, this);

        AppHelper.runOnUiThread(diaTask, activity);

        // The diagnostic row is visible only when isHongKong is true. The ViewUpdater gets that
        // visibility and the code 1.
        final int diagnosticVisibility = isHongKong ? View.VISIBLE : View.GONE;

        AppHelper.runOnUiThread(new ViewUpdater(this, diagnosticVisibility, 1), activity);

        // The values are set right away, while the tasks posted above run later on the UI thread.
        refreshSystemInfo();
    }

    @Override
    public void onPause() {

        super.onPause();

        // Stops the per-second ticks while paused and clears the field so the next onResume
        // schedules a new timer.
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }

        onDataRefresh();

        // Refreshes once after unsubscribing, which also rewrites the sync button title.
        refreshSystemInfo();
    }

    @Override
    public void onLanguageChanged() {

        // Re-subscribe observers
        userSettings.addObserver(this, OrderField.TradeConnStatus);
        userSettings.addObserver(this, OrderField.SyncOBReqTime);
        userSettings.addObserver(this, OrderField.SyncOBWaitTime);
    }

    @Override
    public void onEnvChanged(Language newLanguage) {

        //---------------
        //update label
        //---------------
        setTextFromResId(appVersionKey, StringRes.LBL_APP_VERSION);
        setTextFromResId(osVersionKey, StringRes.LBL_OS_VERSION);
        setTextFromResId(deviceTypeKey, StringRes.LBL_DEVICE_TYPE);
        setTextFromResId(serverNameKey, StringRes.LBL_SERVER_NAME);

        setTextFromResId(reportButton, StringRes.BTN_REPORT);

        //---------------
        //update system information
        //---------------
        refreshSystemInfo();
    }

    @Override
    public void onDataRefresh() {

        // Counterpart of onLanguageChanged. It removes exactly the three fields that method adds.
        userSettings.removeObserver(this, OrderField.TradeConnStatus);
        userSettings.removeObserver(this, OrderField.SyncOBReqTime);
        userSettings.removeObserver(this, OrderField.SyncOBWaitTime);
    }

    @Override
    public void onDataChanged(ObserverRegistry registry, OrderField field) {

        super.onDataChanged(registry, field);

        if (registry instanceof MarketState) {
            // Only these three fields refresh the button. Every other field, or a registry that is
            // not MarketState, is ignored.
            switch (field) {
                case TradeConnStatus:
                case SyncOBReqTime:
                case SyncOBWaitTime: {
                    updateSyncButton();

                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }

    /**
     * Recomputes the countdown. If CompatUtils.isNullOrEpoch accepts syncOBReqTime, "now" is taken as the wait time
     * itself, so remain falls to Integer.MIN_VALUE. With a wait of 1005.0 and a now of 1000.4,
     * remain is 4, truncated, and the title reads the sync text plus " (4)".
     */
    public void updateSyncButton() {

        // Without a sync button this returns before any work, so no LayoutUpdateTask is posted.
        if (syncOrderBookButton == null) {
            return;
        }

        final MarketState userSettings = this.userSettings;

        final double nowUTCSecond = (android.support.v4.media.CompatUtils.isNullOrEpoch(userSettings.syncOBReqTime)) ?
                (double) userSettings.syncOBInterval : (double) android.support.v4.media.CompatUtils.secondsSince(userSettings.syncOBReqTime);

        final int remain = (userSettings.syncOBInterval > nowUTCSecond) ? (int) (userSettings.syncOBInterval - nowUTCSecond) : Integer.MIN_VALUE;

        // True for the Send and Connecting states, and false for any other connection state. It is
        // passed along with remain to LayoutUpdateTask.
        final boolean isConnecting = (userSettings.tradeConnStatus == ConnectionState.Send) ||
                (userSettings.tradeConnStatus == ConnectionState.Connecting);

        final String stringSync = AppHelper.getStringRes(StringRes.BTN_SYNC_ORDERBOOK);
        // When remain is 0 or Integer.MIN_VALUE the suffix is empty, so the title is the sync text
        // followed by a single space.
        final String stringRemain = (remain > 0) ? String.format(Locale.US, "(%d)", remain) : "";
        final String stringButtonTitle = String.format(Locale.US, "%s %s", stringSync, stringRemain);

        final Runnable layoutTask = new LayoutUpdateTask(this, remain, isConnecting);

        AppHelper.runOnUiThread(layoutTask, activity);

        // The title is set directly here, while the layout change runs later through the posted
        // task.
        setTextSafely(syncOrderBookButton, stringButtonTitle);
    }

    /**
     * A null server tag becomes an empty string, so infoStsTag "A" with a null ccogStsTag gives
     * the two-line text "A\n". A deviceType of 2 picks the tablet label, and any other value picks
     * the handset label.
     */
    public void refreshSystemInfo() {

        final AppSettings settings = this.settings;

        final String appVersionString = settings.appVersion;
        final String osVersionString = settings.osVersion;

        final MarketState userSettings = this.userSettings;

        final String firstID = (userSettings.infoStsTag == null) ? "" : userSettings.infoStsTag;
        final String secondID = (userSettings.ccogStsTag == null) ? "" : userSettings.ccogStsTag;

        final String remoteServer = String.format(Locale.US, "%s\n%s", firstID, secondID);

        final int deviceType = settings.deviceType;
        final String deviceTypeString = AppHelper.getStringRes(deviceType == 2
                ? StringRes.LBL_DEVICE_TYPE_TABLET : StringRes.LBL_DEVICE_TYPE_HANDSET);

        // Update the value labels
        setTextSafely(appVersionValue, appVersionString);
        setTextSafely(osVersionValue, osVersionString);
        setTextSafely(deviceTypeValue, deviceTypeString);
        setTextSafely(serverNameValue, remoteServer);

        // Every info refresh also recomputes the sync button title and countdown.
        updateSyncButton();
    }
}
