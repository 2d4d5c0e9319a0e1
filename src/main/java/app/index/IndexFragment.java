/*
 * Shows a table of index quotes whose rows come from the code list of one linked list quote,
 * chosen by an index category. markBusy or selectCategory turns the category into a list code with
 * codeFor, and loadIndex requests that code. onQuoteUpdated then links the reply through
 * setSource, which registers for list changes. Each list change reaches applyDataUpdate: it splits
 * the codes, prunes and fills securityCache, sends batch requests for pushes, and hands
 * resolveItems' quotes to the adapter under the grid that currentColumns picks from presentation
 * and category. searchText holds the code awaiting a reply and subtitle the code last linked;
 * onHide clears subtitle and category on quick launch so the next markBusy starts again from
 * LOCAL_INDEX.
 */
package app.index;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.base.ActionClickListener;
import app.base.AnchoredDialog;
import app.base.ObserverRegistry;
import app.base.ViewUpdateTask;

import app.cell.ActionDispatcher;
import app.cell.SessionTask;

import app.chart3.ClickDispatcher;


import app.equity2.VisibilityRunnable;

import app.lang.Language;

import app.model2.OrderField;
import app.model2.PageId;
import app.model2.SortOrder;
import app.model2.ThemeColor;

import app.options.ViewHolder;

import app.quote3.Quote2;

import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.table2.AbstractTableAdapter;
import app.table2.CellGrid;
import app.table2.TableEventListener;

import app.trade.FeatureConfig;

import app.ui5.WorkspaceFragment;

import app.util.AppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Implements TableEventListener so the table view reports its events here; onViewCreated sets
 * tableView.listener to this instance, and the cell, scroll and load-more callbacks are left
 * empty.
 */
public class IndexFragment extends WorkspaceFragment implements TableEventListener {

	/// Constants -------------------------------------------------------------

	public static final CellGrid indexListColumns = new CellGrid();

	public static final CellGrid localIndexColumns = new CellGrid();

	public static final CellGrid hsiIndexColumns = new CellGrid();

	public static final CellGrid hsiIndustryColumns = new CellGrid();

	public static final CellGrid worldIndexColumns = new CellGrid();

	public static final CellGrid worldIndexLtdColumns = new CellGrid();

	public static final CellGrid worldIndexDelayColumns = new CellGrid();

	public static final CellGrid industryColumns = new CellGrid();

	public static final CellGrid localListColumns = new CellGrid();

	public static final CellGrid shortColumns = new CellGrid();

	public static final CellGrid compactColumns = new CellGrid();

	/// Type Declarations -----------------------------------------------------

	/**
	 * To hold relevant views
	 */
	public final ViewHolder viewHolder = new ViewHolder( null );

	/** To hold the columns type required */
	public final ArrayList columnTypes = new ArrayList();

	/** Quote adapter */
	public QuoteListAdapter adapter;

	/** Table view */
	public TableBaseView tableView;

	/** To cache security data */
	public final HashMap securityCache = new HashMap();

	/** Index selector */
	public IndexSelectorPanel selector;

	/** Dialog to host index selector */
	public AnchoredDialog popup;

	/** Linked Quote */
	public Quote2 linkedQuote;

	/** Current index being selected */
	public IndexMode category;

	/// Construction/Destruction ----------------------------------------------

