/*
 * In mode 0, tries to log in to the info stream when its status is Connecting, then doubles the
 * shared retry delay. Any other mode opens the LoginStockOpts section on the root activity, if
 * there is one. The login path first claims the status under a class-wide lock. It then prepares
 * the stream and builds a client tag and a device code from the settings. It picks a login type
 * from the token, trade mode and market, and passes any failed or skipped login to
 * handleInfoStreamResult.
 */
package app.res;

import android.text.TextUtils;
import app.model2.ConnectionState;
import app.model2.CountryCode;
import app.model2.ModuleId;
import app.settings.MarketState;
import app.trade.NetworkMgr;
import app.util.AppHelper;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

public final class ConnectInfoTask implements Runnable {
    /**
     * 0 runs the info stream login; every other value opens the LoginStockOpts section.
     */
    public final int mode;
    public final AppCoreDelegate delegate;

    public ConnectInfoTask(AppCoreDelegate delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        // Stays 11 unless a login call below returns true and sets it to 1. With streamEnabled off
        // no login is tried, so it stays 11 and the failure handler still runs.
        int resultCode = 11;
        int hkDevice = 0;
        BaseApplication app = this.delegate;
        switch (this.mode) {
            case 0:
                int state = AppCoreDelegate.STATE_INIT;
                NetworkMgr networkMgr = app.lifecycleHelper;
                MarketState marketState = networkMgr.dataStore;
                // This runs only while the status is Connecting. The status moves to Send first,
                // so a second run before the status changes skips the login. A drop schedules two runs with one delay
                // (logoutInfoStream's Disconnected, then handleInfoStreamResult's), so the check and the move are one step.
                boolean connecting;
                synchronized (ConnectInfoTask.class) {
                    connecting = marketState.infoConnStatus == ConnectionState.Connecting;
                    if (connecting) marketState.setInfoConnStatus(ConnectionState.Send);
                }
                if (connecting) {
                    android.support.v4.media.CompatUtils.logInfo("NetworkMgr", "connecting InfoStream...");
                    // A null or empty ssoToken counts as no token, and the flag is read before
                    // initInfoStream runs.
                    boolean hasToken = !TextUtils.isEmpty(networkMgr.dataStore.ssoToken);
                    networkMgr.initInfoStream();
                    // Only the HK market gets a device code: trade mode 4 gives "6" and any other
                    // mode gives "4". Other markets pass null.
                    String deviceConnCode = networkMgr.settings.marketType == CountryCode.HK ? networkMgr.settings.tradeMode == 4 ? "6" : "4" : null;
                    String prefix = String.format("MO%s_", networkMgr.settings.getPlatformCode());
                    String loginKey = AppHelper.appendSuffix(networkMgr.dataStore.password);
                    String clientCode = networkMgr.settings.clientName;
                    String version = networkMgr.settings.appVersion;
                    String deviceId = networkMgr.settings.deviceId;
                    // E.g. platform code A, client B, version 2 and device 7 give MOA_B_2_I7.
                    String clientTag = String.format("%s%s_%s_I%s", prefix, clientCode, version, deviceId);
                    if (networkMgr.settings.tradeMode == 3) {
                        hkDevice = 1;
                    }
                    if (networkMgr.settings.streamEnabled) {
                        // The type 3 branch is taken only with no token, trade mode 3 and the HK
                        // market. Otherwise the type is 4 with a token, which is sent as the
                        // client id. Without a token it is 1 for trade mode 3 outside HK and 2 in
                        // every other case, both sending userId.
                        if (hasToken || hkDevice == 0 || networkMgr.settings.marketType != CountryCode.HK) {
                            String clientId = hasToken ? networkMgr.dataStore.ssoToken : networkMgr.dataStore.userId;
                            resultCode = networkMgr.infoStream.login(hasToken ? 4 : hkDevice != 0 ? 1 : 2, loginKey, clientId, clientTag, deviceConnCode) ? 1 : 11;
                        } else {
                            boolean loggedIn = networkMgr.infoStream.login(3, networkMgr.dataStore.loginId, networkMgr.dataStore.loginPassword, clientTag, deviceConnCode); // type 3: epass login with the trade login's user (sessionUser/sessionPass had no writer)
                            resultCode = loggedIn ? 1 : 11;
                        }
                    }
                    // Any result other than 1 reaches the handler with the message Info Login Call
                    // Fail.
                    if (resultCode != 1) {
                        networkMgr.handleInfoStreamResult(networkMgr.infoStream, resultCode, "Info Login Call Fail", null, null);
                    }
                }
                // Doubles the retry delay, capped at 60.
                app.configStore.infoRetryDelay = Math.min(app.configStore.infoRetryDelay * 2, 60);
                break;
            // Opens LoginStockOpts only when the application holds a root activity; with none,
            // nothing happens.
            default:
                int state2 = AppCoreDelegate.STATE_INIT;
                RootBaseActivity rootBaseActivity = app.rootActivity;
                if (rootBaseActivity != null) {
                    rootBaseActivity.openSection(ModuleId.LoginStockOpts);
                    break;
                }
                break;
        }
    }
}
