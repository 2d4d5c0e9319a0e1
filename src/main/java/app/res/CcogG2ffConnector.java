/*
 * Runnable that makes one login attempt on a market-data connection and then doubles that
 * connection's retry delay. Mode 0 logs in the CCOG info stream through the network manager, and
 * any other mode logs in the G2FF stream. Both paths act only while the matching status in the
 * network manager's dataStore is Connecting, and both set it to Send before calling login. The
 * retry delay they grow lives on the delegate's configStore, not on that dataStore.
 */
package app.res;

import app.model2.ConnectionState;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.stream.StreamClient;
import app.trade.NetworkMgr;
import com.taltelin.mobilecore.AppCoreDelegate;
import java.util.Locale;

public final class CcogG2ffConnector implements Runnable {
    public final int mode;
    public final AppCoreDelegate appCore;

    public CcogG2ffConnector(AppCoreDelegate appCore, int mode2) {
        this.mode = mode2;
        this.appCore = appCore;
    }

    @Override
    public final void run() {
        ConnectionState send = ConnectionState.Send;
        ConnectionState connecting = ConnectionState.Connecting;
        switch (this.mode) {
            case 0: {
                int instanceCount = AppCoreDelegate.STATE_INIT;
                NetworkMgr networkMgr = this.appCore.lifecycleHelper;
                MarketState dataStore = networkMgr.dataStore;
                // A login is tried only while the status is Connecting. For any other status, only
                // the back-off below runs.
                if (dataStore.ccogConnStatus == connecting) {
                    dataStore.setCCOGConnStatus(send);
                    String userId = dataStore.userId;
                    String password = dataStore.password;
                    String loginFormat = "%s%s_%s_A%s";
                    // loginResult stays 1 only when streaming is enabled and login returns true.
                    // Either failure sets 11, and any value other than 1 is passed to
                    // handleCcogInfoResult with a failure message.
                    int loginResult = 1;
                    Object[] prefixArgs = new Object[1];
                    prefixArgs[0] = networkMgr.settings.getPlatformCode();
                    String prefix = String.format(Locale.US, "MO%s_", prefixArgs);
                    Object[] loginArgs = new Object[4];
                    loginArgs[0] = prefix;
                    AppSettings settings = networkMgr.settings;
                    loginArgs[1] = settings.clientName;
                    loginArgs[2] = settings.appVersion;
                    loginArgs[3] = settings.osVersion;
                    // With platform code X1, client name App, version 2.0 and OS 14, the prefix is
                    // MOX1_ and the name is MOX1_App_2.0_A14.
                    String loginName = String.format(Locale.US, loginFormat, loginArgs);
                    if (settings.streamEnabled) {
                        android.support.v4.media.CompatUtils.logInfo("NetworkMgr", "connecting CCOG InfoStream...");
                        networkMgr.initCcogInfoStream();
                        StreamClient streamClient = networkMgr.ccogInfoStream;
                        // The server name from settings is copied onto the stream after
                        // initCcogInfoStream, on every attempt.
                        streamClient.serverName = settings.serverName;
                        if (streamClient.login(2, userId, password, loginName, null)) {
                            // A fresh request id is stored only when the login call returns true.
                            networkMgr.ccogReqId = networkMgr.nextRequestId(null);
                        } else {
                            loginResult = 11;
                        }
                    } else {
                        loginResult = 11;
                    }
                    if (loginResult != 1) {
                        networkMgr.handleCcogInfoResult(networkMgr.ccogInfoStream, loginResult, "CCOG Login call Fail", null);
                    }
                }
                // back off the next retry, capped at 60
                MarketState retryState = this.appCore.configStore;
                // The delay doubles on every run, whatever the status was: 5 becomes 10, 40
                // becomes 60 and 60 stays 60. A delay of 0 stays 0.
                retryState.ccogRetryDelay = Math.min(retryState.ccogRetryDelay * 2, 60);
                return;
            }
            default: {
                int instanceCount = AppCoreDelegate.STATE_INIT;
                NetworkMgr networkMgr2 = this.appCore.lifecycleHelper;
                MarketState dataStore2 = networkMgr2.dataStore;
                if (dataStore2.g2ffConnStatus == connecting) {
                    dataStore2.setG2FFConnStatus(send);
                    networkMgr2.initG2FFStream();
                    android.support.v4.media.CompatUtils.logInfo("NetworkMgr", "connecting G2FF...");
                    MarketState loginStore = networkMgr2.dataStore;
                    // The G2FF token is cleared right after this call, so a later attempt passes
                    // null unless something sets it again.
                    networkMgr2.g2ffStream.login(loginStore.g2ffUserId, loginStore.g2ffPassword, loginStore.g2ffToken, loginStore.ffToken, loginStore.ffTokenCreateTime, loginStore.ffDeviceId);
                    networkMgr2.dataStore.g2ffToken = null;
                }
                MarketState retryState = this.appCore.configStore;
                // Same capped doubling as the CCOG path, applied to the G2FF delay.
                retryState.g2ffRetryDelay = Math.min(retryState.g2ffRetryDelay * 2, 60);
                return;
            }
        }
    }
}