	/**
	 * Constructor
	 */
	public IndexFragment() {
		// base
		super();

		// sub-type
		mainType = PageId.IndexList;

		// initialize data members
		category = IndexMode.None;

		// index list columns
		indexListColumns.reset();
		// The grids are static, so every new instance resets and rewrites them with the same
		// values. Each setter below takes exactly cellCount values, here seven, one per cell.
		indexListColumns.cellCount = 7;
		indexListColumns.rowCount = 2;
		indexListColumns.columnCount = 7;
		indexListColumns.setWeights( 150, 100, 100, 100, 100, 100, 100 );
		indexListColumns.setVisibles( false, false, false, false, false, false, false );
		indexListColumns.setAlignments( OrderField.LongName, OrderField.Nominal, OrderField.AFEFundFlow,
				OrderField.NetChg, OrderField.PctChg, OrderField.Value, OrderField.TradeDate );
		indexListColumns.setSpans( 3, 3, 4, 4, 4, 4, 3 );
		indexListColumns.setValues( StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_AFE_FF,
				StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TOVER, StringRes.LBL_TRADE_DATE );
		indexListColumns.setGravities( 3, 5, 5, 5, 5, 5, 5 );

		// local index
		localIndexColumns.reset();
		// Eight cells but columnCount 4, so cellCount and columnCount are set independently; the
		// eighth cell has OrderField.None and an empty label.
		localIndexColumns.cellCount = 8;
		localIndexColumns.rowCount = 2;
		localIndexColumns.columnCount = 4;
		localIndexColumns.setWeights( 150, 100, 100, 100, 100, 100, 105, 5 );
		localIndexColumns.setVisibles( false, false, false, false, false, false, false, false );
		localIndexColumns.setAlignments( OrderField.LongName, OrderField.Nominal, OrderField.AFEFundFlow,
				OrderField.NetChg, OrderField.PctChg, OrderField.Value, OrderField.TradeDate, OrderField.None );
		localIndexColumns.setSpans( 3, 4, 4, 4, 4, 4, 3, 4 );
		localIndexColumns.setValues( StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_AFE_FF,
				StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_TOVER, StringRes.LBL_TRADE_DATE, "" );
		localIndexColumns.setGravities( 3, 5, 5, 5, 5, 5, 5, 5 );

		// hsi index
		hsiIndexColumns.reset();
		hsiIndexColumns.cellCount = 6;
		hsiIndexColumns.rowCount = 2;
		hsiIndexColumns.columnCount = 6;
		hsiIndexColumns.setWeights( 150, 100, 100, 100, 100, 200 );
		hsiIndexColumns.setVisibles( false, false, false, false, false, false );
		hsiIndexColumns.setAlignments( OrderField.LongName, OrderField.Nominal, OrderField.NetChg,
				OrderField.PctChg, OrderField.TradeDate, OrderField.None );
		hsiIndexColumns.setSpans( 3, 4, 4, 4, 3, 4 );
		hsiIndexColumns.setValues( StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG,
				StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE, "" );
		hsiIndexColumns.setGravities( 3, 5, 5, 5, 5, 5 );

		// hsi industry
		hsiIndustryColumns.reset();
		hsiIndustryColumns.cellCount = 6;
		hsiIndustryColumns.rowCount = 2;
		hsiIndustryColumns.columnCount = 4;
		hsiIndustryColumns.setWeights( 150, 100, 100, 100, 105, 5 );
		hsiIndustryColumns.setVisibles( false, false, false, false, false, false );
		hsiIndustryColumns.setAlignments( OrderField.LongName, OrderField.Nominal, OrderField.NetChg,
				OrderField.PctChg, OrderField.TradeDate, OrderField.None );
		hsiIndustryColumns.setSpans( 3, 4, 4, 4, 3, 4 );
		hsiIndustryColumns.setValues( StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG,
				StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE, "" );
		hsiIndustryColumns.setGravities( 3, 5, 5, 5, 5, 5 );

		// world index
		worldIndexColumns.reset();
		worldIndexColumns.cellCount = 6;
		worldIndexColumns.rowCount = 2;
		worldIndexColumns.columnCount = 6;
		worldIndexColumns.setWeights( 150, 100, 100, 100, 100, 200 );
		worldIndexColumns.setVisibles( false, false, false, false, false, false );
		worldIndexColumns.setAlignments( OrderField.LongName, OrderField.Nominal, OrderField.NetChg,
				OrderField.PctChg, OrderField.TradeDate, OrderField.None );
		worldIndexColumns.setSpans( 3, 4, 4, 4, 3, 4 );
		worldIndexColumns.setValues( StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG,
				StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE, "" );
		worldIndexColumns.setGravities( 3, 5, 5, 5, 5, 5 );

		// world index (limited)
		worldIndexLtdColumns.reset();
		worldIndexLtdColumns.cellCount = 6;
		worldIndexLtdColumns.rowCount = 2;
		worldIndexLtdColumns.columnCount = 4;
		worldIndexLtdColumns.setWeights( 150, 100, 100, 100, 105, 5 );
		worldIndexLtdColumns.setVisibles( false, false, false, false, false, false );
		worldIndexLtdColumns.setAlignments( OrderField.LongName, OrderField.Nominal, OrderField.NetChg,
				OrderField.PctChg, OrderField.TradeDate, OrderField.None );
		worldIndexLtdColumns.setSpans( 3, 4, 4, 4, 3, 4 );
		worldIndexLtdColumns.setValues( StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG,
				StringRes.LBL_PCTCHG, StringRes.LBL_TRADE_DATE, "" );
		worldIndexLtdColumns.setGravities( 3, 5, 5, 5, 5, 5 );

		// world index (delayed)
		worldIndexDelayColumns.reset();
		worldIndexDelayColumns.cellCount = 7;
		worldIndexDelayColumns.rowCount = 2;
		worldIndexDelayColumns.columnCount = 7;
		worldIndexDelayColumns.setWeights( 150, 100, 100, 100, 100, 100, 100 );
		worldIndexDelayColumns.setVisibles( false, false, false, false, false, false, false );
		worldIndexDelayColumns.setAlignments( OrderField.LongName, OrderField.AFEFundFlow, OrderField.Value,
				OrderField.None, OrderField.None, OrderField.None, OrderField.None );
		worldIndexDelayColumns.setSpans( 3, 4, 4, 4, 4, 4, 4 );
		worldIndexDelayColumns.setValues( StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_TOVER,
				Integer.valueOf(-1), Integer.valueOf(-1), Integer.valueOf(-1), Integer.valueOf(-1) );
		worldIndexDelayColumns.setGravities( 3, 5, 5, 5, 5, 5, 5 );

		// industry
		industryColumns.reset();
		industryColumns.cellCount = 4;
		industryColumns.rowCount = 2;
		industryColumns.columnCount = 4;
		industryColumns.setWeights( 150, 100, 100, 100 );
		industryColumns.setVisibles( false, false, false, false );
		industryColumns.setAlignments( OrderField.LongName, OrderField.AFEFundFlow, OrderField.Value,
				OrderField.None );
		industryColumns.setSpans( 3, 4, 4, 4 );
		industryColumns.setValues( StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_TOVER, "" );
		industryColumns.setGravities( 3, 5, 5, 5 );

		// local index list
		localListColumns.reset();
		localListColumns.cellCount = 7;
		localListColumns.rowCount = 2;
		localListColumns.columnCount = 3;
		localListColumns.setWeights( 150, 80, 90, 90, 90, 90, 90 );
		localListColumns.setVisibles( false, false, false, false, false, false, false );
		localListColumns.setAlignments( OrderField.LongName, OrderField.Nominal, OrderField.AFEFundFlow,
				OrderField.NetChg, OrderField.PctChg, OrderField.Value, OrderField.TradeDate );
		localListColumns.setSpans( 3, 4, 4, 4, 4, 4, 3 );
		localListColumns.setValues( StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_FF, StringRes.LBL_NETCHG,
				StringRes.LBL_PCTCHG, StringRes.LBL_TOVER, StringRes.LBL_TRADE_DATE );
		localListColumns.setGravities( 3, 5, 5, 5, 5, 5, 5 );

		// short column set
		shortColumns.reset();
		shortColumns.cellCount = 5;
		shortColumns.rowCount = 2;
		shortColumns.columnCount = 3;
		shortColumns.setWeights( 150, 80, 90, 90, 90 );
		shortColumns.setVisibles( false, false, false, false, false );
		shortColumns.setAlignments( OrderField.LongName, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg,
				OrderField.TradeDate );
		shortColumns.setSpans( 3, 4, 4, 4, 3 );
		shortColumns.setValues( StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG,
				StringRes.LBL_TRADE_DATE );
		shortColumns.setGravities( 3, 5, 5, 5, 5 );

		// compact columns
		compactColumns.reset();
		compactColumns.cellCount = 3;
		compactColumns.rowCount = 2;
		compactColumns.columnCount = 3;
		compactColumns.setWeights( 150, 80, 90 );
		compactColumns.setVisibles( false, false, false );
		compactColumns.setAlignments( OrderField.LongName, OrderField.AFEFundFlow, OrderField.Value );
		compactColumns.setSpans( 3, 4, 4 );
		compactColumns.setValues( StringRes.LBL_NAME, StringRes.LBL_FF, StringRes.LBL_TOVER );
		compactColumns.setGravities( 3, 5, 5 );

		// build columns type
		columnTypes.clear();
		// Only RicList is listed, so setSource registers the linked quote for that single field
		// and replays only it through applyDataUpdate.
		columnTypes.add(OrderField.RicList);
	}

