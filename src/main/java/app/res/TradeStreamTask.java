/*
 * Runnable for the trade stream of an AppCoreDelegate. Mode 0 retries the G2 stream connection
 * while its status is Connecting, and any other mode refreshes connections with a true flag.
 */
package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;

import android.support.v4.media.CompatUtils;

import app.model2.ConnectionState;

public final class TradeStreamTask implements Runnable {
	public final int mode; public final AppCoreDelegate owner;
	
	public TradeStreamTask(final AppCoreDelegate p, final int m) { mode = m; owner = p; }
	
	@Override
	public final void run() {
		final AppCoreDelegate p = this.owner;
		switch (this.mode) {
		case 0:
			if (p.configStore.tradeConnStatus2 == ConnectionState.Connecting) { // still connecting: retry and double the back-off
				p.lifecycleHelper.connectG2Stream();
				// The retry delay doubles up to 60, so 16 becomes 32 and 32 becomes 60.
				p.configStore.tradeRetryDelay = Math.min(p.configStore.tradeRetryDelay * 2, 60);
			} else { CompatUtils.logDebug("AppDelegate", "Trade Stream [Connecting] DEAD???="); }
			break;
		default:
			AppCoreDelegate.refreshConnections(p, true);
			break;
		}
	}
}
