/*
 * Shows an order confirmation summary in a table, with a buy or sell confirm button. onViewCreated
 * attaches an OrderListAdapter to the table and a click dispatcher to the button. Incoming records
 * then drive the content. A PriceQuote is stored and pushed to the adapter. A ChartSeries is
 * stored as the order, its client account is resolved, the summary sections are rebuilt for the
 * Hong Kong or Vietnam layout, everything is pushed to the adapter, and the button is refreshed.
 */
package app.order.confirm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;

import command.AppCmdTask;
import core.UITask;
import app.lang.Language;
import app.trade.quote.ClickDispatcher;
import model.BaseRecord;
import model.ChartSeries;
import model.PriceQuote;
import model.ProductEntry;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LabelKeys;
import app.res.LayoutRes;
import app.res.ViewStateTask;
import app.order.PriceBar;
import app.order.TradingAccount;
import app.model2.BrokerCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.base.ViewHolder;
import app.util.AppHelper;
import app.stocksearch.ViewStateUpdater;
import app.ui5.WorkspaceFragment;

public class TicketConfirmFragment extends WorkspaceFragment {
	public static final int DEFAULT_FLAG;

	static {
		DEFAULT_FLAG = 0;
	}

	/**
	 * Cleared in onDetach so the fragment keeps no reference to the ticket after detaching.
	 */
	public TicketFragment ticket = null;
	public final ViewHolder viewHolder = new ViewHolder(this);