	/// Methods ---------------------------------------------------------------

	/**
	 * Get columns layout for current workspace
	 *
	 * @return index columns
	 */
	public final CellGrid currentColumns() {
		// initialize
		CellGrid columns = null;

		// Presentation ordinals 1, 3, 4 and 7 take the grids in the else branch, ordinal 8 takes
		// the local list, short and compact grids, and every other presentation takes the
		// remaining four grids. Example: presentation ordinal 8 with category ordinal 2 yields
		// shortColumns.
		int presentationOrdinal = super.presentation.ordinal();
		if( presentationOrdinal != 1 && presentationOrdinal != 3 && presentationOrdinal != 4 && presentationOrdinal != 7 ) {
			if( presentationOrdinal != 8 ) {
				// A category ordinal outside 0 to 3 matches no case, so the method returns null,
				// which onCreateView and applyDataUpdate pass straight to adapter.setTableData.
				switch( category.ordinal() ) {
				case 0:
					columns = localIndexColumns;
					break;
				case 1:
					columns = hsiIndustryColumns;
					break;
				case 2:
					columns = worldIndexLtdColumns;
					break;
				case 3:
					columns = industryColumns;
					break;
				}
			}
			else {
				switch( category.ordinal() ) {
				case 0:
					columns = localListColumns;
					break;
				case 1:
					columns = shortColumns;
					break;
				case 2:
					columns = shortColumns;
					break;
				case 3:
					columns = compactColumns;
					break;
				}
			}
		}
		else {
			switch( category.ordinal() ) {
			case 0:
				columns = indexListColumns;
				break;
			case 1:
				columns = hsiIndexColumns;
				break;
			case 2:
				columns = worldIndexColumns;
				break;
			case 3:
				columns = worldIndexDelayColumns;
				break;
			}
		}

		return columns;
	}

	/**
	 * Get RIC by given index mode
	 *
	 * @param mode : index mode
	 * @return RIC
	 */
	public final String codeFor( final IndexMode mode ) {
		// validate and initialize
		String ric = null;

		// get RIC
		switch( mode.ordinal() ) {
		case 0:
			// The local list has two spellings depending on the snap pack flag, and markBusy maps
			// both back to LOCAL_INDEX; an unmatched ordinal leaves ric null, which loadIndex
			// ignores.
			ric = FeatureConfig.isSnapPackActive() ? "M#/LIDX.HK" : "M#LIDX.HK";
			break;
		case 1:
			ric = "M#/WRLD";
			break;
		case 2:
			ric = "M#/CLS.WRLD";
			break;
		case 3:
			ric = "M#IND.HK";
			break;
		}

		// done
		return ric;
	}

