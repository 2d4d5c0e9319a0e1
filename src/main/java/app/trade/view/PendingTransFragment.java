/*
 * Shows the current client's pending transactions in a sortable table and lets the user cancel a
 * completed row after an OK/Cancel confirmation. The rows are filtered by a selected transaction
 * code. onAttach rebuilds shared static cell-grid layouts for each code in wide and summary form,
 * and currentSpec picks one by presentation and code. markBusy sets the client through
 * setClientId, registers observers and calls reloadItems, which copies the cache's pending list
 * into allItems. refreshTable then filters, sorts and pushes the rows with matching quotes to the
 * adapter. onAfterLayout sends the server query, onPriceUpdated ends the loading state on replies
 * for the same client (held in title), and onHide removes the observers that markBusy added.
 */
package app.trade.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.UiRefreshTask;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.action.BaseRequest;
import app.base.AnchoredDialog;
import app.base.ObserverRegistry;
import app.changepassword.TaskRunnable;
import app.config2.DialogHelper;
import app.lang.Language;
import app.login.ActionClickListener;
import app.message2.MarketData;
import app.model2.DisplayMode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.order.TradingAccount;
import app.order.Transaction;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.quote2.QuoteComparator;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewStateTask;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.settings2.GalraTixViews;
import app.stocktable.PortfolioListAdapter;
import app.table2.CellGrid;
import app.table2.CellInfo;
import app.table2.TableEventListener;
import app.trade.FeatureConfig;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.OrderRequests;
import app.util.QuoteField;
import app.util.ValueFormatter;
import model.BaseRecord;
import model.ProductEntry;

/**
 * tableView is pointed at this class in onViewCreated, so sort-header and cell taps come back
 * through onCellStateChanged and onCellAction.
 */
