/*
 * Runnable that applies one boolean flag to one target object, chosen by mode. The target is cast
 * to a type fixed by the mode, so a caller must pair them: mode 0 an AppCoreDelegate, 1 an
 * OrderQueueView, 2 a QuoteChartFragment, up to 8 an OrderItemView; any other mode means a
 * TicketFragment. Mode 0 retries the info stream login, and the others show, hide, enable or fill
 * views from the flag. A wrong pairing fails with ClassCastException at the first cast.
 */
package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;

import android.support.v4.media.CompatUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import melbelio.MelbeLioFragment2;
import melbelio.OrderViewHolder;
import app.auth.EquityLoginFragment;
import app.model2.ConnectionState;
import app.model2.CountryCode;
import app.order.confirm.TicketFragment;
import app.order.ui.MultiCancelOrderFragment;
import app.order.ui.OrderItemView;
import app.quote4.ItemViewHolder;
import app.quote4.QuoteChartFragment;
import app.stream.StreamClient;
import app.ticket2.TicketEquityConfirmFragment;
import app.trade.LoginListener;
import app.trade.LoginStatus;
import app.trade.NetworkMgr;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;
import app.ticket2.HeaderViews;
import app.ui3.NumPadViews;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.Locale;

public final class FlagViewUpdateTask implements Runnable {
	public final int mode; public final Object target; public final boolean flag;
	
	public FlagViewUpdateTask(final Object p, final boolean f, final int m) { mode = m; target = p; flag = f; }
	
