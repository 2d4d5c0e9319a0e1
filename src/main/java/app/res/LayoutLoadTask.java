/*
 * Runs one step on an AppCoreDelegate: kind 0 moves the app from mode 2 to mode 3 and applies a
 * screen layout, and every other kind refreshes connections. The layout comes from
 * LayoutDefault.xml under the client's base path when a layout directory is set, and otherwise
 * from a bundled raw resource chosen by layout type and access level. A layout that parses and is
 * enabled is stored on the owner. Its layouts, default tab and info-bar indexes are then pushed to
 * the root activity. After every mode-2 run the page host's overlay is removed and a PIN setup
 * message may be shown.
 */
package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import android.app.Activity;
import android.text.TextUtils;

import app.config.LayoutParser;
import app.config2.DialogHelper;
import app.config2.LoginPrefs;
import app.nortarex.InfobarFragment;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.trade.FeatureConfig;
import app.ui5.BottomAreaFragment;
import app.util.AppHelper;
import app.util2.DataUtils;
import parcel.FadeInRunnable;

import java.util.ArrayList;

public final class LayoutLoadTask implements Runnable {
    public final int kind;
    public final AppCoreDelegate owner;

    public LayoutLoadTask(AppCoreDelegate owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AppCoreDelegate owner = this.owner;
        switch (kind) {
            case 0:
                AppSettings settings = owner.stateStore;
                // Only mode 2 goes on, and it is set to 3 at once, so a second run finds mode 3
                // and skips the layout load, the overlay removal and the PIN check.
                if (settings.appMode == 2) {
                    settings.appMode = 3;
                    Activity activity = owner.rootActivity;
                    activity.getClass();
                    // runOnUiThread runs the task at once when already on the UI thread, and
                    // otherwise queues it there.
                    activity.runOnUiThread(new androidx.fragment.app.TargetValueTask(activity, null, 3));
                    LoginPrefs loginPrefs = owner.couponHelper;
                    String clientKey = owner.configStore.clientKey;
                    loginPrefs.getClass();
                    String basePath = AppHelper.getBasePath(clientKey);
                    // A null or empty base path skips the whole layout load, but the overlay
                    // removal and PIN check below still run.
                    if (!TextUtils.isEmpty(basePath)) {
                        String layoutFile = basePath + "LayoutDefault.xml";
                        AppSettings appConfig = LoginPrefs.appConfig;
                        String userDefinedDir = appConfig.layoutDir;
                        byte[] layoutData;
                        // The file is read only when layoutDir is non-empty; otherwise layoutData
                        // stays null and the bundled resource is used.
                        if ((userDefinedDir != null && userDefinedDir.length() > 0 ? 1 : 0) != 0) {
                            layoutData = DataUtils.readFileBytes(layoutFile);
                        } else {
                            layoutData = null;
                        }
                        BaseApplication context = LoginPrefs.context;
                        // fall back to the bundled default layout
                        if (layoutData == null) {
                            context.loginHelper.getClass();
                            boolean fullAccess = FeatureConfig.isFullAccess();
                            int layoutRes;
                            int layoutType = appConfig.layoutType;
                            // Layout type 3 chooses between layout_t_def and layout_b_def, and any
                            // other type between layout_tp_def and layout_ip_def. Full access
                            // picks the first of each pair.
                            if (layoutType == 3) {
                                layoutRes = fullAccess ? ResourceIds.layout_t_def : ResourceIds.layout_b_def;
                            } else {
                                layoutRes = fullAccess ? ResourceIds.layout_tp_def : ResourceIds.layout_ip_def;
                            }
                            layoutData = DataUtils.readRawResource(BaseApplication.appContext, layoutRes);
                        }
                        // A zero-length read is treated like a missing one, and the parser never
                        // runs on it.
                        if (layoutData != null && layoutData.length > 0) {
                            LayoutParser parser = new LayoutParser();
                            // The layout is applied only when parse succeeds and the parsed layout
                            // is enabled; otherwise nothing is stored on the owner.
                            if ((parser.parse(layoutData) && parser.enabled ? 1 : 0) != 0) {
                                owner.layoutSet = parser;
                                Activity layoutActivity = context.rootActivity;
                                ArrayList layouts = parser.layouts;
                                layoutActivity.getClass();
                                // A null or empty layout list posts no fade-in task.
                                if (layouts != null && layouts.size() != 0) {
                                    layoutActivity.runOnUiThread(new FadeInRunnable(layoutActivity, layouts, 1));
                                }
                                RootBaseActivity host = context.rootActivity;
                                int selectedTab = parser.defaultLayout;
                                // A negative default such as -1 posts no tab selection.
                                if (selectedTab > -1) {
                                    host.getClass();
                                    if (selectedTab >= 0) {
                                        host.runOnUiThread(new SelectTabTask(host, selectedTab));
                                    }
                                }
                                androidx.fragment.app.DialogFragment sideMenu = host.sideMenu;
                                // Any open side menu is dismissed and the reference dropped, so it
                                // does not stay over the new layout.
                                if (sideMenu != null) {
                                    sideMenu.dismiss();
                                    host.sideMenu = null;
                                }
                                RootBaseActivity activity2 = context.rootActivity;
                                int marketActionIndex = parser.infoBarLeft;
                                int transactionsActionIndex = parser.infoBarRight;
                                BottomAreaFragment bottomArea = activity2.activeFragment;
                                if (bottomArea != null) {
                                    InfobarFragment infoBar = bottomArea.infoBar;
                                    if (infoBar != null) {
                                        int left = infoBar.leftSelectedIndex;
                                        // The left index is replaced only while the current
                                        // selection is a valid index (not Integer.MIN_VALUE or
                                        // negative); the right side follows the same rule, and the
                                        // scroll runs either way.
                                        if (left != Integer.MIN_VALUE && left >= 0) {
                                            infoBar.leftSelectedIndex = marketActionIndex;
                                        }
                                        int right = infoBar.rightSelectedIndex;
                                        if (right != Integer.MIN_VALUE && right >= 0) {
                                            infoBar.rightSelectedIndex = transactionsActionIndex;
                                        }
                                        infoBar.scrollToSelection();
                                    }
                                }
                            }
                        }
                    }
                    // This runs whenever the state was 2, whether or not a layout was applied.
                    // the page host's popups close once the layout is applied (PageActionTask 1 on the
                    // tablet host, whose remaining steps are lost; the phone host removes its overlay)
                    RootBaseActivity pageHost = owner.rootActivity;
                    pageHost.getClass();
                    pageHost.runOnUiThread(pageHost::removeOverlay);
                    MarketState marketState = owner.configStore;
                    // The message appears only when a PIN is needed and none is set yet, and an
                    // empty message string shows no dialog.
                    if (marketState.needsPinSetup && !marketState.pinSet) {
                        String system = AppHelper.getStringRes(LabelKeys.MSG_PIN_SETUP_REQUIRED);
                        AppSettings systemToShow = DialogHelper.settings;
                        if (!TextUtils.isEmpty(system)) {
                            String stringRes = AppHelper.getStringRes(LabelKeys.LBL_SYSTEM_INFO);
                            String message = system;
                            DialogHelper.showOkDialog(stringRes, message, null);
                        }
                    }
                }
                return;
            default:
                // Any kind other than 0 refreshes connections with true.
                AppCoreDelegate.refreshConnections(owner, true);
        }
    }
}
