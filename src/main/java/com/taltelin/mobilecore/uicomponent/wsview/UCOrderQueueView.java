/*
 * Draws a fixed number of order-book rows for one side (bid or ask) and keeps their cells in sync
 * with a list of Quote objects. The constructor reads XML attributes and calls rebuild. rebuild
 * creates one row container plus its price, volume, count and label cells for every row, records
 * them in parallel per-row lists, and queues the view work on the UI thread. Quotes passed to
 * setData are observed for the fields in columns. Each change reaches onDataChanged, which calls
 * updateCell to format the value and post a UI task for the cell in the row given by the quote's
 * key. A market-status change, a theme change, a window attach or a new data set runs refreshAll
 * over every row, and subscriptions are dropped on detach and restored on attach.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.resources.ClickDispatcher;
import app.message2.MarketData;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.chart3.AddViewsTask;
import app.chart3.DeferredUpdate;
import app.chart3.MarketType;
import app.chart3.OrderQueueListener;
import app.chart3.RowColorTask;
import app.chart3.SetNumberTask;
import app.chart3.SetTextColorTask;
import app.chart3.SetTextTask;
import app.quote3.Quote;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.StyleableIds;
import app.ui2.UiUpdateTask;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.ColorStyler;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustLinearLayout;

import java.util.ArrayList;
import java.util.Locale;

/**
 * OrderQueue 類型 View <br>
 */

public class UCOrderQueueView extends RelativeLayout implements DataObserver{

	/**Dark Mode(白天/夜間模式)*/
	public static boolean darkMode = false;

	public OrderQueueListener listener = null;

	/** 市場類別 */
	public MarketType marketType = MarketType.HK;
	
	/** 是否為 {@link MarketType#VN} */
	public boolean isVietnam = false;
	
	/** 委買--true , 委賣--false */
	public boolean bidSide = true;
	
	/**是否反向指示<br>
	 * true : 單數位置Bid亮色, 都數位置Bid暗色<br>
	 * false : 單數位置Bid暗色, 都數位置Bid亮色*/
	public boolean reverse = false;
	
	/** 最多可以顯示的筆數 */
	public int rowCount = 5;
	
	/** 整體刷新({@link #refreshAll()})期間為 false */
	public boolean ready = true;

	/**欲顯示的Column*/
	public final ArrayList<OrderField> columns = new ArrayList<OrderField>();
	
	/**每一列的容器*/
	public final ArrayList<View> rows = new ArrayList<View>();
	/**分界的Separation*/
	public final ArrayList<View> separators = new ArrayList<View>();
	
	/**
	 * Parallel per-row lists: rebuild appends exactly one entry, possibly null, to each of them
	 * for every row, so index i always means row i and updateCell can pick a cell directly with
	 * quote.key; priceBoxes holds the number box, which exists only in dark mode.
	 */
	public final ArrayList<TextView> priceBoxes = new ArrayList<TextView>();
	public final ArrayList<TextView> nominalViews = new ArrayList<TextView>();
	public final ArrayList<TextView> volumeViews = new ArrayList<TextView>();
	public final ArrayList<TextView> countViews = new ArrayList<TextView>();
	public final ArrayList<TextView> extraViews = new ArrayList<TextView>();
	public final ArrayList<TextView> trailingViews = new ArrayList<TextView>();
	
	/**{@link #setData(ArrayList, MarketData)} 傳入的 Quote*/
	public final ArrayList<Quote> quotes = new ArrayList<Quote>();
	
	/** 檢視整體的寬 */
	public int totalWidth = AppHelper.getResourceValue(100);
	/** 檢視整體的高, 各列的高度均分 */
	public int totalHeight = AppHelper.getResourceValue(200);
	/** 每一筆記錄顯示時欲顯示多高 */
	public int rowHeight = 0;

	/**
	 * Set by the constructor by unwrapping ContextWrapper layers and stays null if no Activity is
	 * found; it is the context for every view built in rebuild and the target passed to
	 * runOnUiThread.
	 */
	public Activity activity = null;
	/** 上層使用者如果 setDataContextExchgInfo, 才有值 */
	public MarketData marketData = null;

	/**
	 * Copied onto every row's CustLinearLayout.clickable; change it through setRowClickable so
	 * existing rows follow.
	 */
	public boolean clickable = true;

