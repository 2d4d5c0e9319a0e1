/*
 * Runs one of several periodic jobs chosen by kind. Kind 0 polls a splash activity's required
 * service statuses and decides whether startup continues. Kind 1 steps a MainFragment through its
 * sections. Kind 2 refreshes a SystemInfoFragment's sync button, and any other kind refreshes an
 * OtpFragment's request button. The target is cast according to kind, so the two must be paired as
 * the constructors do.
 */
package app.splash;


import android.text.TextUtils;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.base.ActionClickListener;
import app.changepassword.OtpFragment;
import app.config2.DialogHelper;
import app.equity.view.LayoutUpdateTask;
import app.equity.view.MainFragment;
import app.model2.BrokerCode;
import app.model2.ConnectionState;
import app.model2.OrderField;
import app.res.ClickDispatcher;
import app.res.StringRes;
import app.settings2.SystemInfoFragment;
import app.ui3.StatusUpdateTask;
import app.ui3.ViewClickDispatcher;
import app.util.AppHelper;
import app.util2.DataUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.TimerTask;

public final class TimerAction extends TimerTask {
    /**
     * Selects the branch in run(). It must match the target's type, because run() casts target by
     * kind without checking.
     */
    public int kind;
    public final Object target;

    public TimerAction(SystemInfoFragment systemInfoFragment) {
        this(2, systemInfoFragment);
    }

    public TimerAction(OtpFragment otpFragment) {
        this(3, otpFragment);
    }