public class PendingTransFragment extends	WorkspaceFragment
									implements		TableEventListener {

	/**
	 * These grids are static, so every instance shares them, and each onAttach overwrites them
	 * from the current permissions. A missing permission collapses the cancel cell (index 1) to
	 * weight 1, OrderField.None and span 4 instead of showing a cancel button.
	 */
	public static final CellGrid	octTableSpec		= new CellGrid();
	public static final CellGrid	octSummarySpec		= new CellGrid();
	public static final CellGrid	orsTableSpec		= new CellGrid();
	public static final CellGrid	orsSummarySpec		= new CellGrid();
	public static final CellGrid	ostTableSpec		= new CellGrid();
	public static final CellGrid	ostSummarySpec		= new CellGrid();

	/**
	 * Cloned from the OST grids only while still null, so the first onAttach fixes them; later
	 * attaches rebuild ostTableSpec but leave these copies as they were. currentSpec serves them
	 * for "OCIA".
	 */
	public static CellGrid	ostTableCopy	= null;
	public static CellGrid	ostSummaryCopy	= null;

	/**
	 * OCT layouts used when isClientIdEmpty is true; the table form is octTableSpec without its
	 * tenth ValueDate column.
	 */
	public static final CellGrid	octPendingTableSpec		= new CellGrid();
	public static final CellGrid	octPendingSummarySpec	= new CellGrid();

	/**
	 * Holds the query button (galraTix), the picker icon button (remark), the selected-code label
	 * (remarkTitle) and the clickable option container (exceedLimit), all filled in onCreateView.
	 */
	public final GalraTixViews				queryBarViews		= new GalraTixViews(1);
	public View									footerView			= null;
	public TableBaseView						tableView			= null;
	public PortfolioListAdapter					tableAdapter		= null;
	/**
	 * allItems holds everything the cache returned for the client, and filteredItems holds the
	 * rows actually shown. Row indexes from the table refer to filteredItems, so onCellAction
	 * bounds-checks against it.
	 */
	public final ArrayList<Transaction>			allItems			= new ArrayList<Transaction>();
	public final ArrayList<Transaction>			filteredItems		= new ArrayList<Transaction>();
	public final HashMap<String, Quote2>		clientCache			= new HashMap<String, Quote2>();
	/**
	 * Rebuilt by rebuildTranCodes in the order OCT, ORS, OST; its first entry is the fallback
	 * selection.
	 */
	public final ArrayList<String>				availableTranCodes	= new ArrayList<String>();

	/**
	 * Created once in onCreate, once an activity exists; onViewCreated later anchors the dialog to
	 * the option container.
	 */
	public SingleChoicePicker		contentView		= null;
	public AnchoredDialog			contentDialog	= null;

	/**
	 * currentSpec switches on this string, so it must not be null when currentSpec runs, or the
	 * switch throws NullPointerException. onHide with finishing set resets it to "OCT".
	 */
	public String selectedTranCode	= "OCT";
	/**
	 * Set from AppHelper.isFutures in setClientId. When true, only OCT can be offered, both query
	 * buttons are hidden, onAfterLayout sends no request, and OCT uses the pending grids.
	 */
	public boolean isClientIdEmpty = false;

	/* Constructors */

	public PendingTransFragment () {

		this.mainType = PageId.PendingTransaction;

	}

	@Override
	public final void onRefresh() {
		// Only re-enables the listener; no request is sent from here.
		this.setListenerEnabled(true);
	}

	@Override public final void onScrolled(final View view, final int dx, final int dy) { }

	@Override public final void setLastRefresh(final Date refreshDate) { throw null; }

	/* Event Handlers */

	@Override
	public final void onCreate(final Bundle savedInstanceState) {

		// The picker and dialog need a Context, so they are built only once activity is set; the
		// null checks keep an existing pair across repeated onCreate calls.
		super.onCreate(savedInstanceState);

		if(this.activity != null) {

			if(this.contentView == null) {
				this.contentView = new SingleChoicePicker(this.activity);
				this.contentView.owner = this;
			}

			if(this.contentDialog == null) {
				this.contentDialog = new AnchoredDialog(this.activity);
				this.contentDialog.setContentView(this.contentView);
			}

		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {

		// Inflated with attachToRoot false, so the caller's container adds the returned view
		// itself.
		final View rootView	= inflater.inflate(LayoutRes.pendingtrans_view_ctrl, container, false);

		View tempView = rootView.findViewById(IdRes.btn_Query);

		this.queryBarViews.galraTix = (Button) tempView;

		tempView = rootView.findViewById(IdRes.btn_Query_Icon);
		this.queryBarViews.remark = (ImageButton) tempView;

		tempView = rootView.findViewById(IdRes.lbl_selectOption);
		this.queryBarViews.remarkTitle = (TextView) tempView;

		tempView = rootView.findViewById(IdRes.view_selectOptionContainer);
		this.queryBarViews.exceedLimit = (RelativeLayout) tempView;

		this.tableView = (TableBaseView) rootView.findViewById(IdRes.view_TableContent);
		// Inflating against the list inside tableView gives the footer that list's layout params;
		// it is attached later in onViewCreated.
		this.footerView	= inflater.inflate(LayoutRes.ws_snap_footer, ((CustListView) this.tableView.views.a), false);

		return(rootView);
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		// Sets button visibility and click listeners before the table is wired, using the
		// presentation and isClientIdEmpty as they are now.
		this.bindButtons();

		final View optionContainer = (RelativeLayout) this.queryBarViews.exceedLimit;

		if(optionContainer != null) {
			optionContainer.setOnClickListener(new PickerOpenListener(this, 0));
		}

		if(this.contentDialog != null) {
			// The dialog pops up relative to the option container that opens it.
			this.contentDialog.anchorView = (RelativeLayout) this.queryBarViews.exceedLimit;
			this.contentDialog.gravity = 2;
		}

		if(this.tableView != null) {

			this.tableView.listener = this;

			// The adapter wraps the list inside tableView, and setTableData must get a grid before
			// setAdapter so the columns exist when rows are first drawn.
			this.tableAdapter	= new PortfolioListAdapter(this.activity, ((CustListView) this.tableView.views.a), 1);

			this.tableAdapter.setTableData(this.currentSpec());
			this.tableView.setAdapter(this.tableAdapter);

			// Checking the footer count keeps a recreated view from getting a second footer.
			if((this.footerView != null) && (((CustListView) this.tableView.views.a).getFooterViewsCount() == 0)) {
				this.tableView.addFooter(this.footerView);
			}

		}

		// Fills availableTranCodes for the current title, which may still be empty at this point.
		this.rebuildTranCodes();

	}

	@Override
	public final void onPause() {

		super.onPause();
		this.isFinished = true;

	}

	@Override
	public final void onResume() {

		super.onResume();

	}

	@Override
	public final void onStop() {

		super.onStop();
		this.isFinished = true;
	}

	@Override
	public final void onAfterLayout() {

		// requestStatus stays true only when a message is sent, and the early return then keeps
		// loading on until a reply ends it. For example, an empty title sets it to false, and
		// control reaches setLoading(false) below; with isClientIdEmpty true the whole block is
		// skipped and loading is switched off right away.
		boolean requestStatus	= true;

		this.bindButtons();
		this.setLoading(true);

		if(this.isClientIdEmpty == false) {

			if(TextUtils.isEmpty(this.title)) {

				requestStatus	= false;

			} else {

				final MarketState currentMarket		= this.connectionModel;
				final MarketData orderQueryMarket	= currentMarket.findStockGroup("SI_G2Trade");
				// Uses the server date of the "SI_G2Trade" group when that group exists; otherwise
				// the date is derived from the market index by CompatUtils.
				final Date marketDate				= (orderQueryMarket != null) ? orderQueryMarket.srvDate : CompatUtils.startOfDayMinusHours(currentMarket.marketIndex);
				Message2 requestMessage				= null;

				// OST sends QueryStockTransfer. Every other code sends PendingTrans with an empty
				// TRANS_TYPE, so narrowing by code happens locally in refreshTable.
				if(TextUtils.isEmpty(this.selectedTranCode) == false && this.selectedTranCode.equals("OST")) {

					// An unusable date leaves requestMessage null, which turns requestStatus false
					// below.
					if((TextUtils.isEmpty(this.title) == false) && (CompatUtils.isNullOrEpoch(marketDate) == false)) {

						final String businessDate	= OrderRequests.formatDateOrEmpty(currentMarket.marketIndex, marketDate, false);
						final FieldMap requestFields	= new FieldMap();

						requestFields.putString(FieldKey.CLIENT_ID, this.title);
						requestFields.putString(FieldKey.BUSINESS_DATE, businessDate);

						final RequestGroup requestGroup	= new RequestGroup(MessageType.DEFAULT);
						requestGroup.add(requestFields, false);

						requestMessage = new Message2(ActionType.QueryStockTransfer);
						requestMessage.addGroup(requestGroup);

					}

				} else {

					if((TextUtils.isEmpty(this.title) == false) && (CompatUtils.isNullOrEpoch(marketDate) == false)) {

						final String businessDate	= OrderRequests.formatDateOrEmpty(currentMarket.marketIndex, marketDate, false);
						final FieldMap requestFields	= new FieldMap();

						requestFields.putString(FieldKey.CLIENT_ID, this.title);
						requestFields.putString(FieldKey.TRANS_TYPE, "");
						requestFields.putString(FieldKey.BUSINESS_DATE, businessDate);

						final RequestGroup requestGroup	= new RequestGroup(MessageType.DEFAULT);
						requestGroup.add(requestFields, false);

						requestMessage = new Message2(ActionType.PendingTrans);
						requestMessage.addGroup(requestGroup);

					}

				}

				if(requestMessage != null) {
					// The reply is matched back to this client in onPriceUpdated by comparing its
					// ref1 with title.
					this.requestInfo(requestMessage, new BaseRequest(this.title));
				} else {
					requestStatus = false;
				}

			}

			if(requestStatus != false) {
				return;
			}

		}

		this.setLoading(false);

	}

	@Override
	public final void onDataChanged(final ObserverRegistry observableScope, final OrderField scopeAction) {

		// The parent handles the notification first; this class then reacts by source type.
		super.onDataChanged(observableScope, scopeAction);

		/* Check Trading Data Cache Updates */

		if(observableScope instanceof TradingDataCache) {

			final TradingDataCache orderCache = (TradingDataCache) observableScope;

			// A cache change reloads and redraws the rows for the current client.
			this.reloadItems(scopeAction, orderCache, true);

		} else if(observableScope instanceof MarketState) {

			final MarketState currentMarket = (MarketState) observableScope;

			switch(scopeAction) {

				case CurrClientID:
					// A client switch goes through setClientId so the codes, selection and label
					// follow the new client.
					this.setClientId(currentMarket.currClientID);
					break;

				default:
					break;

			}
		} else if (observableScope instanceof FeatureConfig) {
			// rebuildTranCodes must run before validateTranCode, which checks the selection
			// against the new list.
			this.rebuildTranCodes();
			this.validateTranCode();
			this.updateQueryLabel();

			final View tranActionView = this.queryBarViews.galraTix;

			if(!this.isLoading)
				this.setListenerEnabled(true);
		}

	}

	@Override
	public final void onAttach(final Context context) {

		super.onAttach(context);

		// Read on every attach; each flag decides whether the cancel cell of the matching grids is
		// active.
		boolean cashTransferEnabled	= this.appContext.loginHelper.isAllowed(PageId.CashTransfer, PageMode.None);
		final boolean subscriptionEnabled	= this.appContext.loginHelper.isAllowed(PageId.RightSubTicket, PageMode.None);
		final boolean stockTransferEnabled = this.appContext.loginHelper.isAllowed(PageId.StockTransfer, PageMode.None);

		// In every grid here, each setter receives exactly cellCount values in the same column
		// order; keep all six lists aligned when adding or removing a column.
		octTableSpec.reset();
		octTableSpec.cellCount = 10;
		octTableSpec.rowCount = 2;
		octTableSpec.columnCount = 10;
		// With cash transfer allowed, cell 1 is weight 50, BtnCancel and span 12; otherwise it is
		// weight 1, None and span 4.
		octTableSpec.setWeights(70, (cashTransferEnabled) ? 50 : 1, 100, 70, 110, 150, 90, 10, 245, 100);
		octTableSpec.setVisibles(true, false, true, false, false, false, false, false, false, true);
		octTableSpec.setAlignments(OrderField.RefNo, (cashTransferEnabled) ? OrderField.BtnCancel : OrderField.None, OrderField.TransDate, OrderField.TransCode, OrderField.BankName, OrderField.AccountNo, OrderField.Amount, OrderField.None, OrderField.Remark, OrderField.ValueDate);
		octTableSpec.setSpans(3, (cashTransferEnabled) ? 12 : 4, 2, 3, 3, 3, 3, 4, 3, 2);
		octTableSpec.setValues(StringRes.LBL_REF_NO, "", StringRes.LBL_TRANS_DATE, StringRes.LBL_REQ_TYPE, StringRes.LBL_BANK_NAME, StringRes.LBL_BANK_ACCT, StringRes.LBL_AMOUNT, "", StringRes.LBL_REMARK, StringRes.LBL_VALUE_DATE);
		octTableSpec.setGravities(3, 1, 1, 1, 3, 3, 5, 1, 3, 1);

		octSummarySpec.reset();
		octSummarySpec.cellCount = 6;
		octSummarySpec.rowCount = 2;
		octSummarySpec.columnCount = 6;
		octSummarySpec.setWeights(80, (cashTransferEnabled) ? 35 : 1, 100, 90, 80, 140);
		octSummarySpec.setVisibles(true, false, true, false, false, false);
		octSummarySpec.setAlignments(OrderField.RefNo, (cashTransferEnabled) ? OrderField.BtnCancel : OrderField.None, OrderField.TransDate, OrderField.TransCode, OrderField.BankName, OrderField.AccountNo);
		octSummarySpec.setSpans(3, (cashTransferEnabled) ? 12 : 4, 2, 3, 3, 3);
		octSummarySpec.setValues(StringRes.LBL_REF_NO, "", StringRes.LBL_TRANS_DATE, StringRes.LBL_REQ_TYPE, StringRes.LBL_BANK_NAME, StringRes.LBL_BANK_ACCT);
		octSummarySpec.setGravities(3, 1, 1, 1, 3, 3);

		// Same cancel-cell switch as OCT, keyed on the RightSubTicket permission.
		orsTableSpec.reset();
		orsTableSpec.cellCount = 8;
		orsTableSpec.rowCount = 2;
		orsTableSpec.columnCount = 8;
		orsTableSpec.setWeights(70, (subscriptionEnabled) ? 50 : 1, 100, 130, 150, 150, 15, 330);
		orsTableSpec.setVisibles(true, false, true, false, false, false, false, false);
		orsTableSpec.setAlignments(OrderField.RefNo, (subscriptionEnabled) ? OrderField.BtnCancel : OrderField.None, OrderField.TransDate, OrderField.StockCode, OrderField.SubscriptionAmt, OrderField.ExerciseQty, OrderField.None, OrderField.Remark);
		orsTableSpec.setSpans(3, (subscriptionEnabled) ? 12 : 4, 2, 3, 3, 3, 4, 3);
		orsTableSpec.setValues(StringRes.LBL_REF_NO, "", StringRes.LBL_TRANS_DATE, StringRes.LBL_STOCK, StringRes.LBL_AMOUNT, StringRes.LBL_EXEC_QTY, "", StringRes.LBL_REMARK);
		orsTableSpec.setGravities(3, 1, 1, 3, 5, 5, 1, 3);

		orsSummarySpec.reset();
		orsSummarySpec.cellCount = 8;
		orsSummarySpec.rowCount = 2;
		orsSummarySpec.columnCount = 8;
		orsSummarySpec.setWeights(80, (subscriptionEnabled) ? 35 : 1, 100, 70, 120, 120, 10, 200);
		orsSummarySpec.setVisibles(true, false, true, false, false, false, false, false);
		orsSummarySpec.setAlignments(OrderField.RefNo, (subscriptionEnabled) ? OrderField.BtnCancel : OrderField.None, OrderField.TransDate, OrderField.StockCode, OrderField.SubscriptionAmt, OrderField.ExerciseQty, OrderField.None, OrderField.Remark);
		orsSummarySpec.setSpans(3, (subscriptionEnabled) ? 12 : 4, 2, 3, 3, 3, 4, 3);
		orsSummarySpec.setValues(StringRes.LBL_REF_NO, "", StringRes.LBL_TRANS_DATE, StringRes.LBL_STOCK, StringRes.LBL_AMOUNT, StringRes.LBL_EXEC_QTY, "", StringRes.LBL_REMARK);
		orsSummarySpec.setGravities(3, 1, 1, 3, 5, 5, 1, 3);

		// The OST table marks TransDate (index 4) visible instead of index 2, and it adds From/To
		// (ClientID and Payee) and market columns.
		ostTableSpec.reset();
		ostTableSpec.cellCount = 9;
		ostTableSpec.rowCount = 2;
		ostTableSpec.columnCount = 9;
		ostTableSpec.setWeights(70, (stockTransferEnabled) ? 50 : 1, 100, 130, 150, 80, 80, 80, 100);
		ostTableSpec.setVisibles(true, false, false, false, true, false, false, false, false);
		ostTableSpec.setAlignments(OrderField.RefNo, (stockTransferEnabled) ? OrderField.BtnCancel : OrderField.None, OrderField.ClientID, OrderField.Payee, OrderField.TransDate, OrderField.Exchange, OrderField.StockCode, OrderField.Qty, OrderField.TransLocateID);
		ostTableSpec.setSpans(3, (stockTransferEnabled) ? 12 : 4, 3, 3, 2, 3, 3, 3, 3);
		ostTableSpec.setValues(StringRes.LBL_REF_NO, "", StringRes.LBL_FROM , StringRes.LBL_TO, StringRes.LBL_TRANS_DATE, StringRes.LBL_MARKET, StringRes.LBL_STOCK, StringRes.LBL_QTY, StringRes.LBL_TYPE);
		ostTableSpec.setGravities(3, 1, 3, 3, 1, 3, 3, 5, 5);

		// The summary form drops the Exchange column of the table form, leaving 8 cells.
		ostSummarySpec.reset();
		ostSummarySpec.cellCount = 8;
		ostSummarySpec.rowCount = 2;
		ostSummarySpec.columnCount = 8;
		ostSummarySpec.setWeights(80, (stockTransferEnabled) ? 35 : 1, 80, 80, 110, 70, 110, 80);
		ostSummarySpec.setVisibles(true, false, true, false, false, false, false, false);
		ostSummarySpec.setAlignments(OrderField.RefNo, (stockTransferEnabled) ? OrderField.BtnCancel : OrderField.None, OrderField.ClientID, OrderField.Payee, OrderField.TransDate, OrderField.StockCode, OrderField.Qty, OrderField.TransLocateID);
		ostSummarySpec.setSpans(3, (stockTransferEnabled) ? 12 : 4, 3, 3, 2, 3, 3, 3);
		ostSummarySpec.setValues(StringRes.LBL_REF_NO, "", StringRes.LBL_FROM , StringRes.LBL_TO, StringRes.LBL_TRANS_DATE, StringRes.LBL_STOCK, StringRes.LBL_QTY, StringRes.LBL_TYPE);
		ostSummarySpec.setGravities(3, 1, 3, 3, 1, 3, 5, 3);

		// Copies without the cancel column
		if (ostTableCopy == null) {
			// The guard on cellCount protects getCell(1). The copy's cell 1 gets weight 0 and no
			// alignment whatever the permission was, so no cancel button appears for "OCIA".
			ostTableCopy = (CellGrid) ostTableSpec.clone();
			if (ostTableCopy.cellCount > 1) {
				CellInfo cell = ostTableCopy.getCell(1);
				cell.weight = 0;
				cell.alignment = OrderField.None;
				cell.span = 4;
			}
		}

		if (ostSummaryCopy == null) {
			ostSummaryCopy = (CellGrid) ostSummarySpec.clone();
			if (ostSummaryCopy.cellCount > 1) {
				CellInfo cell = ostSummaryCopy.getCell(1);
				cell.weight = 0;
				cell.alignment = OrderField.None;
				cell.span = 4;
			}
		}

		// Matches octTableSpec with the trailing ValueDate column removed, hence 9 cells.
		octPendingTableSpec.reset();
		octPendingTableSpec.cellCount = 9;
		octPendingTableSpec.rowCount = 2;
		octPendingTableSpec.columnCount = 9;
		octPendingTableSpec.setWeights(70, (cashTransferEnabled) ? 50 : 1, 100, 70, 110, 150, 90, 10, 245);
		octPendingTableSpec.setVisibles(true, false, true, false, false, false, false, false, false);
		octPendingTableSpec.setAlignments(OrderField.RefNo, (cashTransferEnabled) ? OrderField.BtnCancel : OrderField.None, OrderField.TransDate, OrderField.TransCode, OrderField.BankName, OrderField.AccountNo, OrderField.Amount, OrderField.None, OrderField.Remark);
		octPendingTableSpec.setSpans(3, (cashTransferEnabled) ? 12 : 4, 2, 3, 3, 3, 3, 4, 3);
		octPendingTableSpec.setValues(StringRes.LBL_REF_NO, "", StringRes.LBL_TRANS_DATE, StringRes.LBL_REQ_TYPE, StringRes.LBL_BANK_NAME, StringRes.LBL_BANK_ACCT, StringRes.LBL_AMOUNT, "", StringRes.LBL_REMARK);
		octPendingTableSpec.setGravities(3, 1, 1, 1, 3, 3, 5, 1, 3);

		octPendingSummarySpec.reset();
		octPendingSummarySpec.cellCount = 6;
		octPendingSummarySpec.rowCount = 2;
		octPendingSummarySpec.columnCount = 6;
		octPendingSummarySpec.setWeights(80, (cashTransferEnabled) ? 35 : 1, 100, 90, 80, 140);
		octPendingSummarySpec.setVisibles(true, false, true, false, false, false);
		octPendingSummarySpec.setAlignments(OrderField.RefNo, (cashTransferEnabled) ? OrderField.BtnCancel : OrderField.None, OrderField.TransDate, OrderField.TransCode, OrderField.BankName, OrderField.AccountNo);
		octPendingSummarySpec.setSpans(3, (cashTransferEnabled) ? 12 : 4, 2, 3, 3, 3);
		octPendingSummarySpec.setValues(StringRes.LBL_REF_NO, "", StringRes.LBL_TRANS_DATE, StringRes.LBL_REQ_TYPE, StringRes.LBL_BANK_NAME, StringRes.LBL_BANK_ACCT);
		octPendingSummarySpec.setGravities(3, 1, 1, 1, 3, 3);

	}

	@Override
	public final void markBusy() {

		// setClientId runs before reloadItems so that title already names the client whose list is
		// read from the cache. onHide removes each of the three observers added here.
		this.isSyncing = true;

		final MarketState currentMarket		= this.connectionModel;

		this.setClientId(currentMarket.currClientID);

		final TradingDataCache orderCache	= this.userModel;

		orderCache.addObserver(this, OrderField.PendingTransactions);
		this.appContext.loginHelper.addObserver(this, OrderField.IsEnableStockTransfer);
		currentMarket.addObserver(this, OrderField.CurrClientID);

		this.reloadItems(OrderField.PendingTransactions, orderCache, false);

	}

	@Override
	public final void onHide(final boolean finishing) {

		super.onHide(finishing);

		AppHelper.runOnUiThread(new TaskRunnable(2, this), this.activity);

		// Unregisters exactly what markBusy registered, so a hidden page gets no cache, login or
		// client updates.
		this.userModel.removeObserver(this, OrderField.PendingTransactions);
		this.appContext.loginHelper.removeObserver(this, OrderField.IsEnableStockTransfer);
		this.connectionModel.removeObserver(this, OrderField.CurrClientID);

		// On finishing, the selection and client are cleared, queued items are sent through
		// sendBatch and cleared, and the adapter is emptied. tableView.reset runs either way.
		if(finishing != false) {

			this.selectedTranCode = "OCT";
			this.title = "";

			if(this.hasItems() != false) {

				this.sendBatch(this.getItems(), 5);
				this.clearItemsIfAny();

			}

			if(this.tableAdapter != null) {
				this.tableAdapter.setData(null, null);
			}
		}

		if(this.tableView != null) {
			this.tableView.reset();
		}

	}

	@Override
	public final void onDetach() {

		super.onDetach();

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
	public final void onLanguageChanged(final Language language) {

		this.updateTitle();
		// The button text, the code label and the table headers all depend on the language.
		this.setTextResource((Button) this.queryBarViews.galraTix, StringRes.LBL_QUERY);
		this.updateQueryLabel();

		if(this.tableView != null) {
			this.tableView.applyLanguage(language);
		}

	}

	@Override
	public final void onLayoutModeChanged(final ThemeColor layoutMode) {

		super.onLayoutModeChanged(layoutMode);

		if(this.queryBarViews == null) {
			return;
		}

		/* Query Meter */

		this.setTextColorKey((Button) this.queryBarViews.galraTix, ColorRes2.FGCOLOR_TEXT_TAB_INDICATOR);
		// The button and icon share the underline drawable; the option container gets the default
		// background.
		this.setViewBackgroundRes((Button) this.queryBarViews.galraTix, ColorRes2.DRAW_BTN_UDRLY);

		this.setViewBackgroundRes((ImageButton) this.queryBarViews.remark, ColorRes2.DRAW_BTN_UDRLY);
		this.setViewBackgroundRes((RelativeLayout) this.queryBarViews.exceedLimit, ColorRes2.DRAW_BTN_DEFAULT_BG);

		if(this.tableView != null) {
			this.tableView.applyTheme(layoutMode);
		}

		if(this.contentView != null) {
			this.contentView.applyPanelStyle(layoutMode);
		}

	}

	@Override
	public final void onSettingsChanged() {

		if((this.tableView != null) && (this.tableAdapter != null)) {

			// These are the last measured sizes; before the first measure pass both are 0.
			final int viewWidth		= this.tableView.getMeasuredWidth();
			final int viewHeight	= this.tableView.getMeasuredHeight();

			this.tableAdapter.setCellSize(viewWidth, viewHeight);
			this.tableView.refreshLayout();

		}

	}

	@Override
	public final void onCellStateChanged(final OrderField cellKey, final SortOrder sortFlag) {

		if(this.tableView == null) {
			return;
		}

		// Choosing SortOrder.None also clears the sort field. refreshTable then falls back to
		// TransDate, descending.
		this.tableView.sortField = (sortFlag == SortOrder.None) ? OrderField.None : cellKey;
		this.tableView.sortOrder = sortFlag;

		this.refreshTable();

	}

	@Override
	public final void onCellAction(final View view, final int rowIndex, final OrderField cellKey) {

		// Ignores the Integer.MIN_VALUE row index, then any index outside filteredItems, since
		// rows map one-to-one onto that list.
		if(rowIndex == Integer.MIN_VALUE) {
			return;
		}

		if((rowIndex < 0) || (rowIndex >= this.filteredItems.size())) {
			return;
		}

		if(cellKey == OrderField.None) {
			return;
		}

		final Transaction rowItem	= this.filteredItems.get(rowIndex);

		if(rowItem == null) {
			return;
		}

		// Only rows whose isComplete returns true react. For BtnCancel the dialog body reads "<Ref
		// No label>: <key>" followed by CRLF, with "-" when the key is empty, and
		// CancelOrderListener carries the row to act on when OK is pressed.
		if(rowItem.isComplete() != false) {

			switch(cellKey) {

				case BtnCancel:
					final String confirmMessage		= AppHelper.getStringRes(StringRes.MSG_CANCEL_PTRAN_CONFIRM);
					final StringBuilder messageBuilder	= new StringBuilder();
					final String orderId				= rowItem.key;

					messageBuilder.append(String.format(Locale.US, "%s: ", AppHelper.getStringRes(StringRes.LBL_REF_NO)));
					messageBuilder.append(String.format(Locale.US, "%s\r\n", (TextUtils.isEmpty(orderId)) ? "-" : orderId));

					DialogHelper.showOkCancelDialog(confirmMessage, messageBuilder.toString(), new CancelOrderListener(this, rowItem));
					break;

				default:
					break;

			}

		}

	}

	@Override
	public final void onLoadMore() { }

	@Override
	public final void onSaveState() { super.onSaveState(); }

	@Override
	public final void onPriceUpdated(final BaseRecord priceData) {

		// The cast assumes every price record here is a ProductEntry. Replies without ref1, or
		// with a ref1 that differs from title, belong to another client and are dropped.
		final ProductEntry itemData	= (ProductEntry) priceData;

		if(TextUtils.isEmpty(itemData.ref1) != false) {
			return;
		}

		if(itemData.ref1.equals(this.title) == false) {
			return;
		}

		ActionType actionType = itemData.actionType;

		// The message type overrides the record's own action: CancelPendTran maps to
		// PendingTransCancel and PendTranQuery maps to PendingTrans.
		if(itemData.messageType == app.message.MessageType.CancelPendTran) {
			actionType = ActionType.PendingTransCancel;
		} else if(itemData.messageType == app.message.MessageType.PendTranQuery) {
			actionType = ActionType.PendingTrans;
		}

		switch(actionType.ordinal()) {

			// Replies whose status is reported
			case 48:
			case 59:
				if(itemData.success != false) {
					// Calls the parent's setLastRefresh directly, not this class's override.
					super.setLastRefresh(itemData.serverDate);
				} else {
					// There is no break here, so after either branch control falls into
					// setLoading(false) with the next cases.
					DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.TT_PENDING_TRANS), itemData.requestCode, itemData.statusText, true);
				}
			// Replies that only end the loading state
			case 49:
			case 62:
				this.setLoading(false);
				break;

			default:
				break;

		}

	}

	/* Internal Methods */

	public final void reloadItems(final OrderField referenceField, final TradingDataCache referenceData, final boolean refreshTable) {

		// A null cache or OrderField.None is ignored, and only PendingTransactions triggers a
		// reload.
		if((referenceData == null) || (referenceField == OrderField.None)) {
			return;
		}

		switch(referenceField) {

			case PendingTransactions:
				// allItems is cleared under its own lock before refilling. A null or empty list
				// leaves it empty, and the table then shows no rows.
				final ArrayList<Transaction> pendingTransList	= referenceData.getPendingTransactions(this.title);

				synchronized(this.allItems) {

					this.allItems.clear();

					if((pendingTransList != null) && (pendingTransList.size() > 0)) {
						this.allItems.addAll(pendingTransList);
					}

				}

				this.refreshTable();
				break;

			default:
				break;

		}

	}

	public final void refreshTable() {

		// A row is kept only if its clientId equals title, its status is 2 and its code matches.
		// An empty selection accepts every code, and an empty row code is rejected; OCT and OCW
		// rows both show under "OCT", and other codes must match exactly. For example, "OCT"
		// selected keeps an OCW row, while "ORS" selected drops it.
		this.filteredItems.clear();

		if((this.allItems.size() > 0) && (TextUtils.isEmpty(this.title) == false)) {

			for(final Transaction searchItem : this.allItems) {

				if((TextUtils.isEmpty(searchItem.clientId) == false) && (searchItem.clientId.equals(this.title))) {
					if (searchItem.status == 2) {
						final String currTransCode = searchItem.transCode;
						boolean isValid;

						if(TextUtils.isEmpty(this.selectedTranCode) != false) {
							isValid	= true;
						} else if(TextUtils.isEmpty(currTransCode) != false) {
							isValid	= false;
						} else {

							if((currTransCode.equals("OCT")) || (currTransCode.equals("OCW"))) {
								isValid	= this.selectedTranCode.equals("OCT");
							} else {
								isValid = this.selectedTranCode.equals(currTransCode);
							}

						}

						if(isValid != false) {
							this.filteredItems.add(searchItem);
						}
					}
				}
			}
		}

		// tableView must already be set (onViewCreated) since it is read unchecked here. With no
		// header chosen, rows sort by TransDate, newest first.
		final OrderField priceSortKey	= (this.tableView.sortField == OrderField.None) ? OrderField.TransDate : this.tableView.sortField;
		final SortOrder priceSortOrder	= (this.tableView.sortOrder == SortOrder.None) ? SortOrder.Descending : this.tableView.sortOrder;

		Collections.sort(this.filteredItems, new QuoteComparator(this, priceSortKey, priceSortOrder, 1));

		if(this.tableAdapter != null) {

			this.tableAdapter.sortOrder	= this.tableView.sortOrder;
			this.tableAdapter.sortKey	= this.tableView.sortField;

			// The grid is set again because the selected code or presentation may have changed
			// since the last draw.
			this.tableAdapter.setTableData(this.currentSpec());

			// Builds one quote per code from getItems, in the same order. A code first looks for a
			// cached quote with the same symbol, and only then gets a new or stored one.
			final ArrayList<String> itemCodes	= this.getItems();
			final ArrayList<Quote2> quoteList	= new ArrayList<Quote2>();

			synchronized(itemCodes) {

				if(itemCodes.size() > 0) {

					for(final String itemCode : itemCodes) {

						Quote2 itemQuote = null;

						synchronized(this.clientCache) {

							for(final Quote2 cachedQuote : this.clientCache.values()) {
								if(AppHelper.isSameSymbol(cachedQuote.ric, itemCode)) {
									itemQuote = cachedQuote;
									break;
								}
							}

						}

						if(itemQuote == null) {
							// With isAppReady (the snapshot package) a fresh Quote2 is built each
							// time and not stored, so quoteStore is never touched.
							if(this.isAppReady()) {
								itemQuote = new Quote2(itemCode);
							} else {
								itemQuote = this.quoteStore.getQuote(itemCode, true);
							}
						}

						quoteList.add(itemQuote);

					}

				}

			}

			this.tableAdapter.setData(this.filteredItems, quoteList);

		}

	}

	public final void setClientId(final String clientId) {

		// The order matters: title and the flag are set first because rebuildTranCodes reads both,
		// and the selection is fixed before the label shows it.
		this.title = clientId;
		this.isClientIdEmpty = AppHelper.isFutures(clientId);
		this.rebuildTranCodes();

		// A null selection takes the first offered code, and validateTranCode then swaps out a
		// code the client no longer has. For example, "ORS" with only [OCT] offered becomes "OCT";
		// with nothing offered the selection is kept.
		if(this.selectedTranCode == null && availableTranCodes.size() > 0) {
			this.selectedTranCode = availableTranCodes.get(0);
		}

		this.validateTranCode();
		this.updateQueryLabel();

		final View tranActionView = this.queryBarViews.galraTix;

		if(!this.isLoading)
			this.setListenerEnabled(true);

		// Only the isClientIdEmpty case reloads here, since onAfterLayout sends no request for it.
		if(this.isClientIdEmpty) {
			this.reloadItems(OrderField.PendingTransactions, this.userModel, false);
		}

	}

	public final CellGrid currentSpec() {

		CellGrid currSpec	= null;

		// Phone and Half presentations get the narrower summary grids, and the rest get the table
		// grids. Any code other than the four listed leaves the result null.
		if((this.presentation != DisplayMode.Phone) && (this.presentation != DisplayMode.Half)) {

			switch(this.selectedTranCode) {

				case "OCT":
					currSpec	= this.isClientIdEmpty ? octPendingTableSpec : octTableSpec;
					break;

				case "ORS":
					currSpec	= orsTableSpec;
					break;

				case "OST":
					currSpec	= ostTableSpec;
					break;

				case "OCIA":
					currSpec	= ostTableCopy;
					break;

				default:
					break;
			}

		} else {

			switch(this.selectedTranCode) {

				case "OCT":
					currSpec	= this.isClientIdEmpty ? octPendingSummarySpec : octSummarySpec;
					break;

				case "ORS":
					currSpec	= orsSummarySpec;
					break;

				case "OST":
					currSpec	= ostSummarySpec;
					break;

				case "OCIA":
					currSpec	= ostSummaryCopy;
					break;

				default:
					break;
			}

		}

		return(currSpec);

	}

	public final void updateQueryLabel() {

		// The picker icon state is shown only when more than one code is offered, and
		// ViewStateTask applies it on the UI thread.
		final String filterValue			= ValueFormatter.formatExtraField(QuoteField.TranCode, this.selectedTranCode);
		final boolean miniControlVisible	= this.availableTranCodes.size() > 1;

		this.showText(this.queryBarViews.remarkTitle, filterValue);
		AppHelper.runOnUiThread(new ViewStateTask(this, miniControlVisible, 10), this.activity);

	}

	public final void bindButtons() {

		// With isClientIdEmpty true, both controls are hidden. Otherwise Phone or Half shows only
		// the icon button and other presentations show only the query button. The listeners are
		// reattached on every call.
		final boolean miniControlVisible	= this.presentation == DisplayMode.Phone || this.presentation == DisplayMode.Half;

		if((Button) this.queryBarViews.galraTix != null) {
			int viewVisibility	= View.GONE;
			if (!isClientIdEmpty)
				viewVisibility	= (miniControlVisible != false) ? View.GONE : View.VISIBLE;

			((Button) this.queryBarViews.galraTix).setVisibility(viewVisibility);
			((Button) this.queryBarViews.galraTix).setOnClickListener(new ActionClickListener(this, 11));
		}

		if((ImageButton) this.queryBarViews.remark != null) {
			int	viewVisibility	= View.GONE;
			if (!isClientIdEmpty)
				viewVisibility = (miniControlVisible != false) ? View.VISIBLE : View.GONE;

			((ImageButton) this.queryBarViews.remark).setVisibility(viewVisibility);
			((ImageButton) this.queryBarViews.remark).setOnClickListener(new PickerOpenListener(this, 1));
		}

	}

	@Override
	public final void setLoading(final boolean isLoading) {

		super.setLoading(isLoading);

		// The visual refresh is posted to the UI thread because this may be called from reply
		// handling.
		AppHelper.runOnUiThread(new UiRefreshTask(20, this), this.activity);
	}

	public final void rebuildTranCodes() {

		// Each code needs both a page permission and a client or login condition: OCT needs
		// CashTransfer and isEnabled, ORS needs RightSubTicket and isBlocked, and OST needs
		// StockTransfer and enableStockTransfer. ORS and OST are skipped when isClientIdEmpty is
		// true, and a null client leaves the list empty.
		this.availableTranCodes.clear();

		final TradingAccount activeClient	= this.userModel.getOrCreateClient(this.title, true);
		boolean tempState					= false;

		if(activeClient != null) {

			tempState	= this.appContext.loginHelper.isAllowed(PageId.CashTransfer, PageMode.None) && activeClient.isEnabled;

			if(tempState != false) {
				this.availableTranCodes.add("OCT");
			}

			if (!isClientIdEmpty) {
				tempState = this.appContext.loginHelper.isAllowed(PageId.RightSubTicket, PageMode.None) && activeClient.isBlocked;

				if (tempState != false) {
					this.availableTranCodes.add("ORS");
				}
			}

			if (!isClientIdEmpty) {
				tempState = this.appContext.loginHelper.isAllowed(PageId.StockTransfer, PageMode.None) && this.appContext.loginHelper.enableStockTransfer;

				if (tempState != false) {
					this.availableTranCodes.add("OST");
				}
			}

		}

	}

	public final void validateTranCode() {

		// A null selection is left to the caller. An empty list also leaves the current code in
		// place, since there is nothing to fall back to.
		if(this.selectedTranCode == null)
			return;

		if(this.availableTranCodes.size() > 0 && this.availableTranCodes.contains(this.selectedTranCode) == false) {
			this.selectedTranCode = this.availableTranCodes.get(0);
		}

	}

}