	/**
	 * The column list must be filled before rebuild, because rebuild ends in refreshAll, which
	 * walks columns for every row.
	 */
	public UCOrderQueueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Context base = context;
		// Walks down base contexts until an Activity appears, so a view inflated through a themed
		// wrapper still finds its Activity.
		while (!(base instanceof Activity) && base instanceof ContextWrapper) {
			base = ((ContextWrapper) base).getBaseContext();
		}
		if (base instanceof Activity) {
			this.activity = (Activity) base;
		}
		if (attrs != null) {
			TypedArray custVal = context.obtainStyledAttributes(attrs, StyleableIds.UCOrderQueueView);
			// A missing attribute keeps the field's default, e.g. rowCount stays 5.
			this.rowCount =   custVal.getInt(StyleableIds.UCOrderQueueView_rowCount, this.rowCount);

			// 朝買賣別
			int iVal = custVal.getInt(StyleableIds.UCOrderQueueView_boType, 0);
			// 交易所別
			int mktVal = custVal.getInt(StyleableIds.UCOrderQueueView_mode, 0);

			this.reverse = custVal.getBoolean(StyleableIds.UCOrderQueueView_isReverse, this.reverse);
			
			// boType 0 selects the bid side; any other value selects the ask side.
			this.bidSide = (iVal == 0);
			MarketType curVal = MarketType.HK;
			// The mode attribute is matched against each MarketType.code; when nothing matches,
			// the market stays HK.
			for (MarketType temp : MarketType.values()) {
				if (mktVal == temp.code) {
					curVal = temp;
					break;
				}
			}
			this.marketType = curVal;
			custVal.recycle();

			custVal = context.obtainStyledAttributes(attrs, new int[] {
					android.R.attr.layout_width, android.R.attr.layout_height });
			if (custVal != null) {
				// getLayoutDimension returns negative constants for match_parent and wrap_content,
				// so only an explicit positive size replaces the defaults.
				iVal = custVal.getLayoutDimension(0, this.totalWidth);
				if (iVal > 0) {
					this.totalWidth = iVal;
				}
				iVal = custVal.getLayoutDimension(1, this.totalHeight);
				if (iVal > 0) {
					this.totalHeight = iVal;
				}
				custVal.recycle();
			}
		}
		// These fields decide what each quote is observed for and which fields refreshAll pushes
		// through updateCell.
		this.columns.clear();
		this.columns.add(OrderField.Price);
		this.columns.add(OrderField.Volume);
		this.columns.add(OrderField.NumOfTrade);
		this.columns.add(OrderField.IsAuction);
		this.columns.add(OrderField.VolPrevChg);
		rebuild();
	}

	/**
	 * 創造出符合 rowCount X columns 的檢視 <br>
	 */
	public final void rebuild() {

		// isVietnam is recomputed because marketType may have changed; the row height then splits
		// totalHeight evenly, e.g. 200 px over 5 rows gives 40 px, while rowCount 0 gives 0 and
		// the loop below never runs.
		this.isVietnam = (this.marketType == MarketType.VN);
		// 每一筆記錄渲染出來的的 Row 高度
		this.rowHeight = (this.rowCount > 0) ? (this.totalHeight / this.rowCount) : 0;

		// 於 UI thread 執行
		AppHelper.runOnUiThread(new androidx.activity.UiRefreshTask(14, this), this.activity);

		// ==================================================================================
		// 保險動作 刷新各項集合
		// ==================================================================================
		this.rows.clear();
		// All lists are cleared together so the per-row index rule still holds when rowCount
		// changes between rebuilds.
		this.priceBoxes.clear();
		this.nominalViews.clear();
		this.volumeViews.clear();
		this.countViews.clear();
		this.extraViews.clear();
		this.trailingViews.clear();
		this.separators.clear();
		
		// ==================================================================================
		// 渲染從上而下 rowNum 列
		// ==================================================================================
		View prevRow = null;
		CustLinearLayout currentRow = null;
		// Each pass builds row i; prevRow carries the last row created so the next one gets a
		// BELOW rule, stacking rows from the top.
		for (int i = 0; i < this.rowCount; i++) {
			currentRow = null;
			if (i >= 0) {
				
				boolean isHK = (this.marketType == MarketType.HK);
				boolean isHKNP = (this.marketType == MarketType.HKNoPrice);
				boolean isVN = (this.marketType == MarketType.VN);
				boolean isTC = (this.marketType == MarketType.TC);
				boolean isTCNP = (this.marketType == MarketType.TCNOPrice);
				boolean isTCDer = (this.marketType == MarketType.TCDerivaties);
				
				// Among the listed markets, HKNoPrice and TCNOPrice get no price cell,
				// TCDerivaties gets no volume cell, and VN gets none of the count-related cells
				// (extra label, amount, unit).
				boolean hasPriceBox = (!isHKNP && !isTCNP);
				boolean hasVol = (isHK || isHKNP || isVN || isTC || isTCNP);
				boolean hasCount = (isHK || isHKNP || isTC || isTCNP || isTCDer);
				
				int paddingM = AppHelper.getResourceValue(8);
				// 本列各元件 id 的基準值
				int rowId = ((i * 8) + 100);
				
				// ==================================================================================
				// 整列的容器 TableRow
				// ==================================================================================
				currentRow = null;
				// Ids are rowId = i*8 + 100 plus an offset: row +1, price +2, volume +3, extra
				// label +4, amount +5, unit +6, number box +8. For row 2 that gives 117 for the
				// row and 118 for price. Offsets run from 1 to 8 and no view uses the bare base,
				// so no id repeats across rows, and the RIGHT_OF, BELOW and ALIGN rules rely on
				// this.
				if ((rowId + 1) > 0 && i >= 0) {
					// ct> 佈置 可顯示的最大化
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, this.rowHeight);
					// The first row gets no BELOW rule and sits at the top of this layout.
					if (prevRow != null) {
						params.addRule(RelativeLayout.BELOW, prevRow.getId());
					}

					// ct>本Row的顏色
					int rectColorSolid = 0;
					int rectColorStroke = 0;
					// Dark mode uses a 0 (fully transparent) fill with only a panel-colored
					// stroke; light mode alternates the fill per row through getRowColor.
					if (darkMode) {
						rectColorStroke = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_H);
					} else {
						// ct>背景色依照行數奇數/偶數決定
						rectColorSolid = AppHelper.getThemeColor(this.getRowColor(i));
						rectColorStroke = AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT);
					}

					currentRow = new CustLinearLayout(this.activity);
					currentRow.clickable = this.clickable;
					currentRow.setId(rowId + 1);
					currentRow.setTag(Integer.valueOf(i));
					currentRow.setLayoutParams(params);
					currentRow.setColors(rectColorSolid,rectColorStroke);
					currentRow.setOnClickListener(new ClickDispatcher(20,this));
					currentRow.setClickable(this.isClickable());
				}

				// ==================================================================================
				// 欄位出現順序取決於Market類別
				// ==================================================================================
				// printable:編號
				TextView printable = null;
				View subSepar = null;
				// In dark mode each row gets a number box whose height equals its width, with a
				// left margin when the row has a price cell. It also gets a 1-unit-high separator
				// aligned to the row's bottom; in light mode both stay null.
				if (darkMode) {
					int tempWidth = AppHelper.getResourceValue(25);

					printable = this.buildTextView((rowId + 8), tempWidth, Gravity.CENTER, currentRow, null,
							(hasPriceBox ? AppHelper.getResourceValue(25) : 0), AppHelper.getResourceValue(5), tempWidth);
					printable.setBackgroundResource(DrawableRes.bg_price_box_gray_round);

					tempWidth = AppHelper.getResourceValue(1);
					subSepar = new View(activity);
					subSepar.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, tempWidth);
					if (currentRow != null) {
						params.addRule(RelativeLayout.ALIGN_BOTTOM, currentRow.getId());
					}
					subSepar.setLayoutParams(params);
				}

				// Label數字"價"
				TextView txtPrice = null;
				// Label數字"量"
				TextView txtVolume = null;
				// Label數字"張數"
				TextView txtAmount = null;
				// Label符號"..."
				TextView txtExtID = null;
				// 單位
				TextView txtUnit = null;
				
				// 下一個欄位要接在此欄位的右邊
				TextView prevCell = printable;
				// Each created cell becomes prevCell, so the next cell is placed RIGHT_OF it; a
				// skipped cell leaves the chain on the previous one.
				if (hasPriceBox) {
					// {螢幕中指定的最先數字欄位}
					boolean idx0 = (darkMode || (bidSide && isVN)) ? true : false;
					txtPrice = this.createTextView((rowId + 2), this.getColumnWidth(idx0 ? 1 : 0), 
							this.getColumnWeight(idx0 ? 1 : 0), currentRow, prevCell);
					prevCell = txtPrice;
				}
				if (hasVol) {
					// Volume slot: 2 in dark mode, 0 on the VN bid side, otherwise 1.
					int volIdx = darkMode ? 2 : ((bidSide && isVN) ? 0 : 1);
					txtVolume = this.createTextView((rowId + 3), this.getColumnWidth(volIdx), 
								this.getColumnWeight(volIdx), currentRow, prevCell);
					prevCell = txtVolume;
				}
				if (hasCount) {
					// The extra label is a narrow right-aligned cell only paddingM wide.
					txtExtID = createTextView(rowId + 4, paddingM, Gravity.RIGHT, currentRow, prevCell);
					prevCell = txtExtID;
				}
				
				if (hasCount) {
					// Amount width is a raw 90 in dark mode; otherwise it is slot 2 minus twice
					// paddingM, the widths of the extra label and unit cells beside it.
					int tempColumn = darkMode ? 90 : getColumnWidth(2) - (paddingM * 2);
					txtAmount = this.createTextView((rowId + 5), tempColumn, 
							this.getColumnWeight(darkMode ? 3 : 2), currentRow, prevCell);
					prevCell = txtAmount;
				}

				if (hasCount) {
					int pm = paddingM;
					// The unit cell is paddingM wide and gets a right margin in dark mode when the
					// row has a price cell; Integer.MIN_VALUE gives it the full row height.
					txtUnit = buildTextView((rowId + 6), pm, Gravity.RIGHT, currentRow, prevCell, 0,
							(darkMode && hasPriceBox ? AppHelper.getResourceValue(25) : 0),
							Integer.MIN_VALUE);
				}

				// On the VN bid side, volume moves to the front: an anchor of 0 clears its
				// RIGHT_OF rule and price is re-anchored right of volume, matching the swapped
				// width slots chosen above.
				if (bidSide && isVN && txtPrice != null && txtVolume != null) {
					int idx1 = txtVolume.getId();
					RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) txtVolume.getLayoutParams();
					RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) txtPrice.getLayoutParams();
					if (params1 != null) {
						params1.addRule(RelativeLayout.RIGHT_OF, 0);
					}
					if (params2 != null) {
						params2.addRule(RelativeLayout.RIGHT_OF, idx1);
					}
				}

				// ==================================================================================
				// 更新自己的資料細節 到通用集合中
				// ==================================================================================
				this.rows.add(currentRow);
				this.priceBoxes.add(printable);
				this.nominalViews.add(txtPrice);
				this.volumeViews.add(txtVolume);
				this.countViews.add(txtAmount);
				this.extraViews.add(txtExtID);
				this.trailingViews.add(txtUnit);
				this.separators.add(subSepar);
				// ==================================================================================
				// 渲染 - 將數字/編號塞入TableRow中
				// ==================================================================================
				AppHelper.runOnUiThread(new RowColorTask(this, printable, 
						String.format(Locale.US, "%d", (i + 1)),
						txtExtID, AppHelper.getThemeColor(darkMode ? ColorRes2.FGCOLOR_TEXT_VAL_SUB: ColorRes2.FGCOLOR_TEXT_VAL), txtUnit), this.activity);

				// ==================================================================================
				// 組合 - 逐個添加
				// ==================================================================================
				AppHelper.runOnUiThread(new AddViewsTask(this, currentRow, printable, 
						txtPrice, txtVolume, txtExtID, txtAmount, 
						txtUnit, subSepar), this.activity);
				
			}
			
			// 不論成功或失敗, 也要更新自己的位移
			if (currentRow != null) {
				// prevRow only advances when a row was actually created.
				prevRow = currentRow;
			}
		}
		// Fills the freshly built cells from the current quotes, using placeholder quotes for rows
		// without data.
		this.refreshAll();
	}

	/**
	 * 更新單一指定欄位
	 * @param field 指定的欄位
	 * @param quote 資料來源
	 */
	public final void updateCell(OrderField field, Quote quote) {
		// ==================================================================================
		// 更新傳入的「欄位」資料 + 動畫染色
		// ==================================================================================
		if (field != OrderField.None && quote != null) {
			// The case labels are OrderField ordinals; each group picks its cell list and uses
			// quote.key as the row index, skipping keys at or past the list size.
			switch (field.ordinal()) {
			case 75:
			case 183: {
				TextView cell = (quote.key < this.nominalViews.size()) ? this.nominalViews.get(quote.key) : null;
				// An auction quote in row 0 shows the label for the market's defaultCode in the
				// price cell, or the label for -32768 when no MarketData is set, instead of a
				// number.
				if (quote.isAuction && quote.key == 0) {
					short code = (this.marketData !=null) ? this.marketData.defaultCode : (short) -32768;
					if (cell != null) {
						final TextView styleCell = cell;
						AppHelper.runOnUiThread(new SetTextTask(styleCell, ValueFormatter.getAtoAtcLabel(code)), this.activity);
					}
				}else {
					double value = quote.price;
					short trend = quote.priceChange;
					// Only OrderField.Price can blink, and never while refreshAll runs, since
					// refreshAll sets ready to false.
					boolean blink = (field == OrderField.Price && this.ready);
					if (cell != null) {
						final TextView styleCell = cell;
						// TCDerivaties prices use the futures nominal format; every other market
						// uses the plain nominal format.
						final QuoteField qf = (this.marketType == MarketType.TCDerivaties) ? QuoteField.FormatFuturesNominal : QuoteField.Nominal;
						String styleVal = ValueFormatter.format(qf, value);
						AppHelper.runOnUiThread(new SetTextColorTask(this, styleCell, styleVal, trend, blink), this.activity);
					}
				}
				break;
			}

			case 242:
			case 244: {
				TextView cell = (quote.key < this.volumeViews.size()) ? this.volumeViews.get(quote.key) : null;
				long value = quote.volume;
				double trend = quote.volumeChange;
				// Volume and trade-count cells blink on every live update, but not during
				// refreshAll.
				boolean blink = this.ready;
				if (cell != null) {
					final TextView styleCell = cell;
					String styleVal = ValueFormatter.format(QuoteField.BOVol, value);
					AppHelper.runOnUiThread(new SetNumberTask(this, styleCell, styleVal, trend, blink), this.activity);
				}
				break;
			}

			case 264: {
				TextView cell = (quote.key < this.countViews.size()) ? this.countViews.get(quote.key) : null;
				int txtVal = quote.tradeCount;
				boolean blink = this.ready;
				if (cell != null) {
					final TextView styleCell = cell;
					String styleVal = ValueFormatter.format(QuoteField.BOQty, txtVal);
					AppHelper.runOnUiThread(new DeferredUpdate(this, styleCell, styleVal, blink, 0), this.activity);
				}
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	/**
	 * 依照執行時決定的{@link #marketType}套用各個欄位的比重<br>
	 * 取得「迴圈次序」指定的欄位比重<br>
	 * 
	 * @return 供{@link #getColumnWidth(int)}使用的欄位比重
	 */
	private int[] getLabelWeights() {
		// An ordinal with no case leaves this empty array, which makes getColumnWidth return 0 for
		// every slot.
		int[] selectedAry = new int[0];
		// ==================================================================================
		// 依照使用者指定的外觀 來設定欄位佔比
		// ==================================================================================
		switch (this.marketType.ordinal()) {
		// Weights are relative within each array; a weight of 0 gives that slot no width, as slot
		// 0 gets in the next case.
		case 0: {
			selectedAry = new int[] { 5, 4, 4 };
			break;
		}
		case 1: {
			selectedAry = new int[] { 0, 5, 5 };
			break;
		}
		case 2: {
			selectedAry = new int[] { 1, 1, 0 };
			break;
		}
		case 3: {
			selectedAry = new int[] { 2, 5, 4, 4 };
			break;
		}
		case 4: {
			selectedAry = new int[] { 2, 0, 5, 5 };
			break;
		}
		case 5: {
			selectedAry = new int[] { 2, 6, 0, 4 };
			break;
		}
		}
		return selectedAry;
	}

	/**
	 * 產生一個設定好的文字框 <br>
	 * @param id 此單一元件的id
	 * @param columnWidth 欄位寬度<br>,預設固定高度 {@link #rowHeight}
	 * @param align Gravity
	 * @param row Row物件
	 * @param prevCell 參考哪個欄位後面(放在插入點後面) , 可以null
	 * @return 回傳產生的TextView
	 */
	public final TextView createTextView(int id, int columnWidth, int align, CustLinearLayout row, TextView prevCell) {
		// Integer.MIN_VALUE as heightPadding gives the cell the full rowHeight with no top margin.
		return this.buildTextView(id, columnWidth, align, row, prevCell, 0, 0, Integer.MIN_VALUE);
	}
	
	/**
	 * 產生一個設定好的文字框 <br>
	 * @param id 此單一元件的id
	 * @param columnWidth 欄位寬度<br>
	 * @param align Gravity
	 * @param row Row物件
	 * @param prevCell 參考哪個欄位後面(放在插入點後面) , 可以null
	 * @param startPadding 距離前面欄位多少距離
	 * @param endPadding 距離後面欄位多少距離
	 * @param heightPadding Integer.MIN_VALUE 代表使用 {@link #rowHeight}, 其他為指定高度並垂直置中
	 * @return 回傳產生的TextView
	 */
	public final TextView buildTextView(int id, int columnWidth, int align, CustLinearLayout row, 
			TextView prevCell, int startPadding, int endPadding, int heightPadding) {
		// Returns null when the id is not positive or there is no row, so callers and the per-row
		// lists may hold nulls.
		if (id > 0 && row != null) {
			// Any heightPadding other than Integer.MIN_VALUE becomes the cell height and is
			// centered vertically: rowHeight 40 with height 25 gives a top margin of (40 - 25) / 2
			// = 7.
			int cellHeight = heightPadding != Integer.MIN_VALUE ? heightPadding : this.rowHeight;
			// ==================================================================================
			// 產生參數
			// ==================================================================================
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, cellHeight);
			if (prevCell != null) {
				params.addRule(RelativeLayout.RIGHT_OF, prevCell.getId());
			} 
			// ALIGN_TOP ties the cell's vertical position to its row, while RIGHT_OF from prevCell
			// sets its order across the row.
			params.addRule(RelativeLayout.ALIGN_TOP, row.getId());
			
			if(startPadding > 0){
				params.leftMargin = startPadding;
			}
			if(endPadding > 0){
				params.rightMargin = endPadding;
			}
			if (heightPadding != Integer.MIN_VALUE) {
				int padding = (this.rowHeight - heightPadding) / 2;
				if (padding> 0) {
					params.topMargin = padding;
				}
			}
			// ==================================================================================
			// 產生文字檢視
			// ==================================================================================
			TextView cellView = new TextView(this.activity);


			cellView.setId(id);
			cellView.setLayoutParams(params);
			cellView.setGravity(align | Gravity.CENTER_VERTICAL);
			cellView.setIncludeFontPadding(false);
			cellView.setPadding(0, 0, 0, 0);
			// Text size comes from a dimension resource in pixels; single-line ellipsizing keeps
			// long values inside the fixed-height cell.
			cellView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					this.getResources().getDimension(DimenRes.fontsize_medium));
			cellView.setEllipsize(TextUtils.TruncateAt.END);
			cellView.setSingleLine(true);
			cellView.setLines(1);

			// ==================================================================================
			// 回傳此檢視, 供外層組裝
			// ==================================================================================
			return cellView;
		}
		return null;
	}

	/**
	 * 設定每一列的 clickable 旗標
	 * @param clickable Clickable of Row
	 */
	public final void setRowClickable(boolean clickable) {
		// Only an actual change is applied; each existing row's CustLinearLayout.clickable is then
		// updated under the rows lock.
		if (this.clickable != clickable) {
			this.clickable = clickable;
			synchronized (this.rows) {
				for (View temp : this.rows) {
					((CustLinearLayout) temp).clickable = this.clickable;
				}
			}
		}
	}
	
	/**
	 * 取得第幾行Row的顏色框架
	 * @param idx 0始
	 * @return 顏色框架
	 */
	public final int getRowColor(int idx) {
		// Before reverse, odd 0-based rows are light: on the bid side with reverse false, row 0
		// gets BGCOLOR_ROW_BID and row 1 BGCOLOR_ROW_BID_LIGHT. reverse swaps them, and bidSide
		// false picks the ask colors.
		boolean isLight = ((idx % 2) != 0);
		if (this.reverse) {
			isLight = !isLight;
		}
		return (this.bidSide ? (isLight ? ColorRes2.BGCOLOR_ROW_BID_LIGHT
				: ColorRes2.BGCOLOR_ROW_BID) : (isLight ? ColorRes2.BGCOLOR_ROW_ASK_LIGHT
				: ColorRes2.BGCOLOR_ROW_ASK));
	}

	/**
	 * 依照{@link #marketType}的比重決定個別欄位實際像素<br>
	 * @param columnIdx 指定column
	 * @return 取得個別欄位實際像素寬<br>
	 */
	public final int getColumnWidth(int columnIdx) {
		// A negative slot has no width.
		if (columnIdx < 0) { return 0; }

		int paddingM = 0;
		boolean hasBox = (this.marketType != MarketType.HKNoPrice && this.marketType != MarketType.TCNOPrice);

		// In dark mode, markets with a price box reserve room for the number box before the
		// remaining width is shared out by weight.
		int boxWidth = (darkMode && hasBox ? 50 : 0);
		int calcWidth = this.totalWidth - AppHelper.getResourceValue(boxWidth);
		// ==================================================================================
        // 依照比重算出欄位寬度
        // ==================================================================================
		int[] selectedAry = this.getLabelWeights();
		// The sum starts at Double.MIN_VALUE, the smallest positive double, so the total > 0 test
		// also passes for an empty weight array.
		double total = Double.MIN_VALUE;
		for (int temp : selectedAry) {
			total += temp;
		}
		
		double colRatio = Double.MIN_VALUE;
		if (total > 0) {
			// A slot past the array keeps the Double.MIN_VALUE marker, which ends as width 0
			// below. Example: weights {5, 4, 4} and calcWidth 400 give slot 0 a ratio of 5/13 and
			// (int)(400 * 0.3846) = 153 px.
			colRatio = (columnIdx < selectedAry.length) ? ((double) selectedAry[columnIdx] / total) : colRatio;
		}

		int colWidth = (colRatio != Double.MIN_VALUE) ? ((int) (calcWidth * colRatio))
				: Integer.MIN_VALUE;

		// Zero or negative results, including the Integer.MIN_VALUE marker, are returned as 0.
		if (colWidth > 0) {
			paddingM = colWidth;
		}
		return paddingM;
	}
	
	/**
	 * 依照{@link #marketType}決定個別欄位的對齊方式(Gravity)<br>
	 * 
	 * @param columnIdx 指定column
	 * @return 個別欄位的 Gravity<br>
	 */
	public final int getColumnWeight(int columnIdx) {
		// The values are Gravity constants: 5 is Gravity.RIGHT and 3 is Gravity.LEFT, so unknown
		// markets and slots past the array are left-aligned.
		int[] selectedAry = new int[0];
		switch (this.marketType.ordinal()) {

		case 0:
		case 1:
		case 2: {
			selectedAry = new int[] { 5, 5, 5 };
			break;
		}
		case 3:
		case 4:
		case 5: {
			selectedAry = new int[] { 3, 3, 5, 5 };
			break;
		}
		}

		return (columnIdx < selectedAry.length) ? selectedAry[columnIdx] : 3;
	}

	/**
	 * 通知本元件, 新的容器的大小<br>
	 * 
	 * @param width 新容器的寬
	 * @param height 新容器的高
	 */
	public final void setLayoutSize(int width, int height) {
		// Non-positive sizes are ignored, and an unchanged size skips the rebuild because rebuild
		// recreates every cell.
		if (width > 0 && height > 0) {
			if (this.totalWidth != width || this.totalHeight != height) {
				this.totalWidth = width;
				this.totalHeight = height;
				this.rebuild();
			}
		}
	}

	/**
	 * 上層提供單一到多個 Quote 物件與其對應的 MarketData<br>
	 * @param quotes 對應{@link #quotes}
	 * @param marketData 對應{@link #marketData}
	 */
	public final void setData(ArrayList<Quote> quotes, MarketData marketData) {
		// ==================================================================================
		// 幹掉之前所有的 Quote訂閱
		// ==================================================================================
		synchronized (this.quotes) {
			// Old quotes are unsubscribed before the list is replaced, so they stop calling
			// onDataChanged.
			for (Quote temp : this.quotes) {
				temp.unregister(this);
			}
			this.quotes.clear();
		}
		// ==================================================================================
		// 透過本元件 完成搭配 columns訂閱quoteData
		// ==================================================================================
		if (quotes != null && quotes.size() > 0) {
			// refreshAll reads this list by position, while updateCell writes to the row at
			// quote.key, so the two should agree for each quote.
			synchronized (this.quotes) {
				this.quotes.addAll(quotes);
				for (Quote temp : quotes) {
					temp.addObservers(this, this.columns);
				}
			}
		}

		// ==================================================================================
		// 透過本元件 完成訂閱marketData
		// ==================================================================================
		this.setDataContextExchgInfo((this.quotes != null && this.quotes.size() > 0) ? marketData : null);
	}

	/**
	 * 更新所有列的Cell
	 * 
	 */
	public final void refreshAll() {
		// ready stays false through the loop so nothing pushed here blinks; rows past the quote
		// list get a new Quote built from the row index and side, so every row goes through
		// updateCell.
		this.ready = false;
		synchronized (this.quotes) {
			for (int i = 0; i < this.rowCount; i++) {
				Quote current = (i < this.quotes.size()) ? this.quotes.get(i)
						: new Quote(i, this.bidSide);
				for (OrderField temp : this.columns) {
					this.updateCell(temp, current);
				}
			}
		}
		this.ready = true;
	}

	/**
	 * Reapplies the same row colors as rebuild for the current darkMode, restyles the extra and
	 * unit cells, then refreshes every row.
	 */
	public final void applyTheme(ThemeColor theme) {

		synchronized (this.rows) {
			for (int i = 0; i < this.rows.size(); i++) {
				CustLinearLayout row = (CustLinearLayout) this.rows.get(i);
				int rectColorSolid = 0;				
				int rectColorStroke = 0; 
				if (darkMode) {
					rectColorStroke = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_H);
				} else {
					rectColorSolid = AppHelper.getThemeColor(this.getRowColor(i));
					rectColorStroke = AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT);
				}

				row.setColors(rectColorSolid, rectColorStroke);
			}
		}
		synchronized (this.extraViews) {
			for (int i = 0; i < this.extraViews.size(); i++) {
				ColorStyler.applyStyle(extraViews.get(i), CellStyle.StyleVal, null, false);
			}
		}
		synchronized (this.trailingViews) {
			for (int i = 0; i < this.trailingViews.size(); i++) {
				ColorStyler.applyStyle(trailingViews.get(i), CellStyle.StyleVal, null, false);
			}
		}
		
		this.refreshAll();
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Subscriptions dropped in onDetachedFromWindow are restored here; as in
		// setDataContextExchgInfo, each registration is preceded by unregister.
		synchronized (this.quotes) {
			for (Quote temp : this.quotes) {
				temp.unregister(this);
				temp.addObservers(this, this.columns);
			}
		}
		if (this.marketData != null) {
			this.marketData.unregister(this);
			this.marketData.addObserver(this, OrderField.MktStatus);
		}
		this.refreshAll();
		// post queues the task on this view's UI message queue, so it runs after the current
		// attach work.
		post(new UiUpdateTask(0x16, this));
	}

	@Override
	public final void onDetachedFromWindow() {
		// The quote list and marketData are kept, so onAttachedToWindow can subscribe them again.
		super.onDetachedFromWindow();
		synchronized (this.quotes) {
			for (Quote temp : this.quotes) {
				temp.unregister(this);
			}
		}
		if (this.marketData != null) {
			this.marketData.unregister(this);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// On ACTION_DOWN the parent chain is asked not to intercept the rest of the gesture, so a
		// scrolling container does not take the touch away from the rows.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			this.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public final void onDataChanged(ObserverRegistry whatItIs, OrderField field) {
		// ==================================================================================
		// 修改來源是個別 Cell 物件
		// ==================================================================================
		if (whatItIs instanceof Quote) {
			Quote temp = (Quote) whatItIs;
			// Only quotes in the current list update cells, so a late event from a replaced quote
			// is ignored.
			if (this.quotes.contains(temp)) {
				this.updateCell(field, temp);
			}
		}
		// ==================================================================================
		// 市場資訊變動時 整個List 重新刷新
		// ==================================================================================
		else if (whatItIs instanceof MarketData) {
			// From MarketData, one field ordinal triggers a full refresh and every other field is
			// ignored.
			switch (field.ordinal()) {
			case 188:
				this.refreshAll();
				break;

			default:
				break;
			}
		}
	}

	public void setDataContextExchgInfo(MarketData mkt) {
		// 幹掉之前的 marketData 的訂閱
		if (this.marketData != null) {
			this.marketData.unregister(this);
			this.marketData = null;
		}
		// 考慮 只有quote 沒有 marketData 的情況
		if (mkt != null) {
			this.marketData = mkt;
			this.marketData.addObserver(this, OrderField.MktStatus);
		}

		// The refresh runs even when nothing changed, so the cells always reflect the current
		// market context.
		this.refreshAll();
	}
}
