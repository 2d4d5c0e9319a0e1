/*
 * Runnable for two connection jobs on an AppCoreDelegate. Mode 0 retries the G2FF gateway login
 * while its status is still Connecting and doubles that stream's retry delay. Any other mode
 * resets all four retry delays to 1 and starts a fresh connection, chosen by trade mode and app
 * mode.
 */
package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import androidx.fragment.app.EnumInts;

import app.gateway.GatewayClient;
import app.model2.ConnectionState;
import app.model2.OrderField;
import app.trade.NetworkMgr;
import app.websocket.WebSocketConnection;

public final class G2ffLoginTask implements Runnable {
	public final int mode; public final AppCoreDelegate owner;
	
	public G2ffLoginTask(final AppCoreDelegate p, final int m) { mode = m; owner = p; }
	
	@Override
	public final void run() {
		final AppCoreDelegate p = this.owner;
		switch (this.mode) {
		case 0:
			if (p.configStore.g2ffConnStatus == ConnectionState.Connecting) { // still connecting: retry and double the back-off
				final NetworkMgr net = p.lifecycleHelper;
				final ConnectionState ts = net.dataStore.g2ffConnStatus;
				if (ts != ConnectionState.Send) {
					net.initG2FFStream();
					CompatUtils.logInfo("NetworkMgr", "connecting G2FF...");
					final GatewayClient gc = net.g2ffStream;
					final String host = net.serverConfig.secureHost;
					final int port = net.serverConfig.securePort;
					// A connection is opened only from client state 1. It moves to state 2 with
					// pendingId cleared and the activity time stamped, so a later run does not
					// connect twice.
					if (gc.state == 1) {
						boolean ok = true;
						if (!TextUtils.isEmpty(host) && port > 0) {
							gc.serverAddress = host;
							gc.serverPort = port;
							CompatUtils.logInfo(gc.logTag, "Connect Server: ", new Object[0]);
							if (gc.transport == null) { (gc.transport = new WebSocketConnection()).listener = gc; }
							final WebSocketConnection wc = gc.transport;
							if (wc != null) {
								wc.connect(gc.serverAddress, gc.serverPort);
								gc.state = 2;
								gc.pendingId = 0;
								gc.lastActivity = CompatUtils.now();
							} else { ok = false; }
						} else { ok = false; }
						// A missing host, a port of zero or less, or a null transport is reported
						// to the listener as event 4.
						if (!ok) {
							// report the failed connection attempt
							final NetworkMgr tn = gc.listener;
							if (tn != null) { tn.handleG2FFLoginEvent(gc, 4, null); }
						}
					}
					// Send is set whether or not a connection was opened, so the next run skips
					// this block at the Send check.
					net.dataStore.setG2FFConnStatus(ConnectionState.Send);
					CompatUtils.logDebug("NetworkMgr", "Login G2FF Sent>>>");
				}
				// The delay doubles up to 60: 1, 2, 4, 8, 16, 32, then 60.
				p.configStore.g2ffRetryDelay = Math.min(p.configStore.g2ffRetryDelay * 2, 60);
			} else { CompatUtils.logDebug("AppDelegate", "G2FF [Connecting] DEAD???="); }
			break;
		default:
			p.configStore.infoRetryDelay = 1;
			p.configStore.ccogRetryDelay = 1;
			p.configStore.tradeRetryDelay = 1;
			p.configStore.g2ffRetryDelay = 1;
			// Trade modes with an ordinal other than 2 reconnect the info stream. Mode 2 connects
			// G2 when the app mode is 2 and otherwise checks connections.
			if (EnumInts.ordinal(p.stateStore.tradeMode) != 2) { p.scheduleInfoReconnect(false); }
			else if (p.stateStore.appMode == 2) { p.lifecycleHelper.connectG2(p.configStore.loginId, p.configStore.loginPin, p.configStore.tradeToken); }
			else { p.checkConnections(OrderField.TradeReqStatus); }
			break;
		}
	}
}
