/*
 * Runnable that applies one boolean flag to a target object, chosen by mode. Each mode fixes the
 * target's type: mode 0 an AppCoreDelegate and 1 to 10 various fragments and views, with any other
 * mode a RightSubTicketFragment. Mode 0 retries the CCOG info stream login. The other modes toggle
 * paired views, refresh state or field text from the flag.
 */
package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import melbelio.MelbeLioFragment2;
import app.rightsub.RightSubTicketFragment;
import app.news.NewsStoryViews;
import app.velnotor.VelnoTorFragment;
import app.login.LoginFormFragment;
import app.model2.ConnectionState;
import app.order.ui.OrderBookFragment;
import app.trade.quote.QuoteHKFragment;
import app.stream.StreamClient;
import app.toggle.StatusToggleFragment;
import app.trade.NetworkMgr;
import app.trade.view.PendingTransFragment;
import app.ui.QuoteVNFragment;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.Locale;

public final class ViewStateTask implements Runnable {
	public final int mode; public final Object target; public final boolean flag;
	
	public ViewStateTask(final Object p, final boolean f, final int m) { mode = m; target = p; flag = f; }
	
	@Override
	public final void run() {
		final int m = this.mode;
		final boolean f = this.flag;
		final Object p = this.target;
		
		switch (m) {
		case 0: {
			final AppCoreDelegate tk = (AppCoreDelegate)p;
			if (tk.configStore.ccogConnStatus == ConnectionState.Connecting) { // still connecting: retry and double the back-off
				final NetworkMgr net = tk.lifecycleHelper;
				final ConnectionState ts = net.dataStore.ccogConnStatus;
				// Send blocks a repeat, and End is retried only when the flag is true.
				if (ts != ConnectionState.Send && (f || ts != ConnectionState.End)) {
					final String user = net.dataStore.userId;
					final String password = net.dataStore.password;
					final String prefix = String.format(Locale.US, "MO%s_", net.settings.getPlatformCode());
					final String agent = String.format(Locale.US, "%s%s_%s_A%s", prefix, net.settings.clientName, net.settings.appVersion, net.settings.osVersion);
					net.initCcogInfoStream();
					// When offline, no login is tried and no status changes, but the back-off
					// below still doubles.
					if (net.settings.isNetworkOnline) {
						CompatUtils.logInfo("NetworkMgr", "connecting CCOG InfoStream...");
						final boolean ok;
						// The login is tried only when user and password both pass the TextUtils.isEmpty
						// check. Otherwise it counts as a failure.
						if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(password)) {
							final StreamClient client = net.ccogInfoStream;
							client.timeoutSeconds = net.settings.streamTimeout;
							ok = client.login(2, user, password, agent, null);
						} else { ok = false; }
						if (ok) {
							net.dataStore.setCCOGConnStatus(ConnectionState.Send);
						} else {
							CompatUtils.logInfoDetailed("NetworkMgr", String.format(Locale.US, "Fail to connect CCOGInfoStream..."));
							// A failed or skipped login goes to the result handler with code 11,
							// not to a status change here.
							net.handleCcogInfoResult(net.ccogInfoStream, 11, "CCOG Login call Fail", null);
						}
					}
				}
				// The back-off doubles and is capped at 60, so 32 becomes 60.
				tk.configStore.ccogRetryDelay = Math.min(tk.configStore.ccogRetryDelay * 2, 60);
			} else { CompatUtils.logDebug("AppDelegate", "CCOG Info Stream [Connecting] DEAD???="); }
			break;
		}
		case 1: {
			final StatusToggleFragment tk = (StatusToggleFragment)p; View t1;
			if ((t1 = tk.views.enabledView) != null) { t1.setVisibility(f ? View.VISIBLE : View.GONE); }
			// The two views swap: true shows enabledView and hides disabledView.
			if ((t1 = tk.views.disabledView) != null) { t1.setVisibility(f ? View.GONE : View.VISIBLE); }
			break;
		}
		case 2: {
			final UCPriceChgViewV2 tk = (UCPriceChgViewV2)p;
			if (tk.views != null) {
				// Work happens only when the value changes. showChange is updated even when the
				// unit view is null.
				if (tk.showChange != f) {
					tk.showChange = f;
					if (tk.views.unit != null) { tk.views.unit.setVisibility(f ? View.VISIBLE : View.INVISIBLE); }
				}
			}
			break;
		}
		case 3:
			// True hides this view, which is the reverse of most modes.
			if ((((TableBaseView)p).views.h) != null) { ((RelativeLayout)((TableBaseView)p).views.h).setVisibility(f ? View.GONE : View.VISIBLE); }
			break;
		case 4: {
			final VelnoTorFragment tk = (VelnoTorFragment)p;
			// Whether pull-to-refresh is enabled follows app readiness, not the flag. The flag is
			// passed on only to requestRefresh.
			tk.tableView.views.b.setEnabled(tk.isAppReady()); // the table's pull-to-refresh layout
			tk.requestRefresh(f);
			break;
		}
		case 5: {
			final QuoteHKFragment tk = (QuoteHKFragment)p;
			if (tk.views.swipeRefresh != null) {
				tk.views.swipeRefresh.setEnabled(tk.isAppReady());
				// The spinner mirrors the flag, and requestRefresh runs even when the swipe layout
				// is null.
				tk.views.swipeRefresh.setRefreshing(f);
			}
			tk.requestRefresh(f);
			break;
		}
		case 6: {
			final QuoteVNFragment tk = (QuoteVNFragment)p;
			View t2;
			if ((t2 = tk.views.myQuoteImage) != null) { t2.setVisibility(f ? View.VISIBLE : View.INVISIBLE); }
			// Exactly one of the two views is visible: true shows the image and false shows the
			// add button.
			if ((t2 = tk.views.addToQuoteButton) != null) { t2.setVisibility(f ? View.INVISIBLE : View.VISIBLE); }
			break;
		}
		case 7: {
			final LoginFormFragment tk = (LoginFormFragment)p;
			if (tk.views != null) {
				tk.views.titleImage.setActivated(f); // the remember switch (btn_Switch)
				// The activated state picks the current state drawable. It is started only when it
				// is an AnimationDrawable, and any other drawable type fails the cast.
				final Drawable td = ((StateListDrawable)tk.views.titleImage.getDrawable()).getCurrent();
				if (td instanceof AnimationDrawable) { ((AnimationDrawable)td).start(); }
			}
			break;
		}
		case 8: {
			final MelbeLioFragment2 tk = (MelbeLioFragment2)p;
			// True keeps the typed price text, and false shows the order price reformatted.
			if (tk.views.priceEdit != null) { tk.views.priceEdit.setText(f ? tk.priceText : tk.formatPrice(tk.orderInfo.price)); }
			break;
		}
		case 9: {
			final OrderBookFragment tk = (OrderBookFragment)p;
			// The edit and normal headers swap, and INVISIBLE keeps their layout space.
			if (tk.headerViews.editHeader != null) tk.headerViews.editHeader.setVisibility(f ? View.VISIBLE : View.INVISIBLE);
			if (tk.headerViews.normalHeader != null) tk.headerViews.normalHeader.setVisibility(f ? View.INVISIBLE : View.VISIBLE);
			break;
		}
		case 10:
			if ((((PendingTransFragment)p).queryBarViews.exceedLimit) != null) { ((RelativeLayout)((PendingTransFragment)p).queryBarViews.exceedLimit).setVisibility(f ? View.VISIBLE : View.GONE); }
			break;
		// Every mode not listed above lands here, so the target must be a RightSubTicketFragment.
		// Its four views all share the flag.
		default: {
			final RightSubTicketFragment tk = (RightSubTicketFragment)p; final NewsStoryViews vk = tk.viewHolder; View v1; final CustEditText te; final CustButton t2;
			if ((v1 = vk.titleView) != null) { v1.setVisibility(f ? View.VISIBLE : View.INVISIBLE); }
			if ((v1 = vk.dateTimeView) != null) { v1.setVisibility(f ? View.VISIBLE : View.INVISIBLE); }
			if ((te = (CustEditText)vk.categoryView) != null) { te.setVisibility(f ? View.VISIBLE : View.INVISIBLE); }
			if ((t2 = (CustButton)vk.scrollView) != null) { t2.setVisibility(f ? View.VISIBLE : View.INVISIBLE); }
			break;
		}}
	}
}