	@Override
	public final void run() {
		final int m = this.mode;
		final boolean f = this.flag;
		final Object p = this.target;
		
		switch (m) {
		case 0: {
			final AppCoreDelegate tk = (AppCoreDelegate)p;
			if (tk.configStore.infoConnStatus == ConnectionState.Connecting) { // still connecting: retry and double the back-off
				final NetworkMgr net = tk.lifecycleHelper;
				final ConnectionState ts = net.dataStore.infoConnStatus;
				// A pending login (Send) is never repeated, and a stream in End is retried only
				// when the flag is true.
				if (ts != ConnectionState.Send && (f || ts != ConnectionState.End)) {
					net.initInfoStream();
					final String user = net.dataStore.userId;
					final String prefix = String.format(Locale.US, "MO%s_", net.settings.getPlatformCode());
					final String agent = String.format(Locale.US, "%s%s_%s_A%s", prefix, net.settings.clientName, net.settings.appVersion, net.settings.osVersion);
					// Only HK markets send an IP version: trade mode 4 gives "6" and any other
					// mode gives "4". Other markets pass null.
					final String ipVersion = net.settings.marketType == CountryCode.HK ? net.settings.tradeMode == 4 ? "6" : "4" : null; // HK logins carry the IP version
					final boolean primary = net.settings.tradeMode == 3;
					LoginStatus status;
					if (!net.settings.isNetworkOnline) {
						status = LoginStatus.ERR_NoInternet;
					} else {
						CompatUtils.logInfo("NetworkMgr", "connecting InfoStream...");
						final StreamClient client = net.infoStream;
						client.timeoutSeconds = net.settings.streamTimeout;
						final boolean ok;
						// Login type and credential follow from the flag and trade mode. For
						// example, flag false, trade mode 3 and market HK gives type 3. Flag true
						// gives type 4 with the password. Otherwise type 1 (trade mode 3) or 2 is
						// used, with g2User as the credential.
						if (!f && primary && net.settings.marketType == CountryCode.HK) {
							ok = client.login(3, net.dataStore.userId, net.dataStore.password, agent, ipVersion); // the HK epass login (as ConnectInfoTask)
						} else {
							ok = client.login(f ? 4 : primary ? 1 : 2, user, f ? net.dataStore.password : net.dataStore.g2User, agent, ipVersion);
						}
						if (ok) {
							net.dataStore.setInfoConnStatus(ConnectionState.Send);
							status = LoginStatus.None;
						} else {
							net.dataStore.setInfoConnStatus(ConnectionState.Disconnected);
							status = LoginStatus.ERR_InfoLoginFail;
							// A failed login resets the stream, so the next retry starts from a
							// fresh client.
							net.infoStream.reset();
						}
					}
					// Only errors reach the callback, and it must be a LoginListener or the cast
					// fails.
					if (status != LoginStatus.None && net.callback != null) {
						((LoginListener)net.callback).onLoginResult(status, "", "");
					}
				}
				// The back-off doubles even when the login block was skipped and is capped at 60:
				// 8 becomes 16, and 32 becomes 60, not 64.
				tk.configStore.infoRetryDelay = Math.min(tk.configStore.infoRetryDelay * 2, 60);
			} else { CompatUtils.logDebug("AppDelegate", "Info Stream [Connecting] DEAD???="); }
			break;
		}
		case 1: {
			final OrderQueueView tk = (OrderQueueView)p;
			// Both queue views take the same queue-enabled flag for their row taps.
			if (tk.bidQueueView != null) { tk.bidQueueView.setRowClickable(tk.queueEnabled); }
			if (tk.askQueueView != null) { tk.askQueueView.setRowClickable(tk.queueEnabled); }
			final ItemViewHolder tl = tk.views;
			// The flag only decides whether the bid and ask buttons take taps. Queue rows follow
			// queueEnabled instead.
			if (tl.bidButton != null) { tl.bidButton.setClickable(f); }
			if (tl.askButton != null) { tl.askButton.setClickable(f); }
			break;
		}
		case 2:
			if (f) { ((QuoteChartFragment)p).refreshChartData(); }
			break;
		case 3: {
			final EquityLoginFragment tk = (EquityLoginFragment)p; final NumPadViews tm; Button t1; TextView t2; ImageView t3;
			// All three views share one flag, and GONE frees their layout space when hidden.
			m0: { if ((t1 = (Button)(tm = tk.views).statusText) != null) { t1.setVisibility(f ? View.VISIBLE : View.GONE); } }
			m1: { if ((t2 = (TextView)tm.buttonPin) != null) { t2.setVisibility(f ? View.VISIBLE : View.GONE); } }
			if ((t3 = (ImageView)tm.buttonMarket) != null) { t3.setVisibility(f ? View.VISIBLE : View.GONE); }
			break;
		}
		case 4: {
			final TicketEquityConfirmFragment tk = (TicketEquityConfirmFragment)p;
			if (tk.views.button != null) { // the confirm button (btn_Confirm)
				// True shows the buy label and background, and false shows the sell pair.
				tk.views.button.setText(AppHelper.getStringRes( f ? LabelKeys.LBL_BUY : LabelKeys.LBL_SELL));
				tk.views.button.setBackgroundResource(f ? DrawableRes.bg_btn_buy : DrawableRes.bg_btn_sell);
			}
			break;
		}
		case 5: {
			final TableBaseView t4 = (TableBaseView)p; final CustListView t5 = (CustListView)t4.views.a;
			// True scrolls smoothly back to the top. False jumps there without animation, and only
			// when the list has rows.
			if (f) { t5.smoothScrollToPosition(0); }
			else if (t5.getCount() > 0) { ((CustListView)t4.views.a).setSelection(0); }
			break;
		}
		case 6: {
			final MelbeLioFragment2 tk = (MelbeLioFragment2)p; final long tq = tk.quantity, t6; final String ts; String t7;
			// A quantity of Long.MIN_VALUE or not above zero leaves both texts empty.
			if (tq != Long.MIN_VALUE && tq > 0) {
				if ((t6 = tk.lotSize) != Long.MIN_VALUE && t6 > 0 && tq != Long.MIN_VALUE && tq > 0)
					ts = String.format(Locale.US, "(%s) ", ValueFormatter.format(QuoteField.FormatQty, Long.valueOf(tq / t6)));
				else ts = "";
				t7 = ValueFormatter.format(QuoteField.FormatQty, tk.quantity);
			} else { ts = ""; t7 = ""; }
			// In input mode 2 with the flag set, the typed text replaces the stored quantity. A
			// parsed value of zero or less shows an empty field.
			if (f && tk.inputMode == 2) {
				final long tr = DataUtils.toLongOr(0L, tk.qtyText, false);
				t7 = tr > 0L ? ValueFormatter.format(QuoteField.FormatQty, Long.valueOf(tr)) : "";
			}
			final OrderViewHolder tl = tk.views;
			if (tl.qtyEdit != null) { tl.qtyEdit.setText(t7); }
			if (tl.lotValue != null) { tl.lotValue.setText(ts); }
			break;
		}
		case 7: {
			final MultiCancelOrderFragment tk = (MultiCancelOrderFragment)p;
			final View tv = (CustEditText)tk.pinViews.a; // the PIN field
			if (tv != null) {
				// INVISIBLE keeps the PIN field's layout space, so nearby views do not shift.
				tv.setVisibility(f ? View.VISIBLE : View.INVISIBLE);
			}
			// The PIN text is reapplied even when the PIN field is null.
			tk.setPinText(tk.pinText);
			break;
		}
		case 8: {
			final OrderItemView tk = (OrderItemView)p;
			// The checked state is stored before the image changes, so it holds even when the
			// check button is null.
			tk.checked = f;
			if (tk.cells.checkButton != null) {
				tk.cells.checkButton.setImageResource(AppHelper.getThemeResource(f ? ColorKeys.DRAW_BTN_CHECKED : ColorKeys.DRAW_BTN_UNCHECKED));
			}
			break;
		}
		// Every mode not listed above lands here, so the target must be a TicketFragment.
		default: {
			final TicketFragment tk = (TicketFragment)p; final View vk2;
			if ((vk2 = tk.views.queryTimeCaption) != null) { vk2.setVisibility(f ? View.VISIBLE : View.GONE); }
			if (tk.views.queryTimeValue != null) { tk.views.queryTimeValue.setVisibility(f ? View.VISIBLE : View.GONE); }
			break;
		}}
	}
}