	/**
	 * Update buttons state
	 */
	public final void updateTabs() {
		// initialize
		final boolean hkPhone = appModel.deviceType == 3;

		// update tabs
		int bgResId = AppHelper.getThemeResource( ColorRes2.DRAW_BTN_DEFAULT_BG );
		// The resource id and highlight color are read here, and the button backgrounds are
		// applied by a task posted to the UI thread with the activity.
		int bgColor = AppHelper.getThemeColor( ColorRes2.BGCOLOR_SPINNER_HIGHLIGHT );
		AppHelper.runOnUiThread( new ButtonBackgroundUpdater( this, bgResId, bgColor ), activity );

		// get world title
		int titleResId = Integer.MIN_VALUE;
		// Only category ordinals 1 and 2 add a suffix to the world tab, formatted as "(label)".
		// For example, ordinal 2 gives the limited label in parentheses, and every other ordinal
		// leaves the suffix empty.
		switch( category.ordinal() ) {
		case 1:
			titleResId = StringRes.LBL_IDX_WORLD_DELAY;
			break;
		case 2:
			titleResId = StringRes.LBL_IDX_WORLD_LTD;
			break;
		}

		// update tab texts
		final String worldTitleExt = titleResId == Integer.MIN_VALUE ? "" : String.format( Locale.US, "(%s)", AppHelper.getStringRes( titleResId ) );
		ViewHolder viewHolder = this.viewHolder;

		// Device type 3 takes the short label variants for all three tabs.
		showText( viewHolder.localIndexButton, AppHelper.getStringRes( hkPhone ? StringRes.LBL_IDX_LOCAL_S : StringRes.LBL_IDX_LOCAL ) );

		showText( viewHolder.industryButton, AppHelper.getStringRes( hkPhone ? StringRes.LBL_IDX_HSI_INDUSTRY_S : StringRes.LBL_IDX_HSI_INDUSTRY ) );

		showText( viewHolder.worldIndexText, AppHelper.getStringRes( hkPhone ? StringRes.LBL_IDX_WORLD_S : StringRes.LBL_IDX_WORLD ) );

		showText( viewHolder.worldIndexTypeText, worldTitleExt );

		// The same suffix is also handed to a UI thread task together with the code 6.
		AppHelper.runOnUiThread( new ActionDispatcher( this, worldTitleExt, 6 ) );
	}

	/**
	 * Update page remarks
	 */
	public final void updateRemark() {
		// verify
		ViewHolder viewHolder = this.viewHolder;
		if( viewHolder == null ) {
			return;
		}

		// get remarks
		int remarkResId = Integer.MIN_VALUE;

		// When isAppReady() is true, only category ordinal 2 shows the last trading day remark.
		// Otherwise ordinals 0 and 1 show the delay remark and ordinal 2 the last trading day
		// remark. Any other case shows none, marked by Integer.MIN_VALUE.
		if( isAppReady() ) {
			if( category.ordinal() == 2 ) {
				remarkResId = StringRes.LBL_UPDATE_LAST_TD_REMARK;
			}
		}
		else {
			switch( category.ordinal() ) {
			case 0:
			case 1:
				remarkResId = StringRes.LBL_UPDATE_DELAY_REMARK;
				break;
			case 2:
				remarkResId = StringRes.LBL_UPDATE_LAST_TD_REMARK;
				break;
			}
		}

		// update remarks
		if( viewHolder.remarkText != null ) {
			final String remarks = remarkResId == Integer.MIN_VALUE ? "" : AppHelper.getStringRes( remarkResId );
			showText( viewHolder.remarkText, remarks );

			// Padding is 0 when no presentation is set.
			final int bottomPadding = super.hasPresentation() ? AppHelper.getBottomPadding( super.presentation ) : 0;
			final int fillSize = AppHelper.getResourceValue( 30 ); // fixed remark panel size

			// process main view layout params
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.remarkText.getLayoutParams();

			// Bottom padding sits on the remark or on the footer, never both. With a remark, the
			// remark gets height fillSize and margin bottomPadding, and the footer gets height 0.
			// Without one, the remark collapses to 0 and the footer takes bottomPadding.
			params.height = remarkResId == Integer.MIN_VALUE ? 0 : fillSize;
			params.bottomMargin = remarkResId == Integer.MIN_VALUE ? 0 : bottomPadding;

			final RelativeLayout.LayoutParams params1 = params;
			// The layout params are changed here and re-applied to the views by tasks posted to
			// the UI thread.
			AppHelper.runOnUiThread( new SessionTask( this, params1, 7 ), this.activity );

			// process footer layout params
			AbsListView.LayoutParams params2 = (AbsListView.LayoutParams) viewHolder.footerView.getLayoutParams();
			params2.height = remarkResId == Integer.MIN_VALUE ? bottomPadding : 0;

			AppHelper.runOnUiThread( new ViewUpdateTask( this, params2, 11 ), activity );
		}
	}

/// Super Overrides ---------------------------------------------------------

	/**
	 * Notifies that Fragment has been created
	 */
	@Override
	public final void onCreate( Bundle savedInstance ) {
		// create
		super.onCreate( savedInstance );
	}