    /**
     * Used directly for kinds 0 and 1. Any kind above 1 other than 2 takes the OtpFragment branch.
     */
    public TimerAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        boolean proceed = false;
        if (kind == 0) {
            SplashBaseActivity splashBaseActivity = (SplashBaseActivity) this.target;
            // Until a delegate exists and permission has been granted, this run does nothing.
            if (splashBaseActivity.delegate == null || !splashBaseActivity.permissionGranted) {
                return;
            }
            boolean isFilled;
            // An empty requirement set counts as ready at once. This skips the progress display
            // and leaves the finished and initialized flags unchanged.
            if (splashBaseActivity.requiredStatuses.size() == 0) {
                isFilled = true;
            } else {
                int total;
                int connected = 0;
                int finished = 0;
                synchronized (splashBaseActivity.requiredStatuses) {
                    total = splashBaseActivity.requiredStatuses.size();
                    Iterator iterator = splashBaseActivity.requiredStatuses.iterator();
                    while (iterator.hasNext()) {
                        OrderField orderField = (OrderField) iterator.next();
                        ConnectionState none = ConnectionState.None;
                        ConnectionState connectionState;
                        // Each required field maps, by ordinal, to one status on the config. The
                        // futures and trade statuses count as Connected when futures are not
                        // allowed or no broker ID is set. An unlisted field maps to None and adds
                        // to neither count while still counting in total, so it holds the result
                        // below 100%.
                        switch (orderField.ordinal()) {
                            case 28:
                                connectionState = splashBaseActivity.config.infoConnStatus;
                                break;
                            case 29:
                                connectionState = splashBaseActivity.config.freeInfoConnStatus;
                                break;
                            case 31:
                                connectionState = splashBaseActivity.config.infoStatus;
                                break;
                            case 32:
                                if (splashBaseActivity.delegate.loginHelper.allowFutures) {
                                    connectionState = splashBaseActivity.config.g2ffStatus;
                                } else {
                                    connectionState = ConnectionState.Connected;
                                }
                                break;
                            case 34:
                                if (!TextUtils.isEmpty(splashBaseActivity.config.currBrokerID)) {
                                    connectionState = splashBaseActivity.config.tradeStatus;
                                } else {
                                    connectionState = ConnectionState.Connected;
                                }
                                break;
                            case 35:
                                connectionState = splashBaseActivity.config.stsConfigStatus;
                                break;
                            case 36:
                                connectionState = splashBaseActivity.config.infoTRStatus;
                                break;
                            case 37:
                                connectionState = splashBaseActivity.config.ricMappingStatus;
                                break;
                            case 38:
                                connectionState = splashBaseActivity.config.infoSpreadStatus;
                                break;
                            case 46:
                                connectionState = splashBaseActivity.config.newsStatus;
                                break;
                            case 50:
                                connectionState = splashBaseActivity.config.advStatus;
                                break;
                            default:
                                connectionState = none;
                                break;
                        }
                        // Connected adds to both counts; End adds only to finished.
                        if (connectionState != none) {
                            boolean isConnected = connectionState == ConnectionState.Connected;
                            boolean isDone = isConnected || connectionState == ConnectionState.End;
                            if (isConnected) {
                                connected++;
                            }
                            if (isDone) {
                                finished++;
                            }
                        }
                    }
                }
                // For example, 2 connected out of 3 gives 66.666…, shown as "66.7%", while the
                // cast truncates progress to 66.
                double percent = (double) connected / total * 100.0d;
                int progress = (int) percent;
                String format = String.format(Locale.US, "%.1f%%", Double.valueOf(percent));
                BrokerCode brokerCode = splashBaseActivity.config.brokerCode;
                String str = (brokerCode == BrokerCode.JMC || brokerCode == BrokerCode.SB) ? "#FF000000" : "#FFFFFFFF";
                AppHelper.runOnUiThread(new StatusUpdateTask(splashBaseActivity, str, format, progress), splashBaseActivity);
                // initialized (every status connected) implies finished (every status connected or
                // ended).
                splashBaseActivity.finished = finished == total;
                splashBaseActivity.initialized = connected == total;
                isFilled = splashBaseActivity.finished || splashBaseActivity.initialized;
            }
            // Once ready, the OTP timer is cancelled. Full connection leads to the version check.
            // Finishing without full connection shows a retry dialog, worded for no internet when
            // the app is offline and as a server configuration error otherwise.
            if (isFilled) {
                splashBaseActivity.cancelOtpTimer();
                if (splashBaseActivity.initialized) {
                    if (!TextUtils.isEmpty(splashBaseActivity.appInfo.appVersion)) {
                        // "1.2(345)" splits on dots into two parts, so "(" becomes ".0.";
                        // "1.2.3(4)" has three parts and gets ".".
                        String separator = splashBaseActivity.appInfo.appVersion.split("\\.").length == 2 ? ".0." : ".";
                        String normalized = DataUtils.trimEnd(splashBaseActivity.appInfo.appVersion, ")").replace("(", separator);
                        int minimumCompare = SplashBaseActivity.compareVersions(splashBaseActivity.appInfo.appBaseVersion, normalized);
                        int latestCompare = SplashBaseActivity.compareVersions(splashBaseActivity.appInfo.appLatestVersion, normalized);
                        // A result of -1 against the base version shows the too-old upgrade
                        // dialog. A result of -1 against the latest version shows a new-version
                        // dialog with later and now buttons. Any other result, or an empty app
                        // version, calls proceedIfReady.
                        if (minimumCompare == -1) {
                            DialogHelper.showConfirmDialog(AppHelper.getStringRes(StringRes.MSG_APP_VERSION_TOO_OLD), AppHelper.getStringRes(StringRes.MSG_APP_VERSION_UPGRADE), new ActionClickListener(3, splashBaseActivity));
                        } else if (latestCompare == -1) {
                            DialogHelper.showDialogWithButtons(AppHelper.getStringRes(StringRes.MSG_NEW_VERSION_FOUND), AppHelper.getStringRes(StringRes.MSG_NEW_VERSION_UPGRADE), "", true, AppHelper.getStringRes(StringRes.BTN_LATER), AppHelper.getStringRes(StringRes.BTN_NOW), new ClickDispatcher(2, splashBaseActivity), new ViewClickDispatcher(1, splashBaseActivity));
                        } else {
                            proceed = true;
                        }
                    } else {
                        proceed = true;
                    }
                    if (proceed) {
                        splashBaseActivity.proceedIfReady();
                    }
                } else if (splashBaseActivity.finished) {
                    splashBaseActivity.cancelOtpTimer();
                    DialogHelper.showConfirmDialog(AppHelper.getStringRes(!splashBaseActivity.appInfo.isNetworkOnline ? StringRes.MSG_NO_INTERNET : StringRes.MSG_SERVER_CONFIG_ERROR), AppHelper.getStringRes(StringRes.LBL_RETRY), new SplashClickListener(splashBaseActivity, 1));
                }
            }
            return;
        }
        int section = 0;
        if (kind == 1) {
            MainFragment mainFragment = (MainFragment) this.target;
            // isLast is computed for the tab about to be shown, before the index advances. An
            // out-of-range index leaves section at 0. With 3 sections, the index then cycles 0, 1,
            // 2, 0.
            boolean isLast = mainFragment.selectedTab + 1 == mainFragment.sections.size();
            if (mainFragment.selectedTab < mainFragment.sections.size()) {
                section = ((Integer) mainFragment.sections.get(mainFragment.selectedTab)).intValue();
            }
            AppHelper.runOnUiThread(new LayoutUpdateTask(mainFragment, isLast, section));
            mainFragment.selectedTab++;
            if (mainFragment.selectedTab >= mainFragment.sections.size()) {
                mainFragment.selectedTab = 0;
            }
        } else if (kind == 2) {
            ((SystemInfoFragment) this.target).updateSyncButton();
        } else {
            ((OtpFragment) this.target).updateRequestButton();
        }
    }
}
