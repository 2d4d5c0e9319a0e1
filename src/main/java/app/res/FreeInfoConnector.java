/*
 * Runnable that either calls handleInfoOff(false, true) on the network manager (mode 0) or makes
 * one FreeInfo stream login attempt and doubles its retry delay (any other mode). The login path
 * runs only while the dataStore status is Connecting and first moves it to Send. It then builds a
 * login name from settings, creates the stream on first use, points it at the current server
 * config and logs in with the session id. A login that fails or is skipped because streaming is
 * off is reported to handleFreeInfoResult.
 */
package app.res;

import app.config2.UrlBuilder;
import app.model2.ConnectionState;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.stream.StreamClient;
import app.trade.NetworkMgr;
import com.taltelin.mobilecore.AppCoreDelegate;

public final class FreeInfoConnector implements Runnable {
    public final int mode;
    public final AppCoreDelegate appCore;

    public FreeInfoConnector(AppCoreDelegate appCore, int mode2) {
        this.mode = mode2;
        this.appCore = appCore;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int instanceCount = AppCoreDelegate.STATE_INIT;
                this.appCore.lifecycleHelper.handleInfoOff(false, true);
                break;
            }
            default: {
                int instanceCount = AppCoreDelegate.STATE_INIT;
                AppCoreDelegate appCoreDelegate = this.appCore;
                NetworkMgr networkMgr = appCoreDelegate.lifecycleHelper;
                MarketState dataStore = networkMgr.dataStore;
                // Any other status skips the login, but the delay below still doubles.
                if (dataStore.freeInfoConnStatus == ConnectionState.Connecting) {
                    dataStore.setFreeInfoConnStatus(ConnectionState.Send);
                    AppSettings settings = networkMgr.settings;
                    String sessionId = settings.sessionId;
                    Object[] prefixArgs = new Object[1];
                    prefixArgs[0] = settings.getPlatformCode();
                    String prefix = String.format("MO%s_", prefixArgs);
                    Object[] loginArgs = new Object[4];
                    loginArgs[0] = prefix;
                    String defaultClient = "TCAPP";
                    // Only clientType 1 sends the configured client name; every other type uses
                    // the fixed default string.
                    loginArgs[1] = settings.clientType != 1 ? defaultClient : settings.clientName;
                    loginArgs[2] = settings.appVersion;
                    loginArgs[3] = settings.osVersion;
                    // Like the CCOG name but ending in I, and formatted in the default locale.
                    // With platform X1, client type 1 with name App, version 2.0 and OS 14, the
                    // result is MOX1_App_2.0_I14.
                    String loginName = String.format("%s%s_%s_I%s", loginArgs);
                    String tag = "NetworkMgr";
                    String message = "connecting FreeInfoStream...";
                    android.support.v4.media.CompatUtils.logInfo(tag, message);
                    int loginResult = 1;
                    if (settings.streamEnabled) {
                        // The stream is built once, on the SSL port and sector URL with the
                        // dataStore's info stream mode. The network manager is set as its
                        // listener.
                        if (networkMgr.freeInfoStream == null) {
                            UrlBuilder urlBuilder = networkMgr.serverConfig;
                            String host = urlBuilder.sectorUrl;
                            int port = urlBuilder.sslPort;
                            networkMgr.freeInfoStream = new StreamClient(port, networkMgr.dataStore.infoStreamMode, host);
                            networkMgr.freeInfoStream.listener = networkMgr;
                        }
                        StreamClient streamClient = networkMgr.freeInfoStream;
                        UrlBuilder urlBuilder2 = networkMgr.serverConfig;
                        // Host and port are copied again on each attempt, so a server config that
                        // changed after the stream was built still takes effect.
                        streamClient.host = urlBuilder2.sectorUrl;
                        streamClient.port = urlBuilder2.sslPort;
                        // Templates are parsed and auto reconnect is turned on before every login
                        // attempt.
                        streamClient.parseTemplates(networkMgr.dataStore.defaultTemplate);
                        streamClient.autoReconnect = true;
                        // The session id and the fixed default client string are the credentials.
                        // A request id is stored only when login returns true.
                        if (streamClient.login(2, sessionId, defaultClient, loginName, null)) {
                            networkMgr.freeInfoReqId = networkMgr.nextRequestId(null);
                        } else {
                            loginResult = 11;
                        }
                    } else {
                        loginResult = 11;
                    }
                    // loginResult is 11 when streaming is off or login fails. When streaming is
                    // off and the stream was never built, the stream passed along is null.
                    if (loginResult != 1) {
                        networkMgr.handleFreeInfoResult(networkMgr.freeInfoStream, loginResult, "FreeInfo Login call Fail", null, null);
                    }
                }
                // back off the next retry, capped at 60
                MarketState retryState = appCoreDelegate.configStore;
                // Capped doubling: 8 becomes 16, and 32 becomes 60.
                retryState.freeInfoRetryDelay = Math.min(retryState.freeInfoRetryDelay * 2, 60);
                break;
            }
        }
    }
}