	/**
	 * Create data specific UI views at this state
	 *
	 * @param inflater : inflater
	 * @param container : container
	 * @return content view
	 */
	@Override
	public final View onCreateView( LayoutInflater inflater, ViewGroup container ) {
		// get inflate view
		final int resourceId = appModel.deviceType == 3 ? LayoutRes.index_hkphone_view_ctrl : LayoutRes.index_view_ctrl;
		// Device type 3 inflates its own layout; attachToRoot is false, so attaching the returned
		// view is left to the caller.
		final View layout = inflater.inflate( resourceId, container, false );

		// update view holder
		viewHolder.remarkText = (TextView)layout.findViewById( IdRes.view_TableRemark );

		// research and add additional control
		tableView = (TableBaseView)layout.findViewById( IdRes.view_TableContent );
		if( tableView != null ) {
			// The adapter and the footer both attach to the list held in tableView.views.a. They
			// exist only when the layout has a table view, and the footer is inflated without
			// attaching and is added later in onViewCreated.
			adapter = new QuoteListAdapter( activity, (CustListView)tableView.views.a, 0 );
			adapter.setTableData( currentColumns() );
			tableView.setAdapter( adapter );

			viewHolder.footerView = inflater.inflate( LayoutRes.ws_snap_footer, (CustListView)tableView.views.a, false );
		}

		// get control
		viewHolder.localIndexButton = (Button)layout.findViewById( IdRes.btn_LocalIndex );

		viewHolder.industryButton = (Button)layout.findViewById( IdRes.btn_HSIIndustry );

		viewHolder.worldIndexView = (RelativeLayout)layout.findViewById( IdRes.view_WorldIndex );

		viewHolder.worldIndexText = (TextView)layout.findViewById( IdRes.textView_WorldIndex );

		viewHolder.worldIndexTypeText = (TextView)layout.findViewById( IdRes.textView_WorldIndexType );

		viewHolder.selectedIndicator = (ImageView)layout.findViewById( IdRes.notation_SelectedIndicator );

		viewHolder.localSeparator = layout.findViewById( IdRes.view_sep_local );
		viewHolder.worldSeparator = layout.findViewById( IdRes.view_sep_world );
		viewHolder.industrySeparator = layout.findViewById( IdRes.view_sep_industry );

		// build selector
		final int panelWidth = appModel.deviceType == 3 ? 220 : 260;
		final int panelHeight = 105;
		// A new selector is built on every view creation, sized 220 or 260 by 105 to match the
		// popup, and given this fragment as owner.
		IndexFragment.this.selector = new IndexSelectorPanel( activity );
		IndexFragment.this.selector.setPanelSizes( panelWidth, panelHeight );
		IndexFragment.this.selector.owner = this;

		// dialog
		if( popup == null ) {
			popup = new AnchoredDialog( activity );
			popup.setSize( panelWidth, panelHeight );
		}

		// The popup is created once and survives view recreation, but its anchor and content are
		// rebound on every call because the earlier views are replaced.
		popup.anchorView = viewHolder.worldIndexView;
		popup.gravity = 2;
		popup.setContentView( IndexFragment.this.selector );

		// done with view
		return layout;
	}

	/**
	 * Create data specific user events at this state
	 *
	 * @param view : view
	 * @param savedInstance : instance data
	 */
	@Override
	public final void onViewCreated( View view, Bundle savedInstance ) {
		// create
		super.onViewCreated( view, savedInstance );

		// get table
		if( tableView != null ) {
			// Table callbacks come here. The footer is added only when the list has none, so a
			// recreated view does not gain a second footer.
			tableView.listener = IndexFragment.this;

			if( viewHolder.footerView != null ) {
				if( ((CustListView)tableView.views.a).getFooterViewsCount() == 0 ) {
					tableView.addFooter( viewHolder.footerView );
				}
			}
		}

		// attach bottom buttons
		if( viewHolder.localIndexButton != null ) {
			// This IndexMode tag is what handleClick passes to selectCategory.
			viewHolder.localIndexButton.setTag(IndexMode.LOCAL_INDEX);
			viewHolder.localIndexButton.setOnClickListener( new ActionClickListener( 29, this ) );
		}

		if( viewHolder.worldIndexView != null ) {
			// The world view carries no tag; in handleClick it opens the selector popup instead of
			// changing the category directly.
			viewHolder.worldIndexView.setOnClickListener( new app.res.ClickDispatcher( 29, this ) );
		}

		if( viewHolder.industryButton != null ) {
			viewHolder.industryButton.setTag(IndexMode.HSI_INDUSTRY);
			viewHolder.industryButton.setOnClickListener( new ClickDispatcher( 4, this ) );
		}
	}

	@Override
	public final void onActivityCreated() {
		// create
		super.onActivityCreated();

		// Fills the tab labels and backgrounds once the base activity setup has run.
		updateTabs();
	}

	@Override
	public final void onStart() {
		// start loading
		super.onStart();
	}

