/*
 * Runs one deferred action chosen by kind. It casts the stored target and payload to the types
 * that case expects, and acts on them. Kind 0 unregisters a record's symbols from whichever stream
 * client applies. Kinds 1 to 8 update a fragment's views or an adapter's rows. Any other kind
 * moves focus to a stock transfer form field. A caller must pair each kind with matching target
 * and payload types, or run throws ClassCastException.
 */
package app.cell;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import app.action.BaseRecord;
import app.equity2.VisibilityRunnable;
import app.priralor.PriraLorListAdapter;
import app.index.IndexFragment;
import app.chart4.ChartFragment;
import app.model2.MarketCode;
import app.options.OptionsFragment;
import app.order.view2.OrderListAdapter;
import app.quote3.Quote2;
import app.quote3.Symbol;
import app.quote4.QuotePageFragment;
import app.splash.ViewUpdateTask;
import app.stocktransfer.StockTransferFormFragment;
import app.res.BaseApplication;
import app.stream.StreamClient;
import app.table.BrowserFragment;
import app.trade.FeatureConfig;
import app.trade.NetworkMgr;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.ColorStyler;
import melbelio.MelbeLioFragment;
import melbelio.QuoteViewHolder;
import com.taltelin.mobilecore.customctrl.CustEditText;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class ActionDispatcher implements Runnable {
	/**
	 * Selects the switch case in run; target and payload are only read through the casts of that
	 * case.
	 */
	public final int kind;
	public final Object target, payload;
	@Override
	public final void run() {
		switch (kind) {
		case 0: {
			ChannelHolder holder = (ChannelHolder) target;
			BaseRecord record = (BaseRecord) payload;
			// getClass throws NullPointerException when target is null, so this case fails before
			// touching any stream even though the holder is not used further.
			holder.getClass();
			NetworkMgr mgr = ((BaseApplication) BaseApplication.appContext).lifecycleHelper;
			if (record == null || !mgr.settings.streamEnabled) {
				return;
			}
			// first stays empty when the record has no items or its first item is null, which
			// later skips the snapshot path.
			String first = null;
			ArrayList symbols = record.items;
			if (symbols.size() > 0) {
				first = (String) symbols.get(0);
			}
			if (first == null) {
				first = "";
			}
			// SZSE, SSE and "CCOG-" symbols are kept apart from all others
			ArrayList<String> mainland = new ArrayList<>();
			ArrayList<String> others = new ArrayList<>();
			// A symbol for which TextUtils.isEmpty returns true goes into neither list.
			for (String symbol : (ArrayList<String>) record.items) {
				if (!TextUtils.isEmpty(symbol)) {
					MarketCode market = AppHelper.getMarket(symbol);
					// For example, an SSE symbol or any symbol starting with "CCOG-" goes to
					// mainland, and everything else goes to others.
					if (market != MarketCode.SZSE && market != MarketCode.SSE && !symbol.startsWith("CCOG-")) {
						others.add(symbol);
						continue;
					}
					mainland.add(symbol);
				}
			}
			// On a snapshot screen only the first symbol's snapshot service is released; the
			// mainland and others lists built above are not used on this path.
			if (NetworkMgr.isSnapshotScreen(record.exchange, record.priority)) {
				if (!TextUtils.isEmpty(first)) {
					StreamClient client = mgr.infoStream;
					Integer field = NetworkMgr.SNAPSHOT_SERVICE_ID;
					ArrayList<Integer> fields;
					// The client is infoStream when present, otherwise freeInfoStream only when
					// loginMode is 2; in every other case nothing is unregistered.
					if (client != null) {
						fields = new ArrayList<>(Arrays.asList(new Integer[]{field}));
					} else {
						if (mgr.settings.loginMode != 2) {
							return;
						}
						client = mgr.freeInfoStream;
						if (client == null) {
							return;
						}
						fields = new ArrayList<>(Arrays.asList(new Integer[]{field}));
					}
					if (first.length() > 0 && fields.size() > 0) {
						// the snapshot service of the first symbol is released (as dispatchRequest
						// registered it)
						client.unregisterSymbols(fields.get(0), new ArrayList<>(Arrays.asList(new String[]{first})));
					}
				}
			} else {
				if (others.size() > 0) {
					// One data type, resolved from the first symbol of the list, is used for the
					// whole list.
					int code = mgr.resolveDataType(others.get(0), record.exchange, record.priority, false);
					StreamClient client = mgr.infoStream;
					if (client == null) {
						// Without infoStream and with loginMode other than 2, others are left
						// registered, but the code still goes on to the mainland list because
						// there is no return here.
						if (mgr.settings.loginMode == 2) {
							client = mgr.freeInfoStream;
							if (client != null) {
								client.unregisterSymbols(code, others);
							}
						}
					} else {
						client.unregisterSymbols(code, others);
					}
				}
				if (mainland.size() > 0) {
					int code = mgr.resolveDataType(mainland.get(0), record.exchange, record.priority, false);
					StreamClient client;
					// HK pro accounts use only ccogInfoStream for mainland symbols, with no
					// fallback to the other clients.
					if (FeatureConfig.isHkProAccount()) {
						client = mgr.ccogInfoStream;
						if (client == null) {
							return;
						}
					} else {
						client = mgr.infoStream;
						if (client == null) {
							if (mgr.settings.loginMode != 2) {
								return;
							}
							client = mgr.freeInfoStream;
							if (client == null) {
								return;
							}
						}
					}
					client.unregisterSymbols(code, mainland);
				}
			}
			return;
		} case 1: {
			BrowserFragment frag = (BrowserFragment) target;
			String url = (String) payload;
			// Kind 1: the view is made visible before loading the payload URL; a null webView
			// makes this a no-op.
			WebView view = (WebView) frag.views.webView;
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.loadUrl(url);
			}
			return;
		} case 2: {
			PriraLorListAdapter target = (PriraLorListAdapter) this.target;
			ArrayList<Symbol> data = (ArrayList<Symbol>) this.payload;
			// Kind 2 rebuilds rows and itemStates from scratch. A symbol with key 0 or below is
			// skipped. With two symbols of key 7, rows gets 7 twice and the map keeps the later
			// symbol.
			ArrayList<Integer> rows = target.rows;
			if (rows.size() > 0) {
				rows.clear();
			}
			HashMap<Integer, Symbol> states = target.itemStates;
			if (states.size() > 0) {
				states.clear();
			}
			if (data != null && data.size() > 0) {
				for (Symbol symbol : data) {
					if (symbol.key > 0) {
						rows.add(symbol.key);
						states.put(symbol.key, symbol);
					}
				}
			}
			target.notifyDataSetChanged();
			return;
		} case 3: {
			((QuotePageFragment) target).loadSymbol((String) payload, true);
			return;
		} case 4: {
			// Kind 4 colours the percent-change label from quote.pctChg; a null quote throws here.
			OptionsFragment fragment = (OptionsFragment) target;
			Quote2 quote = (Quote2) payload;
			ColorStyler.applyStyle(fragment.views.pctChgLabel, CellStyle.PctChg, quote.pctChg, false);
			return;
		} case 5: {
			ChartFragment frag = (ChartFragment) target;
			String url = (String) payload;
			Bitmap b = null;
			InputStream stream = null;
			try {
				// openStream and decodeStream block until the download finishes; any failure is
				// printed and leaves b null.
				stream = new URL(url).openStream();
				b = BitmapFactory.decodeStream(stream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception e) {
					}
				}
			}
			// The old bitmap is recycled before the new one is stored, so a failed download leaves
			// chartBitmap null and the visibility task receives false.
			if (frag.chartBitmap != null) {
				frag.chartBitmap.recycle();
				frag.chartBitmap = null;
			}
			if (b != null) {
				frag.chartBitmap = b;
			}
			boolean truth = frag.chartBitmap == null ? false : true;
			// Both UI tasks are posted in this order, visibility first, then the view update.
			AppHelper.runOnUiThread(new VisibilityRunnable(2, frag, truth));
			AppHelper.runOnUiThread(new ViewUpdateTask(5, frag));
			return;
		} case 6: {
			IndexFragment fragment = (IndexFragment) target;
			// Kind 6 uses the payload only to decide visibility; the label's text is not set here.
			String str = (String) payload;
			View view = fragment.viewHolder.worldIndexTypeText; // the world index type label, hidden when empty
			if (view != null) {
				view.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
			}
			return;
		} case 7: {
			MelbeLioFragment fragment = (MelbeLioFragment) target;
			String str = (String) payload;
			QuoteViewHolder holder = fragment.views;
			if (holder.volumeLabel != null) {
				holder.volumeLabel.setText(str);
				// INVISIBLE rather than GONE keeps the label's space in the layout when the volume
				// text is empty.
				holder.volumeLabel.setVisibility(TextUtils.isEmpty(str) ? View.INVISIBLE : View.VISIBLE);
			}
			return;
		} case 8: {
			OrderListAdapter target = (OrderListAdapter) this.target;
			ArrayList data = (ArrayList) this.payload;
			// Kind 8: a null payload becomes an empty list, so the adapter's rows are cleared.
			if (data == null) {
				data = new ArrayList<>();
			}
			// The clear and refill happen under the rows list's own lock, so other code
			// synchronizing on that list never sees it half replaced; notifyDataSetChanged runs
			// after the lock is released.
			synchronized (target.rows) {
				target.rows.clear();
				target.rows.addAll(data);
			}
			target.notifyDataSetChanged();
			return;
		} default: {
			// Reached for every kind other than 0 to 8; a null payload leaves the current focus
			// unchanged.
			StockTransferFormFragment transferFrag = (StockTransferFormFragment) target;
			CustEditText view = (CustEditText) payload;
			if (view != null) {
				transferFrag.focusedEdit = view;
				transferFrag.focusedEdit.setHighlight(true);
				transferFrag.focusedEdit.showKeyboard();
			}
			return;
		}
		}
	}

	/**
	 * The argument order (target, payload, kind) differs from the field order.
	 */
	public ActionDispatcher(Object target, Object payload, int kind) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}
}