	/**
	 * Raw list of sections, each an ArrayList of ListItem rows. Only non-empty sections are added,
	 * in primary, secondary, third order.
	 */
	public final ArrayList summarySections = new ArrayList();
	public TableBaseView contentTable = null;
	public OrderListAdapter summaryAdapter = null;
	/**
	 * Latest order series from a case-8 record; it is null until one arrives, and
	 * buildSummaryItems checks it before each use.
	 */
	public ChartSeries orderInfo = null;
	public PriceQuote stockInfo = null;
	/**
	 * Client account looked up by the order's name each time an order record arrives.
	 */
	public TradingAccount priceParams = null;
	public boolean isBuy = true;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(LayoutRes.ticket_confirm_view_ctrl, container, false);
		viewHolder.button = view.findViewById(IdRes.btn_Confirm);
		contentTable = view.findViewById(IdRes.view_TableContent);
		return view;
	}

	@Override
	public final void onPause() {
		super.onPause();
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
	public final void onDetach() {
		ticket = null;
		super.onDetach();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (contentTable != null) {
			// The table's inner view must be a CustListView or the cast throws; the adapter is
			// built on that view and then set on the table.
			AppHelper.runOnUiThread(new ViewStateTask(contentTable, true, 3), contentTable.activity);
			summaryAdapter = new OrderListAdapter(activity, (CustListView) contentTable.views.a);
			contentTable.setAdapter(summaryAdapter);
		}

		// Clicks go through a ClickDispatcher built with this fragment and code 20.
		final View confirmButton = (Button) viewHolder.button;
		if (confirmButton != null) {
			confirmButton.setOnClickListener(new ClickDispatcher(TicketConfirmFragment.this, 20));
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onPriceUpdated(BaseRecord data) {
		if (!(data instanceof ProductEntry))
			return;

		final ProductEntry entry = (ProductEntry) data;
		// Branches on the enum constant's ordinal, so reordering that enum's constants changes
		// which records reach which case. Other ordinals, and records of the wrong subclass, are
		// ignored.
		switch (entry.actionType.ordinal()) {
			case 38:
				if (entry instanceof PriceQuote) {
					stockInfo = (PriceQuote)entry;
					pushToAdapter();
				}
				break;
			case 8:
				if (entry instanceof ChartSeries) {
					orderInfo = (ChartSeries)entry;
					// Resolved before pushToAdapter, which hands it to the adapter as its
					// position.
					priceParams = userModel.getOrCreateClient(orderInfo.name, false);
					// Sections are rebuilt first, so the push that follows refreshes with the new
					// sections already in place.
					buildSummaryItems();
					pushToAdapter();

					refreshActionButton();
				}
		}
	}

	@Override
	public final void onLanguageChanged(Language language) {
		this.updateTitle();
		if (contentTable != null)
			contentTable.applyLanguage(language);
		AppHelper.runOnUiThread(new AppCmdTask(5, TicketConfirmFragment.this), activity);
	}

	@Override
	public final void onLayoutModeChanged(ThemeColor theme) {
		super.onLayoutModeChanged(theme);
		if (contentTable != null)
			contentTable.applyTheme(theme);
		AppHelper.runOnUiThread(new UITask(26, TicketConfirmFragment.this), activity);
	}

	/**
	 * Rows are built in three local lists and swapped into summarySections at the end. If neither
	 * isHongKong nor isVietnam holds, the sections end up cleared. Hong Kong is checked first.
	 */
	public final void buildSummaryItems() {
		final ArrayList primarySection = new ArrayList();
		final ArrayList secondarySection = new ArrayList();
		final ArrayList thirdSection = new ArrayList();
		boolean vnSpecialSymbol = false;
		// This is false whenever orderInfo is null, so a missing order gets the full Vietnam
		// layout.
		if (orderInfo != null && AppHelper.isSpecialSymbol(orderInfo.symbol))
			vnSpecialSymbol = true;

		// Example: series code "211" gives the primary rows Consideration, StopGain, StopLoss,
		// LowerLimit, Qty, OrderType, Validity. An empty or other code gives Consideration, Price,
		// Qty, OrderType, Validity.
		if (isHongKong) {
			primarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_CONSIDERATION), OrderField.Consideration, 1));
			boolean extOrderType = false;
			// Order types "212" and "211" replace the price row with their own limit rows
			if (orderInfo != null && !TextUtils.isEmpty(orderInfo.seriesCode)) {
				if (orderInfo.seriesCode.equals("212")) {
					primarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_TRIGGER_PRICE), OrderField.TriggerPrice, 1));
					primarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_INITIAL_LOWER_LIMIT), OrderField.InitialLowerLimit, 1));
					extOrderType = true;
				} else if (orderInfo.seriesCode.equals("211")) {
					primarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_STOP_GAIN), OrderField.StopGain, 1));
					primarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_STOP_LOSS), OrderField.StopLoss, 1));
					primarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_LOWER_LIMIT), OrderField.LowerLimit, 1));
					extOrderType = true;
				}
			}

			if (!extOrderType)
				primarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_PRICE), OrderField.Price, 1));
			primarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_QTY), OrderField.Qty, 1));
			primarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_ORDER_TYPE), OrderField.OrderType, 1));
			primarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_VALIDITY), OrderField.Validity, 1));

			secondarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_EST_CHARGES), OrderField.EstCharges, 1));
			if (orderInfo != null) {
				// The points are copied into a new list before the loop, and each bar adds one
				// Total row of type 4 after EstCharges.
				final ArrayList<PriceBar> orderStatus = new ArrayList<>(orderInfo.points);
				if (orderStatus.size() > 0) {
					for (PriceBar bar : orderStatus) {
						String title = bar.label.getText(appModel.language);
						// If TextUtils.isEmpty holds for the localized label, the title comes from the string
						// resource bar.sequence instead.
						if (TextUtils.isEmpty(title))
							title = AppHelper.getStringRes(bar.sequence);
						secondarySection.add(new ListItem(title, OrderField.Total, 4));
					}
				}
			}
		} else if (isVietnam) {
			// For special symbols the Vietnam layout is AccountID, then ProductID, Qty and Price,
			// with no ClientName, Amount or charges row and no third section.
			primarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_ACCOUNT_ID), OrderField.ClientID, 1));
			if (!vnSpecialSymbol)
				primarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_CLIENT_NAME), OrderField.ClientName, 3));

			final int prodLabel = (isVietnam && vnSpecialSymbol) ? LabelKeys.LBL_PRODUCT_ID : LabelKeys.LBL_SYMBOL;
			secondarySection.add(new ListItem(AppHelper.getStringRes(prodLabel), OrderField.StockCode, 1));
			secondarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_QTY), OrderField.Qty, 1));
			// With series symbol "X" the label becomes the price label plus " (KX)", or " (X)" for
			// a special symbol; with a null series symbol only the trailing space is added.
			String priceLabel = AppHelper.getStringRes(LabelKeys.LBL_PRICE) + " ";
			if (orderInfo != null && orderInfo.seriesSymbol != null) {
				final StringBuilder builder = new StringBuilder("(");
				final boolean uspSymbol = isVietnam && (orderInfo != null && AppHelper.isSpecialSymbol(orderInfo.symbol));
				builder.append(uspSymbol ? "" : "K").append(orderInfo.seriesSymbol).append(")");
				priceLabel += builder.toString();
			}
			secondarySection.add(new ListItem(priceLabel, OrderField.Price, 1));
			if (!vnSpecialSymbol) {
				secondarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_AMOUNT), OrderField.Amount, 1));
				secondarySection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_EST_CHARGES), OrderField.EstCharges, 1));

				thirdSection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_CONSIDERATION), OrderField.Consideration, 1));
				thirdSection.add(new ListItem(AppHelper.getStringRes(LabelKeys.LBL_BUYING_POWER), OrderField.BuyingPower, 2));
				// HSC brokers get a MarginRatio row and every other broker gets a DebtRatio row,
				// both of type 2.
				thirdSection.add(connectionModel.brokerCode == BrokerCode.HSC
						? new ListItem(AppHelper.getStringRes(LabelKeys.LBL_MARGIN_RATIO), OrderField.MarginRatio, 2)
						: new ListItem(AppHelper.getStringRes(LabelKeys.LBL_DEBT_RATIO), OrderField.DebtRatio, 2)
				);
			}
		}

		// Clearing and refilling happen under the list's monitor, so code that also locks
		// summarySections never sees a half-built list.
		synchronized (summarySections) {
			summarySections.clear();
			if (primarySection.size() > 0)
				summarySections.add(primarySection);
			if (secondarySection.size() > 0)
				summarySections.add(secondarySection);
			if (thirdSection.size() > 0)
				summarySections.add(thirdSection);
		}

		// Before onViewCreated creates the adapter, the sections are only stored, not shown.
		if (summaryAdapter != null) {
			summaryAdapter.setGroups(summarySections);
		}
	}

	public final void refreshActionButton() {
		// Both the drawable and the label follow isBuy. The change is posted to the UI thread as a
		// ViewStateUpdater with code 2.
		final int resId = isBuy ? DrawableRes.btn_buy : DrawableRes.btn_sell;
		final int resLbl = isBuy ? LabelKeys.BTN_BUY_CONFIRM : LabelKeys.BTN_SELL_CONFIRM;
		AppHelper.runOnUiThread(new ViewStateUpdater(this, resId, resLbl, 2), activity);
	}

	/**
	 * Hands the current order, account values and quote to the adapter. Then, under the rows'
	 * monitor, it replaces the extra rows with the order's charge items before refreshing. Does nothing without an
	 * adapter.
	 */
	public final void pushToAdapter() {
		if (summaryAdapter != null) {
			final ChartSeries order = orderInfo;
			// The adapter's field names differ from what they hold: quote gets the order series,
			// position gets the client account, and account gets the price quote.
			summaryAdapter.quote = order;
			summaryAdapter.position = priceParams;
			summaryAdapter.account = stockInfo;
			// With no order, the previous extra rows stay as they were.
			if (order != null) {
				synchronized (summaryAdapter.extraRows) {
					summaryAdapter.extraRows.clear();
					summaryAdapter.extraRows.addAll(summaryAdapter.quote.points);
				}
			}
			summaryAdapter.runOnActivity();
		}
	}
}