	@Override
	public final void markBusy() {
		// update flag
		super.isSyncing = true;

		// disable mode
		if( tableView != null ) {
			tableView.setLoading( true );
		}

		// get index mode
		String ric = super.searchText;
		// searchText and subtitle back each other up: an empty subtitle takes searchText, and an
		// empty searchText falls back to subtitle. Example: searchText null and subtitle "M#/WRLD"
		// give ric "M#/WRLD".
		if( TextUtils.isEmpty( super.subtitle ) ) {
			super.subtitle = ric;
		}
		else if( TextUtils.isEmpty( ric ) ) {
			ric = super.subtitle;
		}
		boolean isLocalIndex = !TextUtils.isEmpty( ric );

		// Without a code, the current category is kept, with None replaced by LOCAL_INDEX. With a
		// code, the category is derived from that code alone, and an unknown code yields None.
		IndexMode mode = category.equals( IndexMode.None ) ? IndexMode.LOCAL_INDEX : category;
		if( isLocalIndex ) {
			IndexMode found = IndexMode.None;
			if( ric != null ) {
				if( ric.equals( "M#LIDX.HK" ) || ric.equals( "M#/LIDX.HK" ) ) {
					found = IndexMode.LOCAL_INDEX;
				}
				else if( ric.equals( "M#/WRLD" ) ) {
					found = IndexMode.WORLD_INDEX_DELAY;
				}
				else if( ric.equals( "M#/CLS.WRLD" ) ) {
					found = IndexMode.WORLD_INDEX_LTD;
				}
				else if( ric.equals( "M#IND.HK" ) ) {
					found = IndexMode.HSI_INDUSTRY;
				}
			}
			mode = found;
		}

		category = mode;
		updateTabs();

		// request data
		ric = codeFor( category );
		// A ready app refreshes first; then the code for the chosen category is loaded. codeFor
		// can return null, which loadIndex skips.
		if( isAppReady() ) {
			requestRefresh( false );
		}

		loadIndex( ric );
	}

	@Override
	public final void onDataChanged( ObserverRegistry object, OrderField field ) {
		// let super
		super.onDataChanged( object, field );

		// update quote
		if( object instanceof Quote2 ) {
			// update record
			final Quote2 quote = (Quote2) object;
			// Only changes on the linked list quote reach the table. They are passed as pushes, so
			// added and removed codes get batch requests.
			boolean result = quote.equals( linkedQuote );
			if( result ) {
				applyDataUpdate( field, linkedQuote, true );
			}
		}
	}

	@Override
	public final void onCellAction( View column, int position, OrderField field ) {
		// NOTE: do nothing
	}

	@Override
	public final void onCellStateChanged( OrderField field, SortOrder order ) {
		// NOTE: do nothing
	}

	@Override
	public final void onAfterLayout() {
		// Reloads the last linked code once layout is done; a null or empty subtitle makes
		// loadIndex return at once.
		loadIndex( super.subtitle );
	}

	@Override
	public final void onHide( boolean fromQuickLaunch ) {
		// let super
		super.onHide( fromQuickLaunch );

		// hide selector
		if( popup != null ) {
			// The selector popup is anchored to this page's view, so it is closed whenever the
			// page hides.
			if( popup.isShowing() ) {
				popup.dismiss();
			}
		}

		// clear data
		if( !isAppReady() || fromQuickLaunch ) {
			// When the app is not ready, or on quick launch, the link and all rows are dropped.
			// Quick launch also forgets the linked code, the refresh date and the category, so the
			// next markBusy falls back to LOCAL_INDEX if no search code is pending.
			setSource( null );
			if( fromQuickLaunch ) {
				super.subtitle = null;
				android.support.v4.media.CompatUtils.clearDate( lastRefreshDate );
				category = IndexMode.None;
			}
		}

		// turn off table
		if( tableView != null ) {
			tableView.reset();
		}
	}

	@Override
	public final void onRefresh() {
		// request data
		requestRefresh( true );
	}

	@Override
	public final void onResumeUI() {
		// let super
		super.onResumeUI();

		updateRemark();
	}

	@Override
	public final void onScrolled( View view, int firstItem, int visibleItemCount ) {
		// NOTE: do nothing
	}

	@Override
	public final void onLoadMore() {
		// NOTE: do nothing
	}

	@Override
	public final void onLanguageChanged( Language language ) {
		// update title
		updateTitle();

		// Tab labels, remark text, selector and table headers are all rebuilt, because each reads
		// localized strings.
		updateTabs();
		updateRemark();

		if( selector != null ) {
			selector.refresh();
		}

		if( tableView != null ) {
			tableView.applyLanguage( language );
		}
	}

	@Override
	public final void onQuoteUpdated( final model.BaseRecord cell, Quote2 quote ) {
		// validate
		if( EnumInts.ordinal( cell.quantity ) != 1 ) {
			return;
		}

		// initialize
		String ric = super.searchText;
		// Replies are accepted only for the code loadIndex stored in searchText; other codes, and
		// cells whose quantity ordinal is not 1, are ignored.
		if( !AppHelper.isSameSymbol( ric, cell.symbol ) ) {
			return;
		}

		// validate
		if( !AppHelper.isSameSymbol( super.subtitle, ric ) || cell.dirty ) {
			// The source is relinked only when the code differs from the linked one or the cell is
			// dirty, so a repeated reply for the same list keeps the existing rows and cache.
			setSource( quote );
			setLastRefresh( null );
		}

		// update state
		super.subtitle = linkedQuote != null ? linkedQuote.ric : null;
		// After a reply the code moves from searchText to subtitle as the linked quote's ric. This
		// closes the pending request and lets markBusy and onAfterLayout reload the same list.
		super.searchText = null;

		// display quote
		isAppReady();

		AppHelper.runOnUiThread( new VisibilityRunnable( 3, this, false ), activity );
	}

