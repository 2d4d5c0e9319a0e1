/*
 * Shows a ranked list of quotes for one ranking symbol in a table, and lets the user pick the
 * ranking from a category popup anchored to a combo box. A load starts in markBusy or loadSymbol,
 * which store the normalized code in searchText and request it. onQuoteUpdated matches the
 * response against searchText and hands the quote to setRicList, which swaps the observed Quote2.
 * updateRicList then turns that quote's constituent codes into quoteMap entries, batch requests,
 * sort settings and adapter rows built by buildQuoteList. getColumnSpec chooses one of twelve
 * static column grids from the presentation ordinal, the isVietnam flag, the RelVol mode and
 * isDelayedSymbol. Each access to quoteMap in this class locks the map, and row taps lead either
 * to a quote page or to a ticket popover.
 */
package app.quote;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import app.action.BaseRecord;
import app.action.TimedRecord;
import app.base.AnchoredDialog;
import app.base.ObserverRegistry;
import app.equity2.TextRunnable;
import app.index.QuoteListAdapter;
import app.lang.Language;
import app.model.Reminder;
import app.model2.DisplayMode;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.SecurityType;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.news.ClickHandler;
import app.news2.UiUpdater;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.table2.CellGrid;
import app.table2.TableEventListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import watchlist.VisibilityTask;

public class TopRankFragment extends WorkspaceFragment implements TableEventListener {

	/**
	 * Twelve static column layouts, all filled in the instance initializer below. For each grid,
	 * position i of the weights, visibles, alignments, spans, values and gravities setters
	 * describes the same cell.
	 */
	public static final CellGrid rankSpecDefault = new CellGrid();
	public static final CellGrid rankSpecNoLast = new CellGrid();
	public static final CellGrid rankSpecDefaultWide = new CellGrid();
	public static final CellGrid rankSpecDefaultOpen = new CellGrid();
	public static final CellGrid rankSpecCompact = new CellGrid();
	public static final CellGrid rankSpecCompactDelayed = new CellGrid();
	public static final CellGrid rankSpecIndex = new CellGrid();
	public static final CellGrid rankSpecIndexRelVol = new CellGrid();
	public static final CellGrid rankSpecFlat = new CellGrid();
	public static final CellGrid rankSpecFlatRelVol = new CellGrid();
	public static final CellGrid rankSpecWideCompact = new CellGrid();
	public static final CellGrid rankSpecWideCompactRelVol = new CellGrid();
	
	public View separatorView;
	public TextView rankCatText;
    public TextView rankTypeText;
    public TableBaseView tableView;
    public ListSelectorView rankPopupView;
    public QuoteListAdapter tableAdapter;
    public RelativeLayout catTypeContainer;
    public View footerView;
    public AnchoredDialog rankDialog;
    
    /**
     * Product found by markBusy for the current code. Its offset drives isDelayedSymbol and the
     * header, and its mode being RelVol selects the RelVol grids. It is null until a product is
     * found, and onHide clears it.
     */
    public Reminder selectedQuote = null;
    /**
     * Quote2 whose ricList feeds the table. It is assigned only in setRicList, and onDataChanged
     * reacts only to updates from a source equal to it.
     */
    public Quote2 ricList = null;
    /**
     * Maps each constituent code to its Quote2; updateRicList fills it, while buildQuoteList and
     * onCellAction search its values by symbol.
     */
    public final HashMap quoteMap = new HashMap();
    
