/*
 * Runnable that makes one login attempt on a trading gateway connection and then doubles that
 * connection's retry delay, capped at 60. Mode 0 sends a stream login over the existing G2 stream
 * for the trade connection. Any other mode logs in to the SOF gateway, creating its client on
 * first use. Each path acts only while its dataStore status is Connecting, and sets it to Send
 * first.
 */
package app.res;

import app.config2.UrlBuilder;
import app.gateway.GatewayClient;
import app.model2.ConnectionState;
import app.settings.MarketState;
import app.trade.NetworkMgr;
import com.taltelin.mobilecore.AppCoreDelegate;

public final class G2StreamConnector implements Runnable {
    public final int mode;
    public final AppCoreDelegate appCore;

    public G2StreamConnector(AppCoreDelegate appCore, int mode2) {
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
                if (dataStore.tradeConnStatus == connecting) {
                    dataStore.setTradeConnStatus(send);
                    // loginResult stays 1 when the send succeeds or when there is no G2 stream, so
                    // a missing stream reports nothing. A failed send sets 6, which is passed to
                    // onG2LoginEvent.
                    int loginResult = 1;
                    if (networkMgr.g2Stream != null) {
                        android.support.v4.media.CompatUtils.logInfo("NetworkMgr", "connecting G2Stream...");
                        // The new request id is stored on the manager before the send, which also
                        // takes the session id and -1.
                        networkMgr.g2StreamReqId = networkMgr.nextRequestId(null);
                        if (!networkMgr.g2Stream.sendLoginStream(networkMgr.g2StreamReqId, networkMgr.dataStore.sessionId, -1)) {
                            loginResult = 6;
                        }
                    }
                    if (loginResult != 1) {
                        networkMgr.onG2LoginEvent(loginResult, null);
                    }
                }
                // back off the next retry, capped at 60
                MarketState retryState = this.appCore.configStore;
                // Doubling example: 15 becomes 30, and 45 becomes 60.
                retryState.tradeRetryDelay = Math.min(retryState.tradeRetryDelay * 2, 60);
                break;
            }
            default: {
                int instanceCount = AppCoreDelegate.STATE_INIT;
                NetworkMgr networkMgr2 = this.appCore.lifecycleHelper;
                MarketState dataStore2 = networkMgr2.dataStore;
                if (dataStore2.g2sofConnStatus == connecting) {
                    dataStore2.setG2SOFConnStatus(send);
                    // The gateway client is built once, with the platform code, app and OS
                    // versions, device brand and the manager as listener. Later attempts reuse it.
                    if (networkMgr2.g2sofStream == null) {
                        networkMgr2.g2sofStream = new GatewayClient("SOF");
                        networkMgr2.g2sofStream.appName = networkMgr2.settings.getPlatformCode();
                        networkMgr2.g2sofStream.appVersion = networkMgr2.settings.appVersion;
                        networkMgr2.g2sofStream.osVersion = networkMgr2.settings.osVersion;
                        networkMgr2.g2sofStream.deviceBrand = networkMgr2.settings.deviceBrand;
                        networkMgr2.g2sofStream.listener = networkMgr2;
                    }
                    GatewayClient gatewayClient = networkMgr2.g2sofStream;
                    UrlBuilder urlBuilder = networkMgr2.serverConfig;
                    String host = urlBuilder.proxyHost;
                    int port = urlBuilder.proxyPort;
                    int mapMarketCode = NetworkMgr.mapMarketCode(networkMgr2.dataStore.tradeSessionId);
                    // User type is 2 when marketType has ordinal 0, and 3 for any other market
                    // type.
                    int userType = networkMgr2.settings.marketType.ordinal() != 0 ? 3 : 2;
                    // Address, port, channel and user type are set on every attempt. Changes to
                    // the server config or trade session since the last attempt are therefore
                    // picked up.
                    gatewayClient.serverAddress = host;
                    gatewayClient.serverPort = port;
                    gatewayClient.channel = mapMarketCode;
                    gatewayClient.userType = userType;
                    // This is a static field, so the region code is shared across the process: HK
                    // for user type 2, null otherwise.
                    android.support.v4.media.StringCryptoUtils.regionCode = userType == 2 ? "HK" : null;
                    android.support.v4.media.CompatUtils.logInfo("NetworkMgr", "connecting G2SOF...");
                    MarketState loginStore = networkMgr2.dataStore;
                    networkMgr2.g2sofStream.login(loginStore.g2sofUserId, loginStore.g2sofPassword, loginStore.g2sofToken, loginStore.sofToken, loginStore.sofTokenCreateTime, loginStore.sofDeviceId);
                    // The SOF token is cleared after the call, so it goes with this one login
                    // only.
                    networkMgr2.dataStore.g2sofToken = null;
                }
                MarketState retryState = this.appCore.configStore;
                // Same capped doubling, applied to the SOF delay.
                retryState.g2sofRetryDelay = Math.min(retryState.g2sofRetryDelay * 2, 60);
                return;
            }
        }
    }
}