	@Override
	public final void onLayoutModeChanged( ThemeColor color ) {
		// let super
		super.onLayoutModeChanged( color );

		// update UI for tabs
		updateTabs();

		final int fgColor = ColorRes2.FGCOLOR_TEXT_TAB_INDICATOR;
		final ViewHolder viewHolder = this.viewHolder;

		// Text colors are set by theme key, whereas the separators below get a color value already
		// resolved with getThemeColor.
		setTextColorKey( viewHolder.localIndexButton, fgColor );
		setTextColorKey( viewHolder.industryButton, fgColor );
		setTextColorKey( viewHolder.worldIndexText, fgColor );
		setTextColorKey( viewHolder.worldIndexTypeText, fgColor );

		// update UI for remarks
		setTextColorKey( viewHolder.remarkText, ColorRes2.FGCOLOR_TABLE_REMARK );

		setViewBackgroundColorKey( viewHolder.remarkText, ColorRes2.BGCOLOR_TABLE_REMARK );

		// update UI for separators
		int bgColor = AppHelper.getThemeColor( ColorRes2.BDCOLOR_SEP_DEF );
		setViewBackgroundColor( viewHolder.localSeparator, bgColor );
		setViewBackgroundColor( viewHolder.worldSeparator, bgColor );
		setViewBackgroundColor( viewHolder.industrySeparator, bgColor );

		if( selector != null ) {
			selector.applyPanelStyle( color );
		}

		if( tableView != null ) {
			tableView.applyTheme( color );
		}
	}

	@Override
	public final void onSettingsChanged() {
		if( tableView != null && adapter != null ) {
			// initialize
			final int width = tableView.getMeasuredWidth();
			// Measured sizes stay 0 until the table has been measured once; adapter.setCellSize
			// receives them before the forced re-layout.
			final int height = tableView.getMeasuredHeight();

			// update adapter
			adapter.setCellSize( width, height );

			// force to re-layout
			tableView.refreshLayout();
		}
	}

	@Override
	public final void onPause() {
		// let super
		super.onPause();
	}

	@Override
	public final void onDetach() {
		// let super
		super.onDetach();
	}

	@Override
	public final void onAttach( Context context ) {
		// let super
		super.onAttach( context );
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		// detach adapter
		if( tableView != null ) {
			// The adapter is detached before the base class tears the view down.
			tableView.setAdapter( null );
		}

		super.onDestroyView();
	}

	/**
	 * Load a given index
	 *
	 * @param ric : RIC
	 */
	public final void loadIndex( String ric ) {
		// validate
		if( TextUtils.isEmpty( ric ) ) {
			return;
		}

		if( !TextUtils.isEmpty( ric ) ) {
			boolean isReady = isAppReady();

			// Storing the code in searchText is what lets onQuoteUpdated match the reply to this
			// request; the request uses item type 2.
			AppHelper.runOnUiThread( new VisibilityRunnable( 3, this, isReady ), activity );

			// track
			super.searchText = ric;
			requestItemWithType( ric, 2 );
		}
	}

	/**
	 * Handle click events
	 *
	 * @param fragment : fragment
	 * @param view : view
	 */
	public static void handleClick( IndexFragment fragment, View view ) {
		ViewHolder viewHolder = fragment.viewHolder;
		// The world view opens the selector with the current category preselected, and the two
		// buttons switch category from their tags. popup is used without a check because
		// onCreateView sets it whenever it sets selector.
		if( view == viewHolder.worldIndexView ) {
			if( fragment.selector != null ) {
				fragment.selector.setSelectedItem( fragment.category );
				fragment.popup.show();
			}
		}
		else if( view.equals( viewHolder.localIndexButton ) ||
				view.equals( viewHolder.industryButton ) ) {
			fragment.selectCategory( (IndexMode) view.getTag() );
		}
	}

	/**
	 * Change index category
	 *
	 * @param category : category
	 */
	public final void selectCategory( IndexMode category ) {
		// validate
		if( category == null || category.equals( IndexMode.None ) ) {
			return;
		}

		// verify
		if( isAppReady() || category != this.category ) {
			// begin loading data
			this.category = category;
			// When the app is ready, the same category is loaded again; otherwise only a change of
			// category triggers a reload.
			updateTabs();

			String ric = codeFor( this.category );
			if( isAppReady() ) {
				requestRefresh( false );
			}

			loadIndex( ric );
		}
	}

	/**
	 * Update quote
	 *
	 * @param field : field to update
	 * @param quote : quote
	 * @param isPush : is push mode
	 */
	public final void applyDataUpdate( final OrderField field, final Quote2 quote, final boolean isPush ) {
		// validate
		if( viewHolder == null || quote == null || field == OrderField.None ) {
			// A missing quote or field None is ignored; below, only the field with ordinal 119 is
			// processed.
			return;
		}

		// begin update processing (list field only)
		if( field.ordinal() == 119 ) {
			// initialize
			ArrayList items = quote.ricList;
			// Works on a copy of the quote's code list, so the split and the later resolve see one
			// fixed snapshot.
			ArrayList newItems = new ArrayList(items);
			// oldItems and removedItems come from excludeExisting and excludeMatches on that copy.
			// removedItems leave the table and the cache, and oldItems are added with full data.
			ArrayList oldItems = excludeExisting( newItems );
			ArrayList removedItems = excludeMatches( newItems );

			// request new items and remove old items
			if( removedItems.size() != 0 ) {
				// remove items from table
				removeItems( removedItems );

				// remove items from cache
				synchronized( securityCache ) {
					// Each removed code drops the first cached quote whose ric matches by
					// isSameSymbol, removed under that quote's own ric key.
					for( String ric : (ArrayList<String>) removedItems ) {
						Iterator iterator = securityCache.values().iterator();
						Quote2 quote1 = null;

						while( iterator.hasNext() ) {
							Quote2 current = (Quote2)iterator.next();
							if( AppHelper.isSameSymbol( current.ric, ric ) ) {
								quote1 = current;
								break;
							}
						}

						if( quote1 != null ) {
							securityCache.remove( quote1.ric );
						}
					}
				}
			}

			// update items in table
			addItems( oldItems );

			// request data
			if( isPush ) {
				// Batch requests are sent only for pushes. setSource replays with isPush false, so
				// its initial rebuild sends none.
				sendBatch( removedItems, 5 );
				sendBatchRequest( oldItems, 5 );
			}

			// display updated table
			QuoteListAdapter adapter = this.adapter;
			if( adapter != null ) {
				// The grid is reapplied before the rows because currentColumns depends on the
				// category, which may have changed since the last list.
				adapter.setTableData( currentColumns() );
				adapter.refresh( resolveItems( newItems ) );
			}
		}
	}

