package app.res;

import android.support.v4.media.session.f_2;

import app.model2.ConnectionState;

public final class TradeStreamTask implements Runnable {
	public final int mode; public final AppDelegate owner;
	
	public TradeStreamTask(final AppDelegate p, final int m) { mode = m; owner = p; }
	
	@Override
	public final void run() {
		final AppDelegate p = this.owner;
		switch (this.mode) {
		case 0:
			// Retries only while the trade stream is still Connecting. Each retry doubles the
			// back-off, up to 60.
			if (p.marketState.tradeConnStatus2 == ConnectionState.Connecting) { // still connecting: retry and double the back-off
				p.networkMgr.connectG2Stream();
				p.marketState.tradeBackoff = Math.min(p.marketState.tradeBackoff * 2, 60);
			} else { f_2.p("AppDelegate", "Trade Stream [Connecting] DEAD???="); }
			break;
		default:
			// Every mode other than 0 just refreshes the account state.
			AppDelegate.refreshAccountState(p, true);
			break;
		}
	}
}
