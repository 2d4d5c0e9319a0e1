/*
 * Shows a stock's trade log as an order queue, a trade-log table, a trade-log chart and a VWAP and
 * trade-count summary, and opens an equity ticket when a queue row is tapped. Data arrives through
 * onDataLoaded or onPopoverData, waits in pendingDataContext and is bound in onResume by
 * bindDataContext. bindDataContext registers the fragment as an observer of that Quote2 for the
 * fields in subscribedTypes and hands the same context to the child views. Later onDataChanged
 * calls recompute the summary from the context's tradeLogs. onPauseUI unbinds, and the next
 * onResume binds the pending context again.
 */
package app.quote4;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

import java.util.ArrayList;
import java.util.Locale;

import app.base.ObserverRegistry;
import app.chart3.LogChartMode;
import app.chart3.TradeLogMode;
import app.chart3.TLogListAdapter;
import app.chart.ChartStateRunnable;
import app.gateway.UiTask;
import app.lang.Language;
import app.model2.ModuleId;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote3.Quote3;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.TLogViews;
import app.trade.FeatureConfig;
import app.ui2.UiUpdateTask;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.action.OrderDetail;

public class QuoteTLogFragment extends WorkspaceFragment implements ItemCallback
{
	/**
	 * Holds the child views found in onCreateView; any of them may be null before inflation or
	 * when the layout lacks an id, which is why every use is null-checked.
	 */
	public final TLogViews views;
	/**
	 * Quote2 this fragment is currently registered with, or null when unbound; set only by
	 * bindDataContext.
	 */
	public Quote2 dataContext = null;
	/**
	 * Last context delivered by onDataLoaded; it survives onPauseUI so that onResume can bind it
	 * again.
	 */
	public Quote2 pendingDataContext = null;
	/**
	 * Fields passed to Quote2.register; rebuilt under its own lock and always left holding just
	 * OrderField.TLogs.
	 */
	public final ArrayList<OrderField> subscribedTypes = new ArrayList<>();
	public QuoteTLogFragment()
	{
		// The view holder starts empty; its fields are assigned in onCreateView.
		views = new TLogViews(null);
		synchronized (subscribedTypes) {
			if (subscribedTypes.size() > 0) {
				subscribedTypes.clear();
			}
			subscribedTypes.add(OrderField.TLogs);
		}
	}
	/* Tap item in Order Queue view */
	@Override
	public final void onItemSelected(Quote item) {
		// A tap opens an equity ticket for the bound stock at the tapped row's price; nothing
		// happens without a row, a bound context or a non-empty ric.
		if (item == null) return;
		Quote2 context = dataContext;
		if (context == null || TextUtils.isEmpty(context.ric)) return;
		String title = context.ric;
		double _value = item.price;
		/* Show single Equity Ticket for a certain stock */
		if (!TextUtils.isEmpty(title)) {
			// For example, tapping a row priced 12.5 dispatches an OrderDetail for the bound ric
			// with price 12.5 to the EquityTicket module.
			OrderDetail detail = new OrderDetail();
			detail.setSingleItem(title);
			detail.price = _value;
			dispatchRequest(ModuleId.EquityTicket, detail);
		}
	}
	/**
	 * Reapplies the title, the order queue labels and the buy, sell, total and other captions in
	 * the new language.
	 */
	@Override
	public final void onLanguageChanged(Language language) {
		updateTitle();
		if ((OrderQueueView)views.orderQueue != null) {
			((OrderQueueView)views.orderQueue).applyLabels(language);
		}
		if (views.buyLabel != null) {
			views.buyLabel.setText(AppHelper.getStringRes(StringRes.LBL_TL_BUY));
		}
		if (views.sellLabel != null) {
			views.sellLabel.setText(AppHelper.getStringRes(StringRes.LBL_TL_SELL));
		}
		if (views.totalCaptionLabel != null) {
			views.totalCaptionLabel.setText(AppHelper.getStringRes(StringRes.LBL_TL_TOTAL));
		}
		if ((TextView)views.otherLabel != null) {
			((TextView)views.otherLabel).setText(AppHelper.getStringRes(StringRes.LBL_TL_OTHER));
		}
	}
	/**
	 * The buy, sell and other swatches tint their backgrounds with theme colours. The chart takes
	 * separate background colours for buy and sell but shares the swatch colour for other. It is
	 * invalidated so it redraws with the new fields.
	 */
	@Override
	public final void onLayoutModeChanged(ThemeColor theme) {
		super.onLayoutModeChanged(theme);
		int buyColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TLOG_BUY);
		int sellColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TLOG_SELL);
		int otherColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_TLOG_OTHER);
		/* Set color */
		if (views.buyView != null) {
			tintDrawable(views.buyView.getBackground(), buyColor);
		}
		if (views.sellView != null) {
			tintDrawable(views.sellView.getBackground(), sellColor);
		}
		if (views.otherView != null) {
			tintDrawable(views.otherView.getBackground(), otherColor);
		}
		if ((UCChartTLogView)views.tLogChartView != null) {
			UCChartTLogView chart = (UCChartTLogView)views.tLogChartView;
			chart.buyColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_TLOG_BUY);
			chart.sellColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_TLOG_SELL);
			chart.otherColor = otherColor;
			chart.captionColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
			chart.valueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
			chart.invalidate();
		}
		if ((OrderQueueView)views.orderQueue != null) {
			((OrderQueueView)views.orderQueue).applyTheme(theme);
		}
		// The three horizontal separators and the vertical one all use the same separator colour.
		int sepColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
		if (views.sepH1 != null) {
			views.sepH1.setBackgroundColor(sepColor);
		}
		if (views.sepH2 != null) {
			views.sepH2.setBackgroundColor(sepColor);
		}
		if (views.sepH3 != null) {
			views.sepH3.setBackgroundColor(sepColor);
		}
		if (views.sepV1 != null) {
			views.sepV1.setBackgroundColor(sepColor);
		}
		if ((ImageView)views.imgSep != null) {
			// Both header separator images use the same themed resource.
			int id = AppHelper.getThemeResource(ColorRes2.IMG_BG_SEP_HEAD);
			((ImageView)views.imgSep).setImageResource(id);
		}
		if ((ImageView)views.imgSep2 != null) {
			int id = AppHelper.getThemeResource(ColorRes2.IMG_BG_SEP_HEAD);
			((ImageView)views.imgSep2).setImageResource(id);
		}
	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// The inflated root is kept in toolbarViews.contentView; onResume posts its UI task
		// through that view.
		View parent = (ViewGroup)inflater.inflate(LayoutRes.quote_tlog_view_ctrl,container, false);
		toolbarViews.contentView = (ViewGroup)parent;
		/** Get Quote view */
		views.vwapView = parent.findViewById(IdRes.viewVWap);
		views.footerView = parent.findViewById(IdRes.viewFooter);
		views.chartView = parent.findViewById(IdRes.viewChart);
		views.orderQueue = parent.findViewById(IdRes.orderQueueView);
		views.tLogView = parent.findViewById(IdRes.tLogView);
		views.tLogChartView = parent.findViewById(IdRes.tLogChartView);
		views.vwapCaptionLabel = parent.findViewById(IdRes.lblCap_VWap);
		views.totalCaptionLabel = parent.findViewById(IdRes.lblCap_Total);
		views.vwapValueLabel = parent.findViewById(IdRes.lblVal_VWap);
		views.totalValueLabel = parent.findViewById(IdRes.lblVal_Total);
		views.buyLabel = parent.findViewById(IdRes.lblCap_Buy);
		views.sellLabel = parent.findViewById(IdRes.lblCap_Sell);
		views.otherLabel = parent.findViewById(IdRes.lblCap_Other);
		views.buyView = parent.findViewById(IdRes.viewBuy);
		views.sellView = parent.findViewById(IdRes.viewSell);
		views.otherView = parent.findViewById(IdRes.viewOther);
		views.sepH1 = parent.findViewById(IdRes.viewSepH1);
		views.sepH2 = parent.findViewById(IdRes.viewSepH2);
		views.sepH3 = parent.findViewById(IdRes.viewSepH3);
		views.sepV1 = parent.findViewById(IdRes.viewSepV1);
		views.imgSep = parent.findViewById(IdRes.imgSep);
		views.imgSep2 = parent.findViewById(IdRes.imgSep2);
		return parent;
	}
	/**
	 * Unbinds the old context before registering the new one, so a null argument leaves the
	 * fragment unbound with dataContext null. Then it passes the current context, possibly null,
	 * to the order queue, table and chart, and fills the summary labels.
	 */
	public final void bindDataContext(Quote2 context) {
		/* Unregister from old data context */
		if (dataContext != null) {
			dataContext.unregister(this);
			dataContext = null;
		}
		/* Register with new data context */
		if (context != null) {
			dataContext = context;
			synchronized (subscribedTypes) {
				if (subscribedTypes.size() > 0) {
					subscribedTypes.clear();
				}
				subscribedTypes.add(OrderField.TLogs);
			}
			dataContext.register(this, subscribedTypes);
		}
		if ((OrderQueueView)views.orderQueue != null) {
			((OrderQueueView)views.orderQueue).setDataContext(dataContext);
		}
		// With no context the market is None. The view f of the table is hidden when the market's
		// category is not enabled.
		MarketCode marketCode = (dataContext != null) ? AppHelper.getMarket(dataContext.ric) : MarketCode.None;
		boolean tlog_dailyOnly = !FeatureConfig.isCategoryEnabled(marketCode);
		if ((UCTLogTableView)views.tLogView != null) {
			// Each bind creates a new adapter over the table's list view; it needs activity, which
			// onAttach sets.
			TLogListAdapter adapter = new TLogListAdapter(activity, (CustListView)((UCTLogTableView)views.tLogView).views.a);
			((UCTLogTableView)views.tLogView).setAdapter(adapter);
			((UCTLogTableView)views.tLogView).flagEnabled = true;
			((UCTLogTableView)views.tLogView).refreshAdapter();
			((UCTLogTableView)views.tLogView).views.f.setVisibility(tlog_dailyOnly ? View.INVISIBLE : View.VISIBLE);
			((UCTLogTableView)views.tLogView).loadMoreEnabled = false;
			((UCTLogTableView)views.tLogView).setDataContext(dataContext);
		}
		if ((UCChartTLogView)views.tLogChartView != null) {
			((UCChartTLogView)views.tLogChartView).setDataContext(dataContext);
		}
		/* Update subscribed data */
		isSyncing = false;
		// Without a context, a new Quote2(null) is used so the summary labels still get filled.
		Quote2 data1 = (dataContext != null) ? dataContext : new Quote2(null);
		/* Update Values */
		for (OrderField _type : subscribedTypes) {
			updateSummary(_type, data1);
		}
		// Queued on the UI thread after the summary has been posted.
		AppHelper.runOnUiThread(new UiUpdateTask(13,this));
	}
	/**
	 * Sums the trade-log rows from latestIndex down to a lower bound. Only a non-null context, a
	 * message other than None and a field whose ordinal is 123 get through. Everything else
	 * returns without touching the labels.
	 */
	public final void updateSummary(OrderField msg, Quote2 context) {
		if (context == null) return;
		if (msg.equals(OrderField.None)) {
			return;
		}
		if (msg.ordinal() != 123) return;
		boolean isRt = AppHelper.isLocalPath(context.ric);
		/* Either only the latest 4 rows or all received rows are processed */
		int targetRow = 0;
		// For a local-path ric only the newest four rows are read, never going below firstIndex.
		// For example, latestIndex 20 and firstIndex 5 give max(17, 5) = 17, so rows 20 to 17 are
		// read. With firstIndex 18 the bound becomes 18.
		if (isRt) {
			int terminalRow = (context.latestIndex - 4) + 1; //Last 4 rows
			targetRow = Math.max(terminalRow, context.firstIndex);
		} else targetRow = context.firstIndex;
		/* Summary */
		int specialTrade = 0;
		Quote3 record = null;
		double tradeValue = 0.0, specialValue = 0.0;
		long totalVolume = 0, buyVolume = 0, sellVolume = 0, specialVolume = 0;
		// Index 0 is never read because the loop stops while index > 0. Indices missing from
		// tradeLogs are skipped.
		for (int index = context.latestIndex;
			 index > 0 && index >= targetRow;
			 index--) {
			record = (context.tradeLogs.containsKey(index)) ? (Quote3)context.tradeLogs.get(index) : null;
			if (record == null) {
				continue;
			}
			/* Special trade */
			if (record.isSpecialStatus()) {
				specialTrade++;
			}
			/* Accumulate buy/sell volume */
			if (!TextUtils.isEmpty(record.flag) && record.volume > 0) {
				if (record.flag.equals("B")) {
					buyVolume += record.volume;
				} else if (record.flag.equals("S")) {
					sellVolume += record.volume;
				}
			}
			/* Accumulate value and volume of all trades and of special trades */
			if (!Double.isNaN(record.price)) {
				long volume = record.volume;
				if (volume > 0) {
					double value = record.price * volume;
					tradeValue += value;
					totalVolume += volume;
					if (record.isSpecialStatus()) {
						specialValue += value;
						specialVolume += volume;
					}
				}
			}
		} //end-for
		// The count shown is latestIndex, not the number of rows read in the loop.
		int totalCount = context.latestIndex;
		long totalVolume1 = sellVolume + buyVolume;
		if (totalVolume1 > 0) {
			long buyMatch = buyVolume / totalVolume1;
		}
		/* Volume weighted prices */
		double vwap = (totalVolume > 0 && tradeValue > 0) ? tradeValue / totalVolume : Double.NaN;
		double vwap0 = (specialVolume > 0 && specialValue > 0) ? specialValue / specialVolume : Double.NaN;
		// Shown as special-trade VWAP / overall VWAP.
		String valueVWap = String.format(
			Locale.US, "%s / %s",
			ValueFormatter.format(QuoteField.VWap, vwap0),
			ValueFormatter.format(QuoteField.VWap, vwap)
		);
		// Shown as the number of special trades / latestIndex; a local-path ric shows "-- / --"
		// instead.
		String valueVolume = !isRt ? String.format(Locale.US, "%d / %d", specialTrade, totalCount) : "-- / --";
		/* VWAP / VOLUME */
		postTextLater(views.vwapValueLabel, valueVWap);
		postTextLater(views.totalValueLabel, valueVolume);
	}
	@Override
	public final void onDataChanged(ObserverRegistry event, OrderField msg) {
		// The base class sees every change first. Only Quote2 sources update the summary, and
		// updateSummary filters by message.
		super.onDataChanged(event, msg);
		if (event instanceof Quote2) {
			Quote2 q = (Quote2) event;
			updateSummary(msg, q);
		}
	}
	@Override
	public final void onResume() {
		super.onResume();
		final ViewGroup container = (ViewGroup)toolbarViews.contentView;
		if (container != null) {
			// The task runs only when the root view exists, that is after onCreateView.
			container.post(new UiTask(7,this));
		}
		/* Update data context */
		if (pendingDataContext != dataContext || pendingDataContext == null) {
			// Rebinds when the pending context differs from the bound one, or when both are null.
			// A pending context already bound keeps its registration untouched.
			bindDataContext(pendingDataContext);
		}
	}
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		/* Default visibility */
		if ((OrderQueueView)views.orderQueue != null) {
			((OrderQueueView)views.orderQueue).showOrderQueue = true;
			((OrderQueueView)views.orderQueue).setLevelData(0, false, false);
			((OrderQueueView)views.orderQueue).setQueueVisible(FeatureConfig.isStandardTrade());
			((OrderQueueView)views.orderQueue).presenter = this;
		}
		if ((UCChartTLogView)views.tLogChartView != null) {
			((UCChartTLogView)views.tLogChartView).setChartMode(LogChartMode.TLogChartModeVertical);
		}
		if ((UCTLogTableView)views.tLogView != null) {
			((UCTLogTableView)views.tLogView).setMode(TradeLogMode.HK);
			((UCTLogTableView)views.tLogView).setTotalRow(0);
		}
		/* Bind data context */
		bindDataContext(null);
	}
	/* Tints the drawable by lightening it with the given color */
	public static void tintDrawable(Drawable drawable, int color) {
		// A null drawable is ignored. API 29 and above use BlendModeColorFilter, older versions
		// use the PorterDuff overload. Both use LIGHTEN, which keeps the lighter of the colour and
		// the drawable per channel.
		if (drawable == null) return;
		if (Build.VERSION.SDK_INT >= 29) {
			drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.LIGHTEN));
		} else {
			drawable.setColorFilter(color, PorterDuff.Mode.LIGHTEN);
		}
	}
	@Override
	public final void onPopoverData(Object data) {
		// Handled like a successful load.
		onDataLoaded(data, false);
	}
	@Override
	public final void onDataLoaded(Object data, boolean error) {
		// Anything other than a Quote2 clears the pending context. Binding happens later in
		// onResume, not here.
		pendingDataContext = (data instanceof Quote2) ? (Quote2)data : null;
		AppHelper.runOnUiThread(new ChartStateRunnable(this,error,1));
	}
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		/* Common handling for this Fragment */
		if (context instanceof Activity) {
			// Kept for building the trade-log adapter in bindDataContext.
			this.activity = (Activity)context;
		}
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public final void onResumeUI() {
	}
	@Override
	public final void onPauseUI() {
		// Stops observing while paused; pendingDataContext is left as it is so onResume can rebind
		// it.
		bindDataContext(null);
	}
	@Override
	public final void onStart() {
		super.onStart();
	}
	@Override
	public final void onStop() {
		super.onStop();
	}
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public final void onPause() {
		super.onPause();
	}
	@Override
	public final void onDetach() {
		super.onDetach();
	}
	public static final int NO_FLAG = (int)0x00000000;
}