	/**
	 * Resolve items
	 *
	 * @param in : input data
	 * @return resolved items
	 */
	public final ArrayList resolveItems( ArrayList in ) {
		// resolve items
		ArrayList items = new ArrayList();
		// Both the input list and the cache are locked while scanning. The output holds one quote
		// per input code in the same order, and an empty input gives an empty list.
		synchronized( in ) {
			if( in.size() > 0 ) {
				ArrayList list = in;
				ListIterator iterator = list.listIterator();

				while( iterator.hasNext() ) {
					// initialize
					String itemRic = (String)iterator.next();
					Quote2 item = null;

					// find item
					synchronized( securityCache ) {
						Iterator iterator1 = securityCache.values().iterator();

						while( iterator1.hasNext() ) {
							Quote2 quote = (Quote2)iterator1.next();
							if( AppHelper.isSameSymbol( quote.ric, itemRic ) ) {
								item = quote;
								break;
							}
						}
					}

					// build item
					if( item == null ) {
						// get item
						if( isAppReady() ) {
							// A code missing from the cache becomes a bare Quote2 when the app is
							// ready, otherwise the store quote; neither is put into the cache
							// here.
							item = new Quote2( itemRic );
						}
						else {
							item = quoteStore.getQuote( itemRic, true );
						}
					}

					// add to list
					items.add( item );
				}
			}
		}

		// done
		return items;
	}

	/**
	 * Add items with full request
	 *
	 * @param in : input data
	 */
	public final void addItems( ArrayList in ) {
		// verify
		int size = in.size();
		if( size == 0 ) {
			return;
		}

		// add items
		super.addItems( in, false );

		// received data
		synchronized( securityCache ) {
			// Each code maps to its store quote, cloned when the app is ready; a repeated code
			// overwrites its earlier entry.
			for( String itemRic : (ArrayList<String>) in ) {
				Quote2 quote1 = quoteStore.getQuote( itemRic, true );
				boolean isReady = isAppReady();
				Quote2 quote = isReady ? (Quote2)quote1.clone() : quote1;
				securityCache.put( itemRic, quote );
			}
		}
	}

	/**
	 * Sets quote source
	 *
	 * @param source : data source
	 */
	public final void setSource( final Quote2 source ) {
		// clear previous data if any
		if( linkedQuote != null ) {
			// remove data listener
			linkedQuote.unregister( this );

			// reset state
			sendBatch( getItems(), 5 );
			// The old link is torn down in order: listener removed, batch and single requests sent
			// for the current rows and the list code, then rows and cache cleared.
			sendSingle( linkedQuote.ric, 2 );

			// clear model cache
			linkedQuote = null;
			clearItemsIfAny();
			synchronized( securityCache ) {
				securityCache.clear();
			}
		}

		// cache new data
		if( source != null ) {
			// initialize
			boolean isReady = isAppReady();
			// A ready app links its own clone of the source; otherwise the passed quote itself is
			// linked. Observers are then registered for the columnTypes fields.
			linkedQuote = isReady ? (Quote2)source.clone() : source;

			// add data listener
			linkedQuote.addObservers( this, columnTypes );
		}

		// notify new data
		// NOTE: always update for empty state needs
		Quote2 source1 = linkedQuote != null ? linkedQuote : new Quote2( "" );
		// The column fields are replayed even without a source, using an empty Quote2, so the
		// table and remark still update for the empty state.
		Iterator iterator = columnTypes.iterator();

		while( iterator.hasNext() ) {
			OrderField field = (OrderField)iterator.next();
			applyDataUpdate( field, source1, false );
		}

		// update remarks
		updateRemark();
	}

	/**
	 * Update last refresh date
	 *
	 * @param date : date
	 */
	@Override
	public final void setLastRefresh( Date date ) {
		// let super
		super.setLastRefresh( null );

		// refresh date if needed
		if( android.support.v4.media.CompatUtils.isNullOrEpoch( null ) ) {
			// lastRefreshDate is updated in place from the server info time rather than replaced.
			lastRefreshDate.setTime( connectionModel.getInfoServerTime().getTime() );
		}

		// refresh quote
		String ric = subtitle;

		// The refresh kind passed depends on whether the linked code in subtitle counts as a local
		// path.
		requestRefresh( AppHelper.isLocalPath( ric ) );
	}
}