	{
		// Tags the fragment with its page id before any lifecycle callback runs.
		mainType = PageId.TopRank;
	}
	
	
	{
		// These grids are static but rebuilt in an instance initializer, so every new fragment
		// resets them for all instances and bakes in the appModel.deviceType current at
		// construction. Each setter must get exactly columnCount values, in the same column order
		// as setAlignments.
		rankSpecDefault.reset();
		// Nine cells, used outside presentation ordinals 5, 6 and 8 when isVietnam is false and
		// the symbol is not delayed: row number, symbol, name, AFE fund flow, last, net change,
		// percent change, volume and turnover.
		rankSpecDefault.cellCount = 9;
		rankSpecDefault.rowCount = 3;
		rankSpecDefault.columnCount = 9;
		rankSpecDefault.setWeights(30, 60, 155, 100, 100,100, 100, 100, 100);
		rankSpecDefault.setVisibles(false, false, false, false, false, false, false, false, false);
		rankSpecDefault.setAlignments 
		   ( OrderField.RowNumber, OrderField.Symbol, OrderField.LongName, OrderField.AFEFundFlow, OrderField.Nominal,
		     OrderField.NetChg, OrderField.PctChg, OrderField.Volume, OrderField.Value );
		// The Last column span is 7 instead of 4 when appModel.deviceType is 3; every grid below
		// repeats this rule for its Last column.
		rankSpecDefault.setSpans (
				3, 2, 3, 4, appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4
					  );
		rankSpecDefault.setValues
			(
				"", "", StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_LAST,
				StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER
			);
		rankSpecDefault.setGravities
			(
				1, 3, 3, 5,
				5, 5, 5, 5, 5
			);
		
		// Ten cells, chosen for ordinals 5 and 6 when the symbol is not delayed. The last cell is
		// a None column with weight 5 and no header text, and the fund-flow header uses LBL_FF
		// instead of LBL_AFE_FF.
		rankSpecDefaultWide.reset();
		rankSpecDefaultWide.cellCount = 10;
		rankSpecDefaultWide.rowCount = 3;
		rankSpecDefaultWide.columnCount = 6;
		rankSpecDefaultWide.setWeights(35, 70, 150, 100, 85, 80, 85, 95, 90, 5);
		rankSpecDefaultWide.setVisibles(false, false, false, false, false, false, false, false, false, false);
		rankSpecDefaultWide.setAlignments 
		   ( OrderField.RowNumber, OrderField.Symbol, OrderField.LongName, OrderField.AFEFundFlow, OrderField.Nominal,
		     OrderField.NetChg, OrderField.PctChg, OrderField.Volume, OrderField.Value, OrderField.None );
		rankSpecDefaultWide.setSpans (
				3, 2, 3, 4, appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4, 4
					  );
		rankSpecDefaultWide.setValues
			(
				"", "", StringRes.LBL_NAME, StringRes.LBL_FF, StringRes.LBL_LAST,
				StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER, ""
			);
		rankSpecDefaultWide.setGravities
			(
				1, 3, 3, 5,
				5, 5, 5, 5, 5, 5
			);
		
		
		// Same as rankSpecDefault but without the AFEFundFlow cell, giving eight cells. Chosen for
		// default presentations when isDelayedSymbol returns true.
		rankSpecNoLast.reset();
		rankSpecNoLast.cellCount = 8;
		rankSpecNoLast.rowCount = 3;
		rankSpecNoLast.columnCount = 8;
		rankSpecNoLast.setWeights(30, 60, 155, 120,120,120,120, 120);
		rankSpecNoLast.setVisibles(false, false, false, false, false, false, false, false);
		rankSpecNoLast.setAlignments 
		   ( OrderField.RowNumber, OrderField.Symbol, OrderField.LongName,  OrderField.Nominal,
		     OrderField.NetChg, OrderField.PctChg, OrderField.Volume, OrderField.Value );
		rankSpecNoLast.setSpans (
				3, 2, 3, appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4
					  );
		rankSpecNoLast.setValues
			(
				"", "", StringRes.LBL_NAME, StringRes.LBL_LAST,
				StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER
			);
		rankSpecNoLast.setGravities
			(
				1, 3, 3, 5, 5, 5, 5, 5
			);
		

		
		// Wide delayed variant: rankSpecDefaultWide without the fund-flow cell, keeping the
		// trailing None cell, so nine cells in all.
		rankSpecDefaultOpen.reset();
		rankSpecDefaultOpen.cellCount = 9;
		rankSpecDefaultOpen.rowCount = 3;
		rankSpecDefaultOpen.columnCount = 6;
		rankSpecDefaultOpen.setWeights(35, 70, 150, 90, 85, 90, 95, 90, 5);
		rankSpecDefaultOpen.setVisibles(false, false, false, false, false, false, false, false, false);
		rankSpecDefaultOpen.setAlignments 
		   ( OrderField.RowNumber, OrderField.Symbol, OrderField.LongName, OrderField.Nominal,
		     OrderField.NetChg, OrderField.PctChg, OrderField.Volume, OrderField.Value, OrderField.None );
		rankSpecDefaultOpen.setSpans (
				3, 2, 3, appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4, 4
					  );
		rankSpecDefaultOpen.setValues
			(
				"", "", StringRes.LBL_NAME, StringRes.LBL_LAST, StringRes.LBL_NETCHG,
				StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER, ""
			);
		rankSpecDefaultOpen.setGravities
			(
				1, 3, 3, 5,
				5, 5, 5, 5, 5
			);
		

		// Compact grid for ordinal 8 when the symbol is not delayed. It has no Symbol cell, and
		// LongName spans 8 instead.
		rankSpecCompact.reset();
		rankSpecCompact.cellCount = 8;
		rankSpecCompact.rowCount = 3;
		rankSpecCompact.columnCount = 5;
		rankSpecCompact.setWeights(30, 140, 75, 75, 70, 75, 75, 75);
		rankSpecCompact.setVisibles(false, false, false, false, false, false, false, false);
		rankSpecCompact.setAlignments 
		   ( OrderField.RowNumber, OrderField.LongName, OrderField.AFEFundFlow, OrderField.Nominal,
		     OrderField.NetChg, OrderField.PctChg, OrderField.Volume, OrderField.Value );
		rankSpecCompact.setSpans (
				3, 8, 4, appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4 
					  );
		rankSpecCompact.setValues
			(
				"", StringRes.LBL_NAME, StringRes.LBL_FF, StringRes.LBL_LAST,
				StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER
			);
		rankSpecCompact.setGravities
			(
				1, 3, 5, 5, 5, 5, 5, 5
			);

		// Compact delayed grid: rankSpecCompact without fund flow, leaving seven cells. It is the
		// only grid here with rowCount 2.
		rankSpecCompactDelayed.reset();
		rankSpecCompactDelayed.cellCount = 7;
		rankSpecCompactDelayed.rowCount = 2;
		rankSpecCompactDelayed.columnCount = 5;
		rankSpecCompactDelayed.setWeights(30, 140, 90, 85, 90, 90, 90);
		rankSpecCompactDelayed.setVisibles(false, false, false, false, false, false, false);
		rankSpecCompactDelayed.setAlignments 
		   ( OrderField.RowNumber, OrderField.LongName, OrderField.Nominal,
		     OrderField.NetChg, OrderField.PctChg, OrderField.Volume, OrderField.Value );
		rankSpecCompactDelayed.setSpans (
				3, 8, appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4 
					  );
		rankSpecCompactDelayed.setValues
			(
				"", StringRes.LBL_NAME, StringRes.LBL_LAST,
				StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER
			);
		rankSpecCompactDelayed.setGravities
			(
				1, 3, 5, 5, 5, 5, 5
			);

		
		// Used when isVietnam is set and the presentation is neither wide nor compact. It adds an
		// IndexType cell spanning 10, plus Open, High and Low, and PctFluct spans 3.
		rankSpecIndex.reset();
		rankSpecIndex.cellCount = 12;
		rankSpecIndex.rowCount = 3;
		rankSpecIndex.columnCount = 12;
		rankSpecIndex.setWeights(35, 15, 80, 90, 85, 85, 85, 85, 85, 85, 100, 100);
		rankSpecIndex.setVisibles(false, false, false, false, false, false, false, false, false, false, false, false);
		rankSpecIndex.setAlignments 
		   ( OrderField.RowNumber, OrderField.IndexType, OrderField.Symbol, OrderField.Nominal,
		     OrderField.NetChg, OrderField.PctChg, OrderField.PctFluct, OrderField.Open, 
		     OrderField.High, OrderField.Low, OrderField.Volume, OrderField.Value );
		rankSpecIndex.setSpans ( 
				 3, 10, 3, appModel.deviceType == 3 ? 7 : 4, 4, 4, 3, 4, 4, 4, 4, 4
					  );
		rankSpecIndex.setValues
			(
				"", "", StringRes.LBL_SYMBOL, StringRes.LBL_LAST,
				StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PCTFLUCT,
				StringRes.LBL_OPEN, StringRes.LBL_HIGH, StringRes.LBL_LOW,
				StringRes.LBL_VOLUME, StringRes.LBL_TOVER
			);
		rankSpecIndex.setGravities
			(
				1, 1, 3, 5,
				5, 5, 5, 5,
				5, 5, 5, 5
			);

		// rankSpecIndex with a RelVol cell inserted after Symbol, giving 13 cells; chosen when
		// selectedQuote.mode is RelVol.
		rankSpecIndexRelVol.reset();
		rankSpecIndexRelVol.cellCount = 13;
		rankSpecIndexRelVol.rowCount = 3;
		rankSpecIndexRelVol.columnCount = 13;
		rankSpecIndexRelVol.setWeights(35, 15, 80, 80, 70, 70, 80, 80, 80, 80, 80, 90, 90);
		rankSpecIndexRelVol.setVisibles(false, false, false, false, false, false, false, false, false, false, false, false, false);
		rankSpecIndexRelVol.setAlignments 
		   ( OrderField.RowNumber, OrderField.IndexType, OrderField.Symbol,OrderField.RelVol,  OrderField.Nominal,
		     OrderField.NetChg, OrderField.PctChg, OrderField.PctFluct, OrderField.Open, 
		     OrderField.High, OrderField.Low, OrderField.Volume, OrderField.Value );
		rankSpecIndexRelVol.setSpans ( 
				3, 10, 3, 3, appModel.deviceType == 3 ? 7 : 4, 4, 4, 3, 4, 4, 4, 4, 4
					  );
		rankSpecIndexRelVol.setValues
			(
				"", "", StringRes.LBL_SYMBOL, StringRes.LBL_RELVOL,StringRes.LBL_LAST,
				StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PCTFLUCT,
				StringRes.LBL_OPEN, StringRes.LBL_HIGH, StringRes.LBL_LOW,
				StringRes.LBL_VOLUME, StringRes.LBL_TOVER
			);
		rankSpecIndexRelVol.setGravities
			(
				1, 1, 3, 5, 5,
				5, 5, 5, 5,
				5, 5, 5, 5
			);
		

		
		// Index-mode grid for ordinals 5 and 6: rankSpecIndex without Open, High and Low.
		rankSpecFlat.reset();
		rankSpecFlat.cellCount = 9;
		rankSpecFlat.rowCount = 3;
		rankSpecFlat.columnCount = 9;
		rankSpecFlat.setWeights(35, 16, 80, 50, 50, 80, 70, 70, 70);
		rankSpecFlat.setVisibles(false, false, false, false, false, false, false, false, false);
		rankSpecFlat.setAlignments 
		   ( OrderField.RowNumber, OrderField.IndexType, OrderField.Symbol, OrderField.Nominal,
		     OrderField.NetChg, OrderField.PctChg, OrderField.PctFluct, OrderField.Volume, 
		     OrderField.Value );
		rankSpecFlat.setSpans ( 
				3, 10, 3, appModel.deviceType == 3 ? 7 : 4, 4, 4, 3, 4, 4
					  );
		rankSpecFlat.setValues
			(
				"", "", StringRes.LBL_SYMBOL, StringRes.LBL_LAST,
				StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PCTFLUCT,
				StringRes.LBL_VOLUME, StringRes.LBL_TOVER
			);
		rankSpecFlat.setGravities
			(
				1, 1, 3, 5, 5,
				5, 5, 5, 5
			);

		// RelVol variant of rankSpecFlat. It inserts RelVol after Symbol but drops PctFluct, so it
		// keeps nine cells.
		rankSpecFlatRelVol.reset();
		rankSpecFlatRelVol.cellCount = 9;
		rankSpecFlatRelVol.rowCount = 3;
		rankSpecFlatRelVol.columnCount = 9;
		rankSpecFlatRelVol.setWeights(35, 16, 80, 70, 50, 50, 80, 70, 70);
		rankSpecFlatRelVol.setVisibles(false, false, false, false, false, false, false, false, false);
		rankSpecFlatRelVol.setAlignments 
		   ( OrderField.RowNumber, OrderField.IndexType, OrderField.Symbol, OrderField.RelVol, OrderField.Nominal,
		     OrderField.NetChg, OrderField.PctChg, OrderField.Volume, 
		     OrderField.Value );
		rankSpecFlatRelVol.setSpans ( 
				3, 10, 3, 3, appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4
					  );
		rankSpecFlatRelVol.setValues
			(
				"", "", StringRes.LBL_SYMBOL, StringRes.LBL_RELVOL,StringRes.LBL_LAST,
				StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG,StringRes.LBL_VOLUME, StringRes.LBL_TOVER
			);
		rankSpecFlatRelVol.setGravities
			(
				1, 1, 3, 5, 5,
				5, 5, 5, 5
			);
		
		
		// Index-mode grid for ordinal 8, with rowCount 4. A None spacer cell of weight 3 and span
		// 4 sits between IndexType and Symbol.
		rankSpecWideCompact.reset();
		rankSpecWideCompact.cellCount = 10;
		rankSpecWideCompact.rowCount = 4;
		rankSpecWideCompact.columnCount = 8;
		rankSpecWideCompact.setWeights(30, 12, 3, 70, 50, 50, 75, 65, 70, 70 );
		rankSpecWideCompact.setVisibles(false, false, false, false, false, false, false, false, false, false);
		rankSpecWideCompact.setAlignments 
		   ( OrderField.RowNumber, OrderField.IndexType, OrderField.None,
			 OrderField.Symbol, OrderField.Nominal,
		     OrderField.NetChg, OrderField.PctChg, OrderField.PctFluct, OrderField.Volume, 
		     OrderField.Value );
		rankSpecWideCompact.setSpans ( 
				3, 10, 4, 3, appModel.deviceType == 3 ? 7 : 4, 4, 4, 3, 4, 4
					  );
		rankSpecWideCompact.setValues
			(
				"", "", "", StringRes.LBL_SYMBOL, StringRes.LBL_LAST,
				StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PCTFLUCT,
				StringRes.LBL_VOLUME, StringRes.LBL_TOVER
			);
		rankSpecWideCompact.setGravities
			(
				1, 1, 1, 3, 5, 5,
				5, 5, 5, 5
			);
		

		// RelVol variant of rankSpecWideCompact. RelVol takes a place after Symbol and PctFluct is
		// dropped, keeping ten cells.
		rankSpecWideCompactRelVol.reset();
		rankSpecWideCompactRelVol.cellCount = 10;
		rankSpecWideCompactRelVol.rowCount = 4;
		rankSpecWideCompactRelVol.columnCount = 8;
		rankSpecWideCompactRelVol.setWeights(30, 12, 3, 70, 65, 50, 50, 75, 70, 70 );
		rankSpecWideCompactRelVol.setVisibles(false, false, false, false, false, false, false, false, false, false);
		rankSpecWideCompactRelVol.setAlignments 
		   ( OrderField.RowNumber, OrderField.IndexType, OrderField.None, OrderField.Symbol, OrderField.RelVol,  OrderField.Nominal,
		     OrderField.NetChg, OrderField.PctChg,OrderField.Volume, OrderField.Value );
		rankSpecWideCompactRelVol.setSpans ( 
				3, 10, 4, 3, 3, appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4
					  );
		rankSpecWideCompactRelVol.setValues
			(
				"", "", "", StringRes.LBL_SYMBOL, StringRes.LBL_RELVOL,StringRes.LBL_LAST,
				StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER
			);
		rankSpecWideCompactRelVol.setGravities
			(
				1, 1, 1, 3, 5, 5,
				5, 5, 5, 5
			);
		
		
	}
	
