/*
 * Shows a strip of market index rows. The symbols and quote fields it uses depend on the market
 * flag (Hong Kong or Vietnam) and on whether the device is compact. The constructor fixes
 * candidate symbols for a left and a right column, and onViewCreated builds one InfoBarView row
 * per candidate. markBusy resolves the candidates against FeatureConfig.getIndexCodes, keys one
 * ItemGroup per resolved code in quoteEntries, binds rows to groups, attaches live Quote2 objects
 * and redraws them. Quote changes arrive through onDataChanged and onQuoteUpdated and pass through
 * dispatchField, which picks one of three field updaters by symbol type. quoteEntries is the
 * shared state, and several walks over it lock on the map itself.
 */
package app.nortarex;

import app.action.BaseRecord;
import app.cache.ClickRouter;
import app.chart3.LayoutHeightUpdate;
import app.chart3.InfoBarView;
import app.chart3.InfoBarViews;
import app.model2.OrderField;
import app.model2.MarketCode;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.popover.Gravity2;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.SettingsClickListener;
import app.ui5.BottomAreaViews;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.base.ObserverRegistry;
import app.base.ViewStateRunnable;
import app.lang.Language;
import app.trade.FeatureConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustLockScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class InfobarFragment extends WorkspaceFragment
{
	public static final int DEFAULT_FLAG = 0;

	/**
	 * Non-null while a press-and-hold on the header is pending. onTouchState acts on ACTION_DOWN
	 * only while this is non-null, and it sets the field back to null on that path and on every up
	 * or cancel.
	 */
	public volatile LayoutHeightUpdate holdTimer;
	public final BottomAreaViews viewHolder = new BottomAreaViews(0);
	/**
	 * These are the fields every attached quote is registered for in setQuoteSource, in the order
	 * refreshQuote redraws them. The first five are shared by all markets.
	 */
	public final ArrayList<OrderField> displayFields = new ArrayList<OrderField>();
	/**
	 * Fixed at construction from appModel.deviceType. It selects the layout, the row types,
	 * whether the header or the options button takes clicks, and how symbols are split between the
	 * two columns.
	 */
	public final boolean compact = (this.appModel.deviceType == 3);
	public DualListController optionsMenu = null;
	
	/**
	 * Candidate codes for the left and right columns, in display order. markBusy keeps only those
	 * found among the configured index codes and copies their configured spellings into
	 * leftSymbols and rightSymbols.
	 */
	public final ArrayList<String> indexSymbols = new ArrayList<String>();
	public final ArrayList<String> indexSymbolsAlt = new ArrayList<String>();
	/**
	 * Rows are created in onViewCreated, one per candidate code of each column. A column can
	 * therefore hold more rows than resolved symbols, and bindRows hides the extra ones.
	 */
	public final ArrayList<InfoBarView> indexRowsLeft = new ArrayList<InfoBarView>();
	public final ArrayList<InfoBarView> indexRowsRight = new ArrayList<InfoBarView>();
	public final ArrayList<String> leftSymbols = new ArrayList<String>();
	public final ArrayList<String> rightSymbols = new ArrayList<String>();
	/**
	 * Keyed by the spelling returned by findMatchingSymbol. Each ItemGroup holds the live quote
	 * and every row that displays it, and a MAIN.HKG row also sits in the WRT.HKG group.
	 */
	public final HashMap<String, ItemGroup> quoteEntries = new HashMap<String, ItemGroup>();
	/**
	 * Menu labels built by buildLabelMap: key 1 holds the left column and key 2 the right, each
	 * parallel to its symbol list.
	 */
	public final HashMap<Integer, Object> labelLists = new HashMap<Integer, Object>();

	/**
	 * Positions in leftSymbols and rightSymbols. markBusy resets any out-of-range value to 0, and
	 * scrollToSelection and showOptions read them.
	 */
	public int leftSelectedIndex = 0, rightSelectedIndex = 0;
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	public InfobarFragment() 
	{
		super();

		this.mainType = PageId.Infobar;

		// Clearing first keeps the list to exactly these entries. Vietnam and Hong Kong append
		// their own fields, and any other market keeps only the five common ones.
		this.displayFields.clear();
		this.displayFields.add(OrderField.Nominal);
		this.displayFields.add(OrderField.PrevClose);
		this.displayFields.add(OrderField.NetChg);
		this.displayFields.add(OrderField.PctChg);
		this.displayFields.add(OrderField.Volume);

		if (WorkspaceFragment.isHongKong)
		{
			this.displayFields.add(OrderField.Symbol);
			this.displayFields.add(OrderField.Value);
			this.displayFields.add(OrderField.PctRemain);
			this.displayFields.add(OrderField.FuturesPremium);
		}
		else if (WorkspaceFragment.isVietnam)
		{
			this.displayFields.add(OrderField.LongName);
			this.displayFields.add(OrderField.ValuePM);
			this.displayFields.add(OrderField.ProjectedPrice);
			this.displayFields.add(OrderField.IndexVolume);
			this.displayFields.add(OrderField.IndexValue);
			this.displayFields.add(OrderField.PTValue);
			this.displayFields.add(OrderField.PTVolume);
			this.displayFields.add(OrderField.FBuyPrice);
			this.displayFields.add(OrderField.FBuyVol);
			this.displayFields.add(OrderField.FSellPrice);
			this.displayFields.add(OrderField.FSellVol);
			this.displayFields.add(OrderField.AFEEstNominal);
			this.displayFields.add(OrderField.AFEEstNetChg);
			this.displayFields.add(OrderField.AFEEstPctChg);
			this.displayFields.add(OrderField.IndexNumCE);
			this.displayFields.add(OrderField.IndexNumFL);
			this.displayFields.add(OrderField.IndexNumUp);
			this.displayFields.add(OrderField.IndexNumDn);
			this.displayFields.add(OrderField.IndexNumNC);
			this.displayFields.add(OrderField.MktStatus);
			this.displayFields.add(OrderField.PremiumVN);
		}

		this.indexSymbols.clear();
		this.indexSymbolsAlt.clear();
		// Vietnam puts the same seven codes in both columns, except on compact devices, which get
		// only the left column.
		if (WorkspaceFragment.isVietnam)
		{
			this.indexSymbols.add("VNIDX");
			this.indexSymbols.add("HNXIDX");
			this.indexSymbols.add("UPCOMIDX");
			this.indexSymbols.add("VN30IDX");
			this.indexSymbols.add("HNX30IDX");
			this.indexSymbols.add(".VN30c1");
			this.indexSymbols.add(".VN30c2");

			if (!this.compact)
			{
				this.indexSymbolsAlt.add("VNIDX");
				this.indexSymbolsAlt.add("HNXIDX");
				this.indexSymbolsAlt.add("UPCOMIDX");
				this.indexSymbolsAlt.add("VN30IDX");
				this.indexSymbolsAlt.add("HNX30IDX");
				this.indexSymbolsAlt.add(".VN30c1");
				this.indexSymbolsAlt.add(".VN30c2");
			}
		}
		else if (WorkspaceFragment.isHongKong)
		{
			// Hong Kong always starts with .HSI. Compact devices list all ten codes in one column;
			// others split them five and five, with the remaining five going to the right column.
			this.indexSymbols.add(".HSI");

			if (this.compact)
			{
				this.indexSymbols.add("HSIc1");
				this.indexSymbols.add(".HSCE");
				this.indexSymbols.add("HCEIc1");
				this.indexSymbols.add(".HSTECH");
				this.indexSymbols.add("MAIN.HKG");
				this.indexSymbols.add("NBDQBAL");
				this.indexSymbols.add(".SQUOTA.HS");
				this.indexSymbols.add("NBSZDQBAL");
				this.indexSymbols.add(".SQUOTA.HZ");
			}
			else
			{
				this.indexSymbols.add(".HSCE");
				this.indexSymbols.add(".HSTECH");
				this.indexSymbols.add("NBDQBAL");
				this.indexSymbols.add("NBSZDQBAL");

				this.indexSymbolsAlt.add("HSIc1");
				this.indexSymbolsAlt.add("HCEIc1");
				this.indexSymbolsAlt.add("MAIN.HKG");
				this.indexSymbolsAlt.add(".SQUOTA.HS");
				this.indexSymbolsAlt.add(".SQUOTA.HZ");
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The null check builds the menu and its host link only once per fragment instance.
		if (this.optionsMenu == null) {

			this.optionsMenu = new DualListController(activity);
			this.optionsMenu.host = this;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		// The holder fields take these views: bodyLayout the left scroll view, leftButton the
		// right one, rightButton the left row container, contentView the right one, and titleView
		// and subtitleView the two separators. Later methods rely on this mapping.
		View rootView = inflater.inflate(this.compact ? LayoutRes.infobar_compact_view_ctrl : LayoutRes.infobar_view_ctrl, container, false);
		this.viewHolder.headerLayout = (CustLinearLayout) rootView.findViewById(IdRes.view_bg);
		this.viewHolder.bodyLayout = (CustLockScrollView) rootView.findViewById(IdRes.indexScrollL);
		this.viewHolder.leftButton = (CustLockScrollView) rootView.findViewById(IdRes.indexScrollR);
		this.viewHolder.rightButton = (LinearLayout) rootView.findViewById(IdRes.indexContentL);
		this.viewHolder.contentView = (LinearLayout) rootView.findViewById(IdRes.indexContentR);
		this.viewHolder.iconView = (CustImageButton) rootView.findViewById(IdRes.btn_selectOptions);
		this.viewHolder.titleView = rootView.findViewById(IdRes.view_IndexScroll_sep);
		this.viewHolder.subtitleView = rootView.findViewById(IdRes.view_FunctionBtns_sep);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		if (this.viewHolder.bodyLayout != null) {
			((CustLockScrollView) this.viewHolder.bodyLayout).setSmoothScrollingEnabled(true);
		}

		if (this.viewHolder.leftButton != null) {
			((CustLockScrollView) this.viewHolder.leftButton).setSmoothScrollingEnabled(true);
		}

		// The header and the options button split the click role by layout: only the compact
		// header takes clicks, and only the full layout's options button does. Only compact
		// Vietnam layouts also get the hold touch listener.
		if (this.viewHolder.headerLayout != null) {

			this.viewHolder.headerLayout.setOnClickListener(new ClickRouter(25, InfobarFragment.this));
			this.viewHolder.headerLayout.setClickable(this.compact);

			if (this.compact && WorkspaceFragment.isVietnam) {

				this.viewHolder.headerLayout.setOnTouchListener(new HoldTouchListener(this));
			}
		}

		if (this.viewHolder.iconView != null)
		{
			this.viewHolder.iconView.setOnClickListener(new SettingsClickListener(25, InfobarFragment.this));
			this.viewHolder.iconView.setClickable(!this.compact);
		}

		// Row counts come from the candidate lists. Candidates missing from configuration leave
		// their rows hidden once bindRows runs.
		this.populateRows((LinearLayout)this.viewHolder.rightButton, this.indexRowsLeft, this.indexSymbols.size());
		this.populateRows((LinearLayout)this.viewHolder.contentView, this.indexRowsRight, this.indexSymbolsAlt.size());
	}
	
	@Override
	public void markBusy()
	{
	    // The order of steps matters. bindRows looks symbols up in quoteEntries, which
	    // rebuildSymbolList fills, and reloadQuotes then redraws rows that are already bound.
	    this.isSyncing = true;

	    // Subscribe all index codes
	    this.addItems(FeatureConfig.getIndexCodes(), true);

		// Every old quote is detached before the map is cleared, so no replaced Quote2 keeps this
		// fragment registered as an observer.
		synchronized (this.quoteEntries)
		{
			for (ItemGroup group : this.quoteEntries.values()) {
				this.setQuoteSource(group, null);
			}
			this.quoteEntries.clear();
			this.rebuildSymbolList(this.leftSymbols, this.indexSymbols);
			this.rebuildSymbolList(this.rightSymbols, this.indexSymbolsAlt);
			this.bindRows(this.indexRowsLeft, this.leftSymbols);
			this.bindRows(this.indexRowsRight, this.rightSymbols);
		}

		synchronized (this.leftSymbols)
		{
			// Reset selected index if out of bounds
			if (this.leftSelectedIndex == Integer.MIN_VALUE || this.leftSelectedIndex < 0 || this.leftSelectedIndex >= this.leftSymbols.size()) {
				this.leftSelectedIndex = 0;
			}
		}

		synchronized (this.rightSymbols)
		{
			if (this.rightSelectedIndex == Integer.MIN_VALUE || this.rightSelectedIndex < 0 || this.rightSelectedIndex >= this.rightSymbols.size()) {
				this.rightSelectedIndex = 0;
			}
		}

		// Labels are built after the symbol lists are final, so the options menu matches the
		// visible rows.
		this.reloadQuotes();
		this.buildLabelMap();
		this.scrollToSelection();
	}
	
	@Override
	public void onAfterLayout()
	{
	    // The configured index codes are requested in one batch, and only when the app is ready
	    // and the list is not empty.
	    if (!this.isAppReady()) {
	    	return;
	    }

		ArrayList<String> indexCodes = FeatureConfig.getIndexCodes();

	    if (indexCodes.size() > 0) {
			sendBatchRequest(indexCodes, 2);
	    }
	}

	@Override
	public void onDataChanged(ObserverRegistry source, OrderField field)
	{
		super.onDataChanged(source, field);

		// Only quote sources are drawn here; any other source stops at the base class.
		if (source instanceof Quote2)
		{
			Quote2 quote = (Quote2)source;
			this.dispatchField(field, quote);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSettingsChanged()
	{
		BottomAreaViews holder = this.viewHolder;
		if (holder == null) {
			return;
		}

		// Give both index scroll areas half of their combined width
		if (holder.bodyLayout != null && holder.leftButton != null)
		{
			// Both columns get the mean of their measured widths; for example, 301 and 500 give
			// 400 each by integer division.
			int width = (holder.bodyLayout.getMeasuredWidth() + holder.leftButton.getMeasuredWidth()) / 2;
			holder.bodyLayout.getLayoutParams().width = width;
			holder.leftButton.getLayoutParams().width = width;
		}
	}

	@Override
	public void onLayoutModeChanged(ThemeColor c)
	{
		super.onLayoutModeChanged(c);

		// Refresh Colors for Top Area
		setImageResourceKey((CustImageButton) this.viewHolder.iconView, ColorRes2.DRAW_BTN_DOWN_ARROW);
		int cTheme = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEPERATOR);
		setViewBackgroundColor(this.viewHolder.subtitleView, cTheme);
		setViewBackgroundColor(this.viewHolder.titleView, cTheme);

		if (this.viewHolder.headerLayout != null) {

			// Vietnam uses the row highlight colour for the header, and other markets a
			// transparent one.
			int c5 = WorkspaceFragment.isVietnam ? ColorRes2.BDCOLOR_ROW_HIGHLIGHT : ColorRes2.TRANSPARANT;
			((CustLinearLayout) this.viewHolder.headerLayout).setColors(0, AppHelper.getThemeColor(c5));
		}

		// Refresh Index Views
		for (ItemGroup group : this.quoteEntries.values())
		{
			ArrayList<InfoBarView> dispositions = group.items;
			for (InfoBarView view : dispositions)
			{
				if (view != null) {
					view.applyColors();
				}
			}
			
			this.refreshQuote(group.name);	// trigger color change
		}

		if (this.optionsMenu != null) {
			this.optionsMenu.applyPanelStyle(c);
		}
	}
	
	@Override
	public void onLanguageChanged(Language c)
	{
		this.updateTitle();

		synchronized (this.quoteEntries)
		{
			// Names switch to Symbol in Hong Kong and to LongName elsewhere. Futures rows also
			// redraw their premium field, and balance rows their Value field, which chooses
			// between the used and excess labels.
			for (String key : this.quoteEntries.keySet())
			{
				ItemGroup group = this.quoteEntries.get(key);
				if (group != null)
				{
					ArrayList<InfoBarView> dispositions = group.items;
					for (InfoBarView view : dispositions)
					{
						if (view != null) {
							view.applyLabels();
						}

						this.updateFieldView(view, (WorkspaceFragment.isHongKong ? OrderField.Symbol : OrderField.LongName), group.info);

						if (isFuturesSymbol(key)) {
							this.updateFieldView(view, (WorkspaceFragment.isVietnam ? OrderField.Premium : OrderField.FuturesPremium), group.info);
						}
						else if (isDqBalSymbol(key)) {
							this.updateNumberField(view, OrderField.Value, group.info);
						}
					}
				}
			}
		}

		if (this.optionsMenu != null) {
			this.optionsMenu.refresh();
		}
	}

	@Override
	public void onHide(boolean hide)
	{
		super.onHide(hide);

		this.isAppReady();

		// This runs the same whether hide is true or false. Each named group's quote is detached,
		// and its rows are redrawn from a new Quote2 built from the code alone.
		synchronized (this.quoteEntries)
		{
			Iterator<String> i = this.quoteEntries.keySet().iterator();
			while (i.hasNext())
			{
				String key = i.next();
				ItemGroup group = this.quoteEntries.get(key);
				    
				if (!TextUtils.isEmpty(group.name))
				{
					this.setQuoteSource(group, null);
					this.refreshQuote(group.name);
				}
			}
		}

		if (this.hasItems()) {
			this.sendBatch(this.getItems(), 5);
		}
	}

	/**
	 * Recreates the rows of one column. The old rows are dropped from both the list and the
	 * container, then total rows are added, all sharing one LayoutParams of full width and a
	 * height from getResourceValue(50). A total of Integer.MIN_VALUE, or a null container or list,
	 * leaves everything unchanged; zero just empties the column.
	 */
	public void populateRows(LinearLayout container, ArrayList<InfoBarView> rowList, int total)
	{
		if (total != Integer.MIN_VALUE) 
		{
			if (container != null && rowList != null) 
			{
				rowList.clear();
				container.removeAllViews();

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.getResourceValue(50));

				for (int i = 0; i < total; ++i)
				{
					InfoBarView row = new InfoBarView(activity);

					row.setLayoutParams(lp);
					container.addView(row);
					rowList.add(row);
				}
			}
		}
	}
	
	/**
	 * Pairs row i with symbol i and adds the row to that symbol's group, plus the group of its
	 * secondary symbol if one exists, so one row can receive updates from two quotes. A row past
	 * the end of the symbol list, or whose symbol has no group, gets visibility 8 (GONE); a bound
	 * row gets 0 (VISIBLE). Group item lists are not cleared here, so rebuildSymbolList must run
	 * first or rows are added twice.
	 */
	public void bindRows(ArrayList<InfoBarView> rowList, ArrayList<String> symbols)
	{
		if (rowList != null && symbols != null)
		{
			synchronized(rowList)
			{	
				for (int i = 0; i < rowList.size(); ++i)
				{
					InfoBarView row = (i < rowList.size()) ? rowList.get(i) : null;
					String symX = (i < symbols.size()) ? symbols.get(i) : null;
					String symY = getSecondarySymbol(symX);

					if (row != null)
					{
						int visibility = 8;
						if (!TextUtils.isEmpty(symX) && this.quoteEntries.containsKey(symX))
						{
							this.quoteEntries.get(symX).items.add(row);
							visibility = 0;
						}

						if (!TextUtils.isEmpty(symY) && quoteEntries.containsKey(symY)) {
							this.quoteEntries.get(symY).items.add(row);
						}

						row.setVisibility(visibility);
						row.setDisplayType(this.getRowType(symX));

						// refreshCaption runs only when the flag actually changes.
						boolean showValue = !this.compact;
						if (row.showValue != showValue)
						{
							row.showValue = showValue;
							row.refreshCaption();
						}

						Language c = this.appModel.language;
						row.applyLabels();
						ThemeColor c2 = this.appModel.theme;
						row.applyColors();
					}
				}
			}
		}
	}
	
	/**
	 * Returns the first entry of FeatureConfig.getIndexCodes that AppHelper.isSameSymbol accepts,
	 * or null when there is none or code is empty. Callers use that configured spelling as the
	 * quoteEntries key.
	 */
	public String findMatchingSymbol(String code)
	{
		if (TextUtils.isEmpty(code)) {
			return null;
		}
		
		String s = null;

		ArrayList<String> symbolList = FeatureConfig.getIndexCodes();

		for (String temp : symbolList)
		{
			if (AppHelper.isSameSymbol(code, temp))
			{
				s = temp;
				break;
			}
		}
		
		return s;
	}

	/**
	 * Fills the column list with the configured spellings of its candidates and drops those not
	 * configured. Each kept code and its configured secondary code gets a group with an empty row
	 * list; an existing group is reused with its quote. Example: keeping MAIN.HKG yields groups
	 * for MAIN.HKG and also for WRT.HKG, if WRT.HKG is configured.
	 */
	public void rebuildSymbolList(ArrayList<String> minorIndexList, ArrayList<String> symbols)
	{
		if (minorIndexList != null && symbols != null)
		{
			synchronized(minorIndexList)
			{	
				minorIndexList.clear();

				for (String symX : symbols)
				{
					String temp = this.findMatchingSymbol(symX);
					if (!TextUtils.isEmpty(temp))
					{
						minorIndexList.add(temp);
						if (!quoteEntries.containsKey(temp)) {
							quoteEntries.put(temp, new ItemGroup(temp));
						}
						else {
							quoteEntries.get(temp).items.clear();
						}

						String secondary = getSecondarySymbol(temp);
						String symY = this.findMatchingSymbol(secondary);
						if (!TextUtils.isEmpty(secondary) && !TextUtils.isEmpty(symY))
						{
							if (!quoteEntries.containsKey(symY)) {
								quoteEntries.put(symY, new ItemGroup(symY));
							}
							else {
								quoteEntries.get(symY).items.clear();
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns "" rather than null when there is no paired symbol; callers test it with TextUtils.isEmpty.
	 */
	public static String getSecondarySymbol(String code)
	{
		if (TextUtils.isEmpty(code))
		    return "";

		// Only MAIN.HKG has a partner. The code is normalized first, so any spelling that
		// AppHelper.normalizeCode maps to MAIN.HKG matches too.
		switch (AppHelper.normalizeCode(code, MarketCode.None, 4))
		{
			case "MAIN.HKG":
				return "WRT.HKG";
		    default:
		        break;
		}

		return "";
	}
	
	/**
	 * Returns the raw code for VNIDX, HNXIDX, UPCOMIDX, VN30IDX and HNX30IDX, and a StringRes
	 * constant for the other listed codes. Unknown codes give null and empty input gives an empty
	 * string, which is why the return type is Object.
	 */
	public static Object getLabelForSymbol(String code)
	{
		if (TextUtils.isEmpty(code))
			return "";
		
		switch (AppHelper.normalizeCode(code, MarketCode.None, 4))
		{
			case "VNIDX":
			case "HNXIDX":
			case "UPCOMIDX":
			case "VN30IDX":
			case "HNX30IDX":
				return code;

			case "NBDQBAL":
			case "CCOG-NBDQBAL":
				return StringRes.LBL_SSE_NB;

			case ".HSI":
				return StringRes.LBL_IDX_HSI;
			case "HSIc1":
				return StringRes.LBL_IDX_HSIF_SPOT;
			case "HCEIc1":
				return StringRes.LBL_IDX_CEIF_SPOT;
			case ".HNX30c1":
				return StringRes.LBL_HNX30F_SPOT;
			case ".HNX30c2":
				return StringRes.LBL_HNX30F_NEXT;
			case ".VN30c1":
				return StringRes.LBL_VN30F_SPOT;
			case ".VN30c2":
				return StringRes.LBL_VN30F_NEXT;
			case ".HSCE":
				return StringRes.LBL_IDX_CEI;
			case ".HSTECH":
				return StringRes.LBL_IDX_HSTECH;
				
			case "MAIN.HKG":
				return StringRes.LBL_INFOBAR_MAIN;
				
			case "NBSZDQBAL":
			case "CCOG-SZDQBAL":
				return StringRes.LBL_SZSE_NB;
				
		    case ".SQUOTA.HS":
		    	return StringRes.LBL_SSE_SB;
			case ".SQUOTA.HZ":
		    	return StringRes.LBL_SZSE_SB;

			default:
		        break;
		}
		
		return null;
	}
	
	/**
	 * True only for the six listed contract codes after normalization. updateFieldView uses it to
	 * pick futures formats outside Vietnam and the futures volume label inside Vietnam.
	 */
	public static boolean isFuturesSymbol(String code)
	{
		if (TextUtils.isEmpty(code)) {
			return false;
		}
		
		boolean ret = false;

		switch (AppHelper.normalizeCode(code, MarketCode.None, 4))
		{
			case "HSIc1":
			case ".HNX30c1":
			case ".HNX30c2":
			case ".VN30c1":
			case ".VN30c2":
			case "HCEIc1":
				ret = true;
		    	break;
			default:
				break;
		}
		
		return ret;
	}
	
	/**
	 * Matches the balance and quota codes, in both the plain and CCOG- spellings, that
	 * dispatchField routes to updateNumberField.
	 */
	public static boolean isDqBalSymbol(String code)
	{
		if (TextUtils.isEmpty(code)) {
			return false;
		}

		boolean ret = false;

		switch (AppHelper.normalizeCode(code, MarketCode.None, 4))
		{
			case "NBDQBAL":
			case "NBSZDQBAL":
			case "CCOG-SZDQBAL":
			case "CCOG-NBDQBAL":

		    case ".SQUOTA.HS":
		    case ".SQUOTA.HZ":
				ret = true;
		    	break;
			default:
				break;
		}
		
		return ret;
	}
	
	/**
	 * Serves the paired MAIN.HKG and WRT.HKG row. dispatchField passes a MAIN.HKG update as quote
	 * and a WRT.HKG update as headerSource, so each call writes its own turnover label and skips
	 * the null argument. Only ordinals 248 and 181 draw anything.
	 */
	public void updateTurnoverField(InfoBarView view, OrderField field, Quote2 quote, Quote2 headerSource)
	{
		if (view == null || field == OrderField.None) {
			return;
		}

		InfoBarViews views = view.views;

		// OrderField constants are matched by ordinal
		switch (field.ordinal())
		{
			case 248:
			{
				CellStyle x = CellStyle.StyleVal;
				
				if (quote != null)
				{
					String t = ValueFormatter.format(QuoteField.Turnover, quote.value);
					this.showTextWithStyle(views.lblValTurnover, t, x);
				}

				if (headerSource != null)
				{
					String t = ValueFormatter.format(QuoteField.Turnover, headerSource.value);
					this.showTextWithStyle(views.lblValWTover, t, x);
				}
			} 
			break;
			case 181:
				if (quote != null) {
					this.showText(views.lblValName, ValueFormatter.formatExtraField(QuoteField.FormatIndexRic, quote.ric));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Draws balance rows. Ordinals 248, 242, 369 and 181 are handled, and any other field is
	 * ignored.
	 */
	public void updateNumberField(InfoBarView view, OrderField field, Quote2 quote)
	{
		if (view == null || quote == null || field == OrderField.None) {
			return;
		}

		InfoBarViews views = view.views;
		CellStyle x = CellStyle.StyleVal;
		
		// OrderField constants are matched by ordinal
		switch (field.ordinal())
		{
			case 248:
			{
				// A negative value switches the caption to the excess label and shows the
				// magnitude, so -2000 shows the excess caption with 2000 formatted as FormatDQBal.
				// NaN keeps the used caption.
				boolean excess = !Double.isNaN(quote.value) && (quote.value < 0.0);
				this.showText(views.lblCapUsed, AppHelper.getStringRes(excess ? StringRes.LBL_INFOBAR_EXCESS : StringRes.LBL_INFOBAR_USED));

				Number value = Math.abs(quote.value);
				String t = ValueFormatter.format(QuoteField.FormatDQBal, value);
				this.showTextWithStyle(views.lblValUsed, t, x);
			} 
			break;
			case 242:
			{
				Number value = quote.rawVolume;
				String t = ValueFormatter.format(QuoteField.FormatDQBal, value);
				this.showTextWithStyle(views.lblValRemain, t, x);
			} 
			break;
			case 369:
			{
				Number value = quote.pctRemain;
				String t = ValueFormatter.format(QuoteField.PctRemain, value);
				this.showTextWithStyle(views.lblValPctRemain, t, x);

			} break;
			case 181:
				this.showText(views.lblValName, ValueFormatter.formatExtraField(QuoteField.FormatIndexRic, quote.ric));
				break;
			default:
				break;
		}
	}
	
	/**
	 * Draws standard index and futures rows one field per call. A field with no case here leaves
	 * the row untouched.
	 */
	public void updateFieldView(InfoBarView view, OrderField field, Quote2 info)
	{
	    if (view == null || info == null || field == OrderField.None) {
	    	return;
		}

		final String suffixEstimate       = "*";
		final boolean isVietnam = WorkspaceFragment.isVietnam;

		InfoBarViews views = view.views;
		String ric = info.ric;

		boolean projFlag; // Flag to track if current price is Projected
		
		QuoteField styleHint;
		String formattedText;
		
		// OrderField constants are matched by ordinal
		switch (field.ordinal())
		{
			case 181:
				this.showText(views.lblValName, ValueFormatter.formatExtraField(QuoteField.FormatIndexRic, ric));
				break;

			case 185:
				this.showText(views.lblValName, info.localizedStrings.getText(Language.English));
				break;

			case 188:
			case 220:
			case 358:
			{
				// The three ordinals share the nominal path, but only MktStatus also posts a
				// ViewStateRunnable on the UI thread. Its flag is true when stateFlag is 1 and
				// mktStatus is 4 or 5.
				if (field == OrderField.MktStatus)
				{
					boolean isOpen = false; // True if Market is Open or Pre-Open

					if (info.stateFlag == 1)
					{
						int phase = info.mktStatus;
						if (phase == 4 || phase == 5) {
							isOpen = true;
						}
					}

					AppHelper.runOnUiThread(new ViewStateRunnable(view, isOpen, 8), view.activity);
				}

				if (isFuturesSymbol(ric) && !isVietnam) {
					styleHint = QuoteField.FormatFuturesNominal; 
				} else {
					styleHint = QuoteField.FormatIndexNominal; 
				}

				// Logic to decide strict Displayed Value and Suffix
				projFlag = false;
				
				// Only the exact string .VN30c1, compared without normalization, at mktStatus 4 or
				// 5 shows the projected price instead of the nominal.
				if (ric.equals(".VN30c1")) 
				{
					int phase = info.mktStatus;
					if (phase == 4 || phase == 5) {
						projFlag = true;
					}
				}
				
				Double displayValue = projFlag ? info.projectedPrice : info.nominal;

				formattedText = ValueFormatter.format(styleHint, displayValue);
				
				// The * suffix needs both the projected case and a positive number. A projected
				// price of 0 or NaN shows no suffix, while 1250.5 shows its formatted text
				// followed by *.
				boolean isValidPositive = !Double.isNaN(displayValue) && displayValue > 0.0;
				String suffix = "";

				if (isValidPositive && projFlag) {
					suffix = suffixEstimate;
				}

				formattedText = String.format(Locale.US, "%s%s", formattedText, suffix);
				this.postText(views.lblValNominal, formattedText, CellStyle.StylePrevUpDown, info.nominalPrevChg, this.animationsEnabled);
			}
			break;

			case 223:
			{
				// Net change drives three views: its own text, the colour of the percent label and
				// the arrow. The first two animate only in Vietnam, and the arrow never does.
				styleHint = (isFuturesSymbol(ric) && !isVietnam) ? QuoteField.FormatFuturesNChg : QuoteField.FormatIndexNChg;

				this.postText(views.lblValNetChg, ValueFormatter.format(styleHint, info.netChg), CellStyle.UpDownNoChg, info.netChg, isVietnam && this.animationsEnabled);
				this.showViewWithFormat(views.lblValPctChg, CellStyle.UpDownNoChg, info.netChg, isVietnam && this.animationsEnabled);
				this.showViewWithFormat(views.imgArrow, CellStyle.UpDownArrow, info.netChg, false);
			}
			break;
			case 224:
				this.showText(views.lblValPctChg, ValueFormatter.format(QuoteField.PctChg, info.pctChg));
				break;
			case 372:
				this.showText(views.lblValAfeEstPctChg, ValueFormatter.format(QuoteField.PctChg, info.afeEstPctChg));
				break;
			case 373:
				this.postText(views.lblValAfeEstNetChg, ValueFormatter.format(QuoteField.FormatIndexNChg, info.afeEstNetChg), CellStyle.UpDownNoChg, info.afeEstNetChg, this.animationsEnabled);
				this.showViewWithFormat(views.lblValAfeEstPctChg, CellStyle.UpDownNoChg, info.afeEstNetChg, this.animationsEnabled);
				this.showViewWithFormat(views.imgAfeEstArrow, CellStyle.UpDownArrow, info.afeEstNetChg, false);
				break;
			case 370:
				this.postText(views.lblValAfeEstNominal, ValueFormatter.format(QuoteField.FormatIndexNominal, info.rawAfeEst), CellStyle.StylePrevUpDown, info.afeEstPrevChg, this.animationsEnabled);
				break;

			case 317:
			{
				double premium = info.futuresPremium;
				// A premium flagged as estimated (estPremiumFlag 2) and not NaN gets the * suffix;
				// otherwise the formatted text stands alone.
				boolean estimated = (info.estPremiumFlag == 2);
				
				formattedText = ValueFormatter.formatWithDefault(QuoteField.FuturesPremiumWithLabel, premium, 2);

				// Append suffix if estimated AND value is valid
				boolean isActive = estimated && !Double.isNaN(premium);
				
				formattedText = String.format(Locale.US, "%s%s", formattedText, (isActive ? suffixEstimate : ""));

				this.postTextWithFormat(views.lblValPd, formattedText, CellStyle.Premium, premium);
			}
			break;
			case 343:
				this.postTextWithFormat(views.lblValPd, ValueFormatter.formatWithDefault(QuoteField.FuturesPremiumWithLabel, info.premiumVn, 2), CellStyle.Premium, info.premiumVn);
				break;

			case 242:
			{
				// Vietnamese futures rows use the futures volume label. Ordinals 242 and 359 can
				// both write lblValVolume, as 248 and 360 both write lblValTurnover, so whichever
				// update comes later wins.
				TextView volumeView = (isVietnam && isFuturesSymbol(ric)) ? views.lblValFVolume : views.lblValVolume;
				this.updateTextOptional(volumeView, ValueFormatter.format(QuoteField.Volume, info.rawVolume), CellStyle.StyleVal, this.animationsEnabled);
			}
			break;
			case 248:
				this.updateTextOptional(views.lblValTurnover, ValueFormatter.format(QuoteField.Turnover, info.value), CellStyle.StyleVal, this.animationsEnabled);
				break;
			case 249:
				this.updateTextOptional(views.lblValPtVolume, ValueFormatter.format(QuoteField.Volume, info.ptVolume), CellStyle.StyleVal, this.animationsEnabled);
				break;
			case 250:
				this.updateTextOptional(views.lblValPtValue, ValueFormatter.format(QuoteField.Turnover, info.ptValue), CellStyle.StyleVal, this.animationsEnabled);
				break;
			case 359:
				this.updateTextOptional(views.lblValVolume, ValueFormatter.format(QuoteField.Volume, info.indexVolume), CellStyle.StyleVal, this.animationsEnabled);
				break;
			case 360:
				this.updateTextOptional(views.lblValTurnover, ValueFormatter.format(QuoteField.Turnover, info.indexValue), CellStyle.StyleVal, this.animationsEnabled);
				break;
		   default:
		        break;
		}
	}
	
	/**
	 * Routes one field of one quote to every row bound to its ric. The ric must equal a
	 * quoteEntries key exactly, so other spellings are ignored. Each row's updater is chosen from
	 * the normalized code: balance codes, the WRT.HKG and MAIN.HKG pair, or the standard
	 * updateFieldView.
	 */
	public void dispatchField(OrderField field, Quote2 quote)
	{
	    if (field == OrderField.None || quote == null) {
	    	return;
		}

	    // Filter null or invalid strings
	    String symX = quote.ric;
	    boolean match = TextUtils.isEmpty(symX);
	    if (match) {
	        return;
	    }

	    // Check if RIC exists in our map (Primary OR Secondary)
	    if (this.quoteEntries.containsKey(symX))
	    {
	    	ItemGroup group = this.quoteEntries.get(symX);
	    	ArrayList<InfoBarView> dispositions = group.items;
	    	
	    	for (InfoBarView view : dispositions)
	    	{
	    		String langType = AppHelper.normalizeCode(symX, MarketCode.None, 2);

	    		if (isDqBalSymbol(langType)) {
	    			updateNumberField(view, field, quote);
	    		}
	    		else
	    		{
	    			switch (langType)
	    			{
	    				case "WRT.HKG":
	    				{
	    					updateTurnoverField(view, field, null, quote);
	    				} 
	    				break;
	    				case "MAIN.HKG":
	    					updateTurnoverField(view, field, quote, null);
	    					break;
	    				default:
	    				{
	    					this.updateFieldView(view, field, quote);
	    				}
	    				break;
	    			}
	    		}
	    	}
	    }
	}
	
	public void refreshQuote(String code)
	{
		if (TextUtils.isEmpty(code)) {
			return;
		}

		// Redraw every displayed field, even those not in the current packet
		ItemGroup group = this.quoteEntries.containsKey(code) ? this.quoteEntries.get(code) : null;
		// When the group or its quote is missing, the fields are drawn from a new Quote2 built
		// from code alone.
		Quote2 quote = (group == null) ? null : group.info;
		if (quote == null) {
			quote = new Quote2(code);
		}
		// Animations are off during the full redraw and set back to true afterwards, whatever they
		// were before.
		this.animationsEnabled = false;
		
		for (OrderField field : this.displayFields) {
			this.dispatchField(field, quote);
		}

		this.animationsEnabled = true;
	}

	/**
	 * Attaches each named group to the quote that settingsModel.getQuote returns for it, then
	 * redraws the group at once. The map lock is held throughout, redraws included.
	 */
	public void reloadQuotes()
	{
		synchronized(this.quoteEntries)
		{
			Iterator<String> i = this.quoteEntries.keySet().iterator();

			while (i.hasNext())
			{
				String key = i.next();
				ItemGroup group = this.quoteEntries.get(key);

				if (!TextUtils.isEmpty(group.name))
				{
					Quote2 quote = settingsModel.getQuote(group.name, true);
					this.setQuoteSource(group, quote);

					this.refreshQuote(key);
				}
			}
		}
	}
	
	/**
	 * Keeps at most one registration per group: the old quote is unregistered first, then the new
	 * one, if any, is registered for displayFields. Passing null only detaches, and group must not
	 * be null.
	 */
	public void setQuoteSource(ItemGroup group, Quote2 quote)
	{
		if (group.info != null) // previous one
		{
			group.info.unregister(this);
			group.info = null;
		}
		
		if (quote != null)
		{
			group.info = quote;
			quote.addObservers(this, this.displayFields);
		}
	}

	/**
	 * Entries stay parallel to the symbol lists, so an unknown code leaves a null label at its
	 * position.
	 */
	public void buildLabelMap()
	{
		synchronized(this.labelLists)
		{
			this.labelLists.clear();

			ArrayList<Object> list1 = new ArrayList<Object>();
			for (String code : this.leftSymbols)
			{
				Object label = getLabelForSymbol(code);
				list1.add(label);
			}
			
			this.labelLists.put(1, list1);

			ArrayList<Object> list2 = new ArrayList<Object>();
			for (String code : this.rightSymbols)
			{
				Object label = getLabelForSymbol(code);
				list2.add(label);
			}
			this.labelLists.put(2, list2);
		}
	}
	
	/**
	 * Sizes the two-list menu from the longer column. A full layout is 480 wide and 40 plus 40 per
	 * row high, so columns of 5 and 3 codes give 240; a compact one is 250 wide and 35 per row, so
	 * 10 codes give 350. Stored selections outside the menu lists are shown as 0 without changing
	 * the fragment's own fields.
	 */
	public static void showOptions(InfobarFragment anchor, View source)
	{
	   if (anchor.optionsMenu != null)
	   {
	      final boolean compact = anchor.compact;
	      int width = compact ? 250 : 480;
	      int height = (compact ? 0 : 40) + Math.max(anchor.leftSymbols.size(), anchor.rightSymbols.size()) * (compact ? 35 : 40);

	      anchor.optionsMenu.setPanelSizes(width, height);
	      anchor.optionsMenu.setItems(anchor.labelLists);

	      DualListController menu = anchor.optionsMenu;
	      int idxLeft = anchor.leftSelectedIndex;
	      int idxRight = anchor.rightSelectedIndex;

	      if (idxLeft < 0 || idxLeft >= menu.leftItems.size()) {
	      	idxLeft = 0;
	      }

	      if (idxRight < 0 || idxRight >= menu.rightItems.size()) {
	      	idxRight = 0;
	      }

	      menu.leftIndex = idxLeft;
	      menu.rightIndex = idxRight;
	      menu.refresh();

	      anchor.showPopoverInGroup(width, height, anchor.optionsMenu, source, Gravity2.Up);
	   }
	}
	
	/**
	 * Each symbol class has a compact and a full row type; for example, .VN30c2 gives 12 compact
	 * and 11 full, and an unknown code gives 5 or 0. Empty input gives Integer.MIN_VALUE, which
	 * bindRows passes on for rows without a symbol.
	 */
	public int getRowType(String code)
	{		
		if (TextUtils.isEmpty(code)) {
			return Integer.MIN_VALUE;
		}
		
		int rowType;

		switch (AppHelper.normalizeCode(code, MarketCode.None, 4))
		{
			case ".VN30c1":
			case ".HNX30c1":
			case ".VN30c2":
			case ".HNX30c2":
				rowType = this.compact ? 12 : 11;
			break;

			case "VNIDX":
			case "HNXIDX":
			case "UPCOMIDX":
			case "HNX30IDX":
			case "VN30IDX":
				rowType = this.compact ? 10 : 9;
				break;
				
			case "NBDQBAL":
			case "NBSZDQBAL":
			case "CCOG-SZDQBAL":
			case "CCOG-NBDQBAL":
		    case ".SQUOTA.HS":
		    case ".SQUOTA.HZ":
		    {
		    	rowType = this.compact ? 8 : 3;
		    }
		    break;

		    case "MAIN.HKG":
		    case "WRT.HKG":
				{
					rowType = this.compact ? 7 : 2;
				}
				break;

		    case "HSIc1":
		    case "HCEIc1":
		    {
		    	rowType = this.compact ? 6 : 1;
		    } 
		    break;

		    default:
		    	rowType = this.compact ? 5 : 0;
		        break;
		}
		
		return rowType;
	}
	
	/**
	 * Each column scrolls 50 units per selected row, so left index 3 gives 150, and negative
	 * selections scroll to the top. The scroll is posted to the UI thread, with the left offset
	 * passed first.
	 */
	public void scrollToSelection()
	{
		final InfobarFragment x = this;
		final int left = (this.leftSelectedIndex == Integer.MIN_VALUE || this.leftSelectedIndex < 0) ? 0 : this.leftSelectedIndex;
		final int right = (this.rightSelectedIndex == Integer.MIN_VALUE || this.rightSelectedIndex < 0) ? 0 : this.rightSelectedIndex;
		
		final int offsetY = left * 50;
		final int offsetX = 50 * right;

		AppHelper.runOnUiThread(new ScrollSyncTask(x, offsetY, offsetX), x.activity);
	}
	
	/**
	 * Drives the header's pressed state by hand. An ACTION_DOWN while a hold is pending opens the
	 * QuoteIndex page for the left selection, if its quote's ric is an index code, and then sends
	 * the header a synthetic cancel. Up and cancel are forwarded to the header as synthetic events
	 * of the same action.
	 */
	public void onTouchState(int state)
	{
		switch (state)
		{
			case MotionEvent.ACTION_DOWN:
			{
				if (this.holdTimer != null)
				{
					if (this.leftSelectedIndex < this.leftSymbols.size())
					{
						String code = this.leftSymbols.get(this.leftSelectedIndex);
						ItemGroup group = this.quoteEntries.containsKey(code) ? this.quoteEntries.get(code) : null;

						Quote2 quote = (group == null) ? null : group.info;
						
						if (quote != null)
						{
							if (quote.ric != null && quote.ric.length() > 0 && AppHelper.isIndexCode(quote.ric))
							{
								forwardRequest(new app.action.BaseRecord(PageId.QuoteIndex, quote.ric));
							}
						}
					}

					// Clearing this before the cancel event means a later down alone does not
					// reopen the page.
					this.holdTimer = null;

					CustLinearLayout header = (CustLinearLayout)this.viewHolder.headerLayout;
					if (header != null)
					{
						long tick = SystemClock.uptimeMillis();
						MotionEvent cancel = MotionEvent.obtain(tick, tick + 100L, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
						header.onTouchEvent(cancel);
					}
				}
			} 
			break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				this.holdTimer = null;

				CustLinearLayout header = (CustLinearLayout)this.viewHolder.headerLayout;
				if (header != null)
				{
					long tick = SystemClock.uptimeMillis();
					MotionEvent event = MotionEvent.obtain(tick, tick + 100L, state, 0.0F, 0.0F, 0);
					header.onTouchEvent(event);
				}
			}break;

			default:
			{}
			break;
		}
	}

	/**
	 * Handles only replies whose quantity ordinal is 1. The quote goes to the first group with a
	 * matching name, and all groups are redrawn only on the last reply while the app is ready, so
	 * a batch of replies costs one redraw.
	 */
	@Override
	public void onQuoteUpdated(model.BaseRecord claz, Quote2 quote)
	{
		if (androidx.fragment.app.EnumInts.ordinal(claz.quantity) == 1)
		{
			for (ItemGroup group : this.quoteEntries.values())
			{
				if (AppHelper.isSameSymbol(group.name, claz.symbol))
				{
					setQuoteSource(group, quote);
					break;
				}
			}

			if (this.isAppReady() && claz.lastReply)
			{
				Iterator<ItemGroup> i = this.quoteEntries.values().iterator();

				while (i.hasNext())
				{
					ItemGroup group = i.next();
					refreshQuote(group.name);
				}
			}
		}
	}

}