	@Override
	public final void onAttach(Context ctx) {
		super.onAttach(ctx);
	}


	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public final void onStartRefresh() {
		// The base refresh runs first; then the category popup is rebuilt before the header is
		// re-described, the same order markBusy uses.
		super.onStartRefresh();
		refreshCategories ();
		updateQuoteHeader();
		int bott = AppHelper.getBottomPadding(presentation);
		// UiUpdater receives the bottom padding for the current presentation and is posted to the
		// UI thread, because this callback may run elsewhere.
		AppHelper.runOnUiThread(new UiUpdater(this, bott, 2), activity);
	}

	@Override
	public final void onAfterLayout() {
		// Reloads the code kept in subtitle. onHide stores the last list symbol there, and
		// loadSymbol does nothing when it is empty.
		loadSymbol (subtitle);
	}

	@Override
	public final void onViewCreated ( View view, Bundle bundle ) {
		super.onViewCreated(view, bundle);
		// The combo container is looked up in onCreateView and may be absent from the inflated
		// layout, hence the null check.
		if ( catTypeContainer != null ) {
			catTypeContainer.setOnClickListener( new ClickHandler(this, 3) );
		}
	}
	
	@Override
	public final void onSettingsChanged() {
		if ( tableView != null && tableAdapter != null ) {
			// Measured sizes are zero until the table has been through a measure pass, so the
			// adapter's cell size follows the last layout.
			int width = tableView.getMeasuredWidth(), height = tableView.getMeasuredHeight();
			tableAdapter.setCellSize(width, height);
			tableView.refreshLayout();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// deviceType 3 counts as minimal mode. Together with a Half presentation, it selects the
		// compact layout resource.
		boolean minimalMode = appModel.deviceType == 3;
		View view = inflater.inflate(minimalMode || presentation == DisplayMode.Half ? LayoutRes.toprank_compact_view_ctrl : LayoutRes.toprank_view_ctrl, null);
		separatorView = view.findViewById(IdRes.view_Container_sep);
		tableView = (TableBaseView) view.findViewById(IdRes.view_TableContent);
        if ( tableView != null ) {
            tableView.listener = this;
            tableAdapter = new QuoteListAdapter(activity, (CustListView)tableView.views.a, 1);
            // The adapter gets its grid before it is attached, so the first bind uses the grid
            // chosen at view creation. updateRicList replaces it when the list arrives.
            tableAdapter.setTableData(getColumnSpec());
            tableView.setAdapter(tableAdapter);
            tableView.setPullToRefresh(isAppReady());
            // Compact mode is on exactly when deviceType is 3.
            tableView.setCompactMode((minimalMode || appModel.deviceType == 3));
    		footerView = inflater.inflate(LayoutRes.ws_snap_footer, (CustListView)tableView.views.a, false);
    		// The footer is added only if the list has none yet, so at most one snap footer is
    		// ever attached.
    		if ( footerView != null && ((CustListView)tableView.views.a).getFooterViewsCount() == 0 ){
    			tableView.addFooter(footerView);
    		}
        }
		catTypeContainer = (RelativeLayout) view.findViewById(IdRes.comboBox_CatTypeBoxContainer);
        rankCatText = (TextView) view.findViewById(IdRes.textView_RankCat);
        rankTypeText = (TextView) view.findViewById(IdRes.textView_RankType);
        if ( rankCatText != null ) {
        	rankCatText.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TAB_INDICATOR));
        }
        if ( rankTypeText != null ) {
        	rankTypeText.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TAB_INDICATOR));
        }
        
        // The popup is 500 wide in minimal mode and 470 otherwise. The panel and the dialog get
        // the same width and the height 310, so the panel fills the dialog.
        int dx = minimalMode ? 500 : 470;
        rankPopupView = new ListSelectorView(activity);
        rankPopupView.setPanelSizes(dx, 310);		
        // The popup reports back to this fragment.
        rankPopupView.dialog = this;
        
        rankDialog = new AnchoredDialog(activity);
        rankDialog.setSize(dx, 310);
        rankDialog.anchorView = catTypeContainer;
        rankDialog.gravity = 2;
        rankDialog.setContentView(rankPopupView);
        return view;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onDestroyView() {
		if ( tableView != null ) {
	        // Detaches the adapter from the old table before the view is torn down; onCreateView
	        // builds a fresh adapter for the next view.
	        tableView.setAdapter(null);
		}
		super.onDestroyView();
	}

	/**
	 * Returns true when selectedQuote.offset equals the code of any of eight SecurityType values,
	 * the RT and DELAY codes for NB, SSEA, SZNB and SZSEA. With no selectedQuote it returns false.
	 * For example, an offset equal to NB_RT's code gives true, which makes getColumnSpec pick
	 * rankSpecNoLast in a default presentation.
	 */
	public final boolean isDelayedSymbol() {
		if (selectedQuote == null)
			return false;
		boolean delay = false;
		short offset = selectedQuote.offset;
		delay = 
			offset == (short) SecurityType.NB_RT.code || offset == (short) SecurityType.NB_DELAY.code ||
			offset == (short) SecurityType.SSEA_RT.code || offset == (short) SecurityType.SSEA_DELAY.code ||
			offset == (short) SecurityType.SZNB_RT.code || offset == (short) SecurityType.SZNB_DELAY.code ||
			offset == (short) SecurityType.SZSEA_RT.code || offset == (short) SecurityType.SZSEA_DELAY.code;
		return delay;
	}	
	
    /**
     * Builds the header label from selectedQuote.offset and its name from describe, then posts
     * both through a TextRunnable to the UI thread. It does nothing when no product is selected.
     */
    public final void updateQuoteHeader() {
		if (selectedQuote == null)
			return;
		int nio = 0;
		short offset = selectedQuote.offset;
        String symbol = "";
		// Only the four DELAY codes set nio. describe then gets false, even when the app is ready.
		if (offset == (short) SecurityType.NB_DELAY.code || offset == (short) SecurityType.SSEA_DELAY.code ||
			offset == (short) SecurityType.SZNB_DELAY.code || offset == (short) SecurityType.SZSEA_DELAY.code) {
			nio = 1;
		}
		symbol = ValueFormatter.getSecurityTypeLabel(symbol, offset);
		String name = selectedQuote.describe(appModel.language, isAppReady() && nio == 0);
		AppHelper.runOnUiThread(new TextRunnable(this, symbol, (Object) name, 4), activity);
    }
    
    @Override
	public final void setLastRefresh(Date date) {
		super.setLastRefresh(null);
		if (CompatUtils.isNullOrEpoch(null))
			lastRefreshDate.setTime(connectionModel.getInfoServerTime().getTime());
		// The refresh request passes along whether subtitle is a local path, as
		// AppHelper.isLocalPath decides.
		requestRefresh(AppHelper.isLocalPath(subtitle));
	}

	/**
	 * Replaces the popup's left list with the login's exchange codes, empties its right list, sets
	 * warnDelay from whether the snap pack is active, and selects the first left entry. It does
	 * nothing before onCreateView has built the popup.
	 */
	public final void refreshCategories() {
		if (rankPopupView == null)
			return;
		ArrayList rankCats = appContext.loginHelper.getExchangeCodes();
		boolean isDelayed = appContext.loginHelper.isSnapPackActive();
		ArrayList leftList = rankPopupView.leftItems;
		leftList.clear();
		rankPopupView.rightItems.clear();
		// An empty exchange list leaves the left side empty, and selectLeft(0) is still called.
		if (rankCats.size() > 0) 
			leftList.addAll(rankCats);
		rankPopupView.warnDelay = isDelayed;
		rankPopupView.selectLeft(0);
	}

	/**
	 * Returns one Quote2 per code, in itemList order, so duplicates in the input give duplicate
	 * rows. For each code it scans every quoteMap value for a ric matching by isSameSymbol. On a
	 * miss it makes a new Quote2 when the app is ready, otherwise it uses settingsModel's quote.
	 * itemList stays locked for the whole loop, while quoteMap is locked once per code.
	 */
	public final ArrayList buildQuoteList(ArrayList itemList) {
		ArrayList quoteList = new ArrayList();
		synchronized ( itemList ) {
			if (itemList.size() > 0) {
				String code = null;
				Quote2 quote = null;
				Iterator iterator = null;
				for (int i = 0, count = itemList.size(); i < count; i++) {
					code = (String) itemList.get(i);
					synchronized (quoteMap) {
						quote = null;
						iterator = quoteMap.values().iterator();
						while ( iterator.hasNext() ) {
							quote = (Quote2) iterator.next();
							if (AppHelper.isSameSymbol(quote.ric, code)) 
								break;
							// Reset after each non-matching entry, so a full scan without a hit
							// leaves quote null and triggers the fallback.
							quote = null;
						}
					}
					if (quote == null) {
						quote = isAppReady() ? new Quote2(code) : settingsModel.getQuote(code, true);
					}
					quoteList.add(quote);
				}
			}
		}
		return quoteList;
	}

	/**
	 * Example: ordinal 8, isVietnam false and a selectedQuote whose offset is SSEA_DELAY's code
	 * give rankSpecCompactDelayed. Ordinal 5, isVietnam true and mode RelVol give
	 * rankSpecFlatRelVol. Ordinal 0 with no selectedQuote gives rankSpecDefault.
	 */
	public final CellGrid getColumnSpec() {
		boolean relVol = selectedQuote != null && selectedQuote.mode == OrderField.RelVol;
		int ordinal = presentation.ordinal();
		boolean indexMode = WorkspaceFragment.isVietnam;
		// presentation ordinals 5 and 6 use the wide grids, 8 the compact ones
		if (ordinal == 5 || ordinal == 6) {
			if (indexMode)
				return relVol ? rankSpecFlatRelVol : rankSpecFlat;
			return isDelayedSymbol() ? rankSpecDefaultOpen : rankSpecDefaultWide;
		}
		if (ordinal == 8) {
			if (indexMode)
				return relVol ? rankSpecWideCompactRelVol : rankSpecWideCompact;
			return isDelayedSymbol() ? rankSpecCompactDelayed : rankSpecCompact;
		}
		if (indexMode)
			return relVol ? rankSpecIndexRelVol : rankSpecIndex;
		return isDelayedSymbol() ? rankSpecNoLast : rankSpecDefault;
	}

	/**
	 * Acts only on RicList; any other field, a None field or a null quote is ignored. It copies
	 * quote.ricList, so later changes to the quote do not affect this pass. toAdd comes from
	 * excludeExisting and toRemove from excludeMatches, both applied to that copy.
	 */
	public final void updateRicList(OrderField orderField, Quote2 quote, boolean sendBatch) {
		if (quote == null || orderField == OrderField.None) {
			return;
		}
		switch (orderField) {
		case RicList:
			ArrayList srcList = new ArrayList(quote.ricList);
			ArrayList toAdd = excludeExisting(srcList);
			ArrayList toRemove = excludeMatches(srcList);
			if (toAdd.size() != 0) {
				addItems(toAdd, true);
				synchronized (quoteMap) {
					// quoteMap is cleared and refilled from toAdd only. Any code in srcList but
					// not in toAdd gets its row from buildQuoteList's fallback instead of the map.
					// When the app is ready, a clone is stored.
					quoteMap.clear();
					Iterator it = toAdd.iterator();
					String code = null;
					Quote2 quote2 = null;
					while ( it.hasNext() ) {
						code = (String) it.next();
						quote2 = settingsModel.getQuote(code, true);
						quoteMap.put(code, isAppReady() ? (Quote2) quote2.clone() : quote2);
					}
				}
			}
			// setRicList passes false and onDataChanged passes true, so batch requests are sent
			// only for live list updates.
			if (sendBatch) {
				sendBatch(toRemove, 5);
				sendBatchRequest(toAdd, 5);
			}
			// The product for the normalized list ric supplies the adapter's sort key and sort
			// order. Both fall back to None when no product is found.
			Reminder atr = this.connectionModel.findProductByCode(AppHelper.normalizeCode(quote.ric, MarketCode.None, 2), false);
			OrderField orderBy = atr != null ? atr.mode : OrderField.None;
			SortOrder sortOrder = atr != null ? atr.level : SortOrder.None;
			if (this.tableAdapter != null) {
				tableAdapter.sortOrder = sortOrder;
				tableAdapter.sortKey = orderBy;
				tableAdapter.setTableData(getColumnSpec());
				// Rows are built from the full srcList copy, not just toAdd, after the grid is
				// refreshed for the current selectedQuote and presentation.
				tableAdapter.refresh(buildQuoteList(srcList));
			}
			break;
		}
	}
	
	/**
	 * Tears down any current list in this order: stop observing it, pass the current items to
	 * sendBatch, send a single request for its ric, drop it, then clear the items and quoteMap.
	 * The new quote, a clone when the app is ready, is observed for RicList. The final
	 * updateRicList call uses an empty-ric Quote2 when there is none.
	 */
	public final void setRicList(Quote2 quote) {
		if (ricList != null) {
			ricList.unregister(this);
			sendBatch(getItems(), 5);
			sendSingle(ricList.ric, 2);
			ricList = null;
			clearItemsIfAny();
			synchronized (quoteMap) { quoteMap.clear(); }
		}
		if (quote != null) {
			ricList = isAppReady() ? (Quote2) quote.clone() : quote;
			ricList.addObserver(this, OrderField.RicList);
		}
		updateRicList(OrderField.RicList, ricList != null ? ricList : new Quote2(""), false);
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onHide(boolean hide) {
		super.onHide(hide);
		// The rank dialog is dismissed on every hide or show change, so it never outlives the
		// visible page.
		if ( rankDialog != null && rankDialog.isShowing() ) {
			rankDialog.dismiss();
		}
		// Detaches the list when the app is not ready or the page is hiding. Only hiding keeps the
		// last list ric in subtitle for onAfterLayout to reload, and clears the refresh date and
		// selectedQuote.
		if (!isAppReady() || hide) {
			String lastRic = ricList != null ? ricList.ric : null;
			setRicList(null);
			if (hide) {
				subtitle = lastRic;
				CompatUtils.clearDate(lastRefreshDate);
				selectedQuote = null;
			}
		}
		if (tableView != null) {
			tableView.reset();
		}
		
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onDataChanged(ObserverRegistry source, OrderField orderField) {
		super.onDataChanged(source, orderField);
		if (source instanceof Quote2) {
			Quote2 quote = (Quote2)source;
			// Only notifications from the quote equal to ricList update the table, with batch
			// sending on.
			if (quote.equals(ricList) ) {
				updateRicList(orderField, quote, true);
			}
		}
	}

	@Override
	public final void onScrolled(View cell, int col, int row) {
		ArrayList itemList = getItems();
		// Row indexes getItems; a negative row, a row past the end or an empty code ignores the
		// tap.
		String code = row > -1 && row < itemList.size() ? (String) itemList.get(row) : null;
		if ( TextUtils.isEmpty(code) ) return;
		boolean isIndex = AppHelper.isIndexCode(code); 
		// With deviceType 3 the tap opens the quote page, or the index page for index codes.
		// Elsewhere only tradable codes open a ticket popover anchored to the cell.
		if ( appModel.deviceType == 3 ) {
			forwardRequest(new BaseRecord( isIndex ? PageId.QuoteIndex : PageId.Quote, code));
		}
		else {
			if ( AppHelper.isTradableCode(code) ) {
				// The ticket record carries the current client ID, the code formatted with style
				// 2, and the market derived from the code.
				TimedRecord req = new TimedRecord(connectionModel.currClientID);
				req.comment = AppHelper.formatCode(code, 2);
				req.route = AppHelper.getMarket(code);
				req.isValid = true;					
				showPopoverFor(cell, PageId.Ticket, code, req);
			}
		}
	}

	@Override
	public final void onCellStateChanged( OrderField field, SortOrder order ) {}

	@Override
	public final void onCellAction(View actionCell, int column, OrderField orderField) {
		// Only the action whose OrderField ordinal is 220 is handled. Its column argument serves
		// as the index into getItems.
		switch ( orderField.ordinal() ) {
		case 220:
			ArrayList itemList = getItems();
			String code = column > -1 && column < itemList.size() ? (String) itemList.get(column) : null;
			if ( AppHelper.isTradableCode(code) ) {
				TimedRecord req = new TimedRecord(connectionModel.currClientID);
				req.comment = AppHelper.formatCode(code, 2);
				req.route = AppHelper.getMarket(code);
				req.isValid = true;
				Quote2 quote = null;
				if (!TextUtils.isEmpty(code)) {
					synchronized (quoteMap) {
						Iterator it = quoteMap.values().iterator();
						while ( it.hasNext() ) {
							Quote2 quote2 = (Quote2) it.next();
							if ( AppHelper.isSameSymbol(code, quote2.ric) ) {
								quote = quote2;
								break;
							}
						}
					}
				}
				// Prefills the ticket amount with the nominal from the matching quoteMap entry;
				// with no match the amount is left unset.
				if (quote != null)
					req.amount = quote.nominal;
				showPopoverFor(actionCell, PageId.Ticket, code, req);
			}
			break;				
		}
	}

	@Override
	public final void onLoadMore() {
	}

	@Override
	public final void onActivityCreated() {
		super.onActivityCreated();
	}

	@Override
	public final void onRefresh() {
		// Re-enables the listener that markBusy disables when the app is ready.
		setListenerEnabled(true);
	}

	@Override
	public final void markBusy() {
		// Marks syncing, posts the padding update, rebuilds categories and shows the table's
		// loading state before resolving which code to load.
		isSyncing = true;
		int bott = AppHelper.getBottomPadding(presentation);
		AppHelper.runOnUiThread(new UiUpdater(this, bott, 2), activity);
		refreshCategories();
		if ( tableView != null ) { tableView.setLoading(true); }
		String code = searchText;
		// searchText and subtitle back each other up. If subtitle is empty, it takes searchText;
		// if searchText is empty, the code comes from subtitle. For example, subtitle "" with
		// searchText "ABC" sets subtitle to "ABC", and both cases then load "ABC".
		if (TextUtils.isEmpty(subtitle)) {
			subtitle = code;
		}
		else if (TextUtils.isEmpty(code)) {
			code = subtitle;
		}
		String normalized = AppHelper.normalizeCode(code, MarketCode.None, 2);
		Reminder ric = connectionModel.findProductByCode(normalized, true);
		// When a product matches, it becomes selectedQuote and its name, not the typed code, is
		// what gets loaded.
		if (ric != null) {
			selectedQuote = ric;
			code = ric.name;
		}
		updateQuoteHeader();
		if ( isAppReady() )
			setListenerEnabled(false);
		loadSymbol(code);
	}

	/**
	 * Normalizes with style 3 when the app is ready and 2 otherwise. It stores the result in
	 * searchText so onQuoteUpdated can recognise the reply, shows the loading state, then requests
	 * the item with type 2. Empty input, before or after normalizing, does nothing.
	 */
	public final void loadSymbol(String codeOrName) {
		if (TextUtils.isEmpty(codeOrName)) return;
		codeOrName = AppHelper.normalizeCode(codeOrName, MarketCode.None, isAppReady() ? 3 : 2 );
		if (!TextUtils.isEmpty(codeOrName)) {
			boolean ready = isAppReady();
			AppHelper.runOnUiThread(new VisibilityTask(this, ready, 2), activity);
			searchText = codeOrName;
			requestItemWithType(codeOrName, 2);
		}
	}

	@Override
	public final void onLanguageChanged(Language lang) {
		// Categories are rebuilt before the popup refreshes so it draws the new list. The table
		// labels follow, then the header is re-described in the new language.
		refreshCategories();
		if ( rankPopupView != null ) {
			rankPopupView.refresh();
		}
		if ( tableView != null ) {
			tableView.applyLanguage(lang);
		}
		updateQuoteHeader();
	}

	@Override
	public final void onQuoteUpdated( model.BaseRecord record, Quote2 quote ) {
		// Only records whose quantity ordinal is 1 are handled, and only when their symbol matches
		// the pending searchText.
		switch ( EnumInts.ordinal(record.quantity) ) {
		case 1:
			if ( AppHelper.isSameSymbol(searchText, record.symbol) ) {
				// The list is replaced, and the refresh time reset, when the loaded symbol differs
				// from subtitle or the record is dirty; a clean repeat of the same symbol keeps
				// the current list.
				if (!AppHelper.isSameSymbol(subtitle, searchText) || record.dirty) {
					setRicList(quote);
					setLastRefresh(null);
				}
				// subtitle then follows the active list ric, and clearing searchText stops later
				// records from matching this load before the loading state is hidden.
				subtitle = ricList != null ? ricList.ric : null;
		        searchText = null;
		        isAppReady();
				AppHelper.runOnUiThread(new VisibilityTask(this, false, 2), activity);
			}
			break;
		}
	}
	
	@Override
	public final void onLayoutModeChanged( ThemeColor colors ) {
		super.onLayoutModeChanged(colors);
		// Reapplies the separator and combo backgrounds from theme keys, then restyles the popup
		// and the table, whichever exist, with the new colors.
		setViewBackgroundColorKey(separatorView, ColorRes2.BDCOLOR_SEP_DEF);
		setViewBackgroundRes(catTypeContainer, ColorRes2.DRAW_BTN_DEFAULT_BG);
		if ( rankPopupView != null ) {
			rankPopupView.applyPanelStyle(colors);
		}
		if ( tableView != null ) {
			tableView.applyTheme(colors);
		}
	}

}
