/*
 * Drives one caption-and-value row that shows a single OrderField of a cash balance, an account or
 * an account summary. inflateRow builds the row views into rowHolder; a bind method then registers
 * the panel as observer of one data object for one field, and onDataChanged routes each change, by
 * the object's runtime type, to showLabel and the matching show method. Those pick a field by the
 * item's ordinal, format it and pass text, style and number to postText, which, like showLabel,
 * queues a task through AppHelper.runOnUiThread. All three bind methods overwrite the shared
 * dataKey and label.
 */
package app.milavan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;
import androidx.fragment.app.StyledValueTask;
import androidx.fragment.app.ListRefillTask;

import java.util.Locale;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.order.Account;
import app.order.AccountSummary;
import app.order.CurrencyBalance;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.AppSettings;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class MilaVanPanel implements DataObserver {
	
    /**
     * Filled by inflateRow and read by applyColors, which needs captionText and, for its matching
     * case, rowLayout set, so inflateRow must run first.
     */
    public final MilaVanViews rowHolder = new MilaVanViews();
    /**
     * Read only for marketType, which decides in showLabel whether a currency suffix is added.
     */
    public final AppSettings settings = AppSettings.getInstance();
    
	// 1 = plain row, 2 = panel row
	public int viewType = 1;
	/**
	 * Supplies the LayoutInflater in inflateRow and goes with every task handed to
	 * AppHelper.runOnUiThread.
	 */
	public Activity activity = null;
	/**
	 * Each of these three holds the object of that kind the panel is currently registered with, or
	 * null; binding one kind leaves the other two as they are.
	 */
	public Account positionData = null;
	public CurrencyBalance cashData = null;
	public AccountSummary summaryData = null;
	public String label = null;
	/**
	 * Set by every bind call, even when its data is null; onDataChanged does not read it and uses
	 * the item the source reports instead.
	 */
	public OrderField dataKey = null;
	/**
	 * Passed as root with attachToRoot false, so inflated rows get layout params from it but are
	 * not added to it.
	 */
	public ViewGroup container = null;

	/**
	 * type must be 1 or 2; with any other value no layout is inflated and rowLayout stays null
	 * when setTag is reached.
	 */
	public final void inflateRow(int type) {
	    
	    // reinitialize
	    rowHolder.rowLayout = null;
	    rowHolder.separatorView = null;
	    rowHolder.captionText = null;
	    rowHolder.valueText = null;
	    
		viewType = type;
		final LayoutInflater inflater = this.activity.getLayoutInflater();
		
		switch (type) { 
		case 1:
			{
				final ViewGroup layout = (ViewGroup)inflater.inflate(LayoutRes.milavan_row_ctrl, this.container, false);
				rowHolder.rowLayout = layout;
				// The plain row layout has no separator or indicator view, so both are left null.
				rowHolder.separatorView = null;
				rowHolder.indicatorImage = null;
			    rowHolder.captionText = (TextView)layout.findViewById(IdRes.lblCap_Key);
			    rowHolder.valueText = (TextView)layout.findViewById(IdRes.lblVal_Val);
			}

			break;
		case 2:
			{
				final ViewGroup layout = (ViewGroup)inflater.inflate(LayoutRes.milavan_panel_row_ctrl, this.container, false);
				rowHolder.rowLayout = layout;
				rowHolder.backgroundView = layout.findViewById(IdRes.view_background);
				rowHolder.separatorView = layout.findViewById(IdRes.view_Pair_sep);
				rowHolder.indicatorImage = layout.findViewById(IdRes.view_indicator);
				rowHolder.captionText = (TextView)layout.findViewById(IdRes.lblCap_Key);
				rowHolder.valueText = (TextView)layout.findViewById(IdRes.lblVal_Val);
			
				// Because the inflate call passed a root, the layout normally carries params
				// generated by container; if container was null they are null and the row keeps
				// its own height.
				final ViewGroup.LayoutParams params = rowHolder.rowLayout.getLayoutParams();
				if (params != null)
					params.height = AppHelper.getResourceValue(35);
			}

			break;
		}
		
		// Tagging the row view with this panel lets code that only holds the view find the panel
		// again.
		rowHolder.rowLayout.setTag(this);
		
	}
	
	/**
	 * Shows one CurrencyBalance field. A None item or null data posts empty text with StyleDef and
	 * a null value, clearing the cell, while an ordinal with no case returns without posting, so
	 * the cell keeps its last text. Most cases format with FormatCashAmount; 638 and 679 swap in
	 * another format, and 842 shows a text status instead of a number. With non-null data the item
	 * must be non-null, since its ordinal is read once it differs from None.
	 */
	public final void showCashItem(OrderField item, CurrencyBalance data) {
	    if (item != OrderField.None && data != null) {
	    	final CellStyle style = CellStyle.StyleDownOnly;
	    	QuoteField format = QuoteField.FormatCashAmount;
	    	Double d;
	        switch (item.ordinal()) {
		        case 697:
		        	d = data.cashOutflow;
		        	break;
		        case 698:
		        	d = data.pendingCash;
		        	break;
		        case 532:
		        	d = data.ipoFee;
		        	break;
		        case 544:
		        	d = data.ipoRate;
		        	break;
		        case 834:
		        	d = data.rate3;
		        	break;
		        case 842:
		        	{
		        		final boolean advancedMode = ValueFormatter.advancedMode;
		        		int ret;
		        		// The status label comes from EnumInts.ordinal(data.tradeLevel): 1, 2 and
		        		// 3 pick the normal, margin-call and forced-sell labels; anything else
		        		// falls to the Integer.MIN_VALUE marker, which turns into empty text
		        		// below.
		        		switch (EnumInts.ordinal(data.tradeLevel)) {
		        			case 1:
		        				ret = StringRes.LBL_MARGIN_STATUS_NORMAL;
		        				break;
		        			case 2:
		        				ret = StringRes.LBL_MARGIN_STATUS_MARGINCALL;
		        				break;
		        			case 3:
		        				ret = StringRes.LBL_MARGIN_STATUS_FSELL;
		        				break;
		        			default:
		        				ret = Integer.MIN_VALUE;
		        				break;
		        		}
		        		// The status is text, so the number passed along is a fixed 0 rather than
		        		// a field value.
		        		postText(ret != Integer.MIN_VALUE ? AppHelper.getStringRes(ret) : "", style, 0);
		        	}
		        	return;
		        case 707:
		        	d = data.rate4;
		        	break;
		        case 708:
		        	d = data.sdBase;
		        	break;
		        case 725:
		        	d = data.rate1;
		        	break;
		        case 726:
		        	d = data.lockedFee;
		        	break;
		        case 644:
		        	d = data.fundAdj;
		        	break;
		        case 645:
		        	d = data.feeAmount;
		        	break;
		        case 646:
		        	d = data.exchangeFee;
		        	break;
		        case 647:
		        	d = data.cashBalance;
		        	break;
		        case 648:
		        	d = data.dividendAmount;
		        	break;
		        case 649:
		        	d = data.unsettledAmount;
		        	break;
		        case 701:
		        	d = data.sdTotal;
		        	break;
		        case 702:
		        	d = data.sdFeeRate;
		        	break;
		        case 703:
		        	d = data.basePriceA;
		        	break;
		        case 704:
		        	d = data.sdRateAdj;
		        	break;
		        case 705:
		        	d = data.fwRate;
		        	break;
		        case 746:
		        	d = data.fwCharge;
		        	break;
		        case 747:
		        	d = data.optionValue;
		        	break;
		        case 748:
		        	d = data.optionRate;
		        	break;
		        case 836:
		        	d = data.optionFee;
		        	break;
		        case 837:
		        	d = data.settleAdj;
		        	break;
		        case 838:
		        	d = data.settleFee;
		        	break;
		        case 839:
		        	d = data.settleRate;
		        	break;
				case 638:
					format = QuoteField.FormatExchgRate;
					d = data.grossAmount;
					break;
		        case 639:
		        	d = data.accruedSDFee;
		        	break;
		        case 640:
		        	d = data.tradeAmount;
		        	break;
		        case 641:
		        	d = data.netAmount;
		        	break;
		        case 642:
		        	d = data.holdValue;
		        	break;
		        case 651:
		        	d = data.bondValue;
		        	break;
		        case 652:
		        	d = data.optionAdj;
		        	break;
		        case 653:
		        	d = data.creditAmount;
		        	break;
		        case 654:
		        	d = data.cashInflow;
		        	break;
		        case 655:
		        	d = data.pendingCredit;
		        	break;
		        case 659:
		        	d = data.bondFee;
		        	break;
		        case 660:
		        	d = data.bondAdj;
		        	break;
		        case 661:
		        	d = data.fundValue;
		        	break;
		        case 662:
		        	d = data.fundRate;
		        	break;
		        case 666:
		        	d = data.fundFee;
		        	break;
		        case 667:
		        	d = data.stampDuty;
		        	break;
		        case 668:
		        	d = data.levyFee;
		        	break;
		        case 669:
		        	d = data.ipoValue;
		        	break;
		        case 671:
		        	d = data.rebate;
		        	break;
		        case 672:
		        	d = data.marginUsed;
		        	break;
		        case 673:
		        	d = data.bonusAmount;
		        	break;
		        case 676:
		        	d = data.discount;
		        	break;
		        case 677:
		        	d = data.clearingFee;
		        	break;
		        case 678:
		        	d = data.rebateRate;
		        	break;
				case 679:
					format = QuoteField.MarginRatio;
					d = data.ipoValue;
					break;
		        case 684:
		        	d = data.marginLimit;
		        	break;
		        case 685:
		        	d = data.settledAmount;
		        	break;
		        case 686:
		        	d = data.accruedInterest;
		        	break;
		        case 687:
		        	d = data.commission;
		        	break;
		        case 688:
		        	d = data.debitAmount;
		        	break;
		        case 689:
		        	d = data.dueAmount;
		        	break;
		        case 692:
		        	d = data.warrantValue;
		        	break;
		        case 693:
		        	d = data.pendingDebit;
		        	break;
		        case 694:
		        	d = data.overdueBase;
		        	break;
		        case 695:
		        	d = data.overdueDebtBase;
		        	break;
		        default:
	                return;
	        }
	        postText(ValueFormatter.format(format, d), style, d);
	        return;
	    }  
	    
	    postText("", CellStyle.StyleDef, null);
	}
	
	/**
	 * Colors the row for the current type, picked through EnumInts.ordinal(viewType): case 0 makes
	 * the whole row transparent, case 1 colors the background, indicator and separator, each only
	 * if present, and any other result changes no background. The caption color is always set, so
	 * inflateRow must have run.
	 */
	public final void applyColors(ThemeColor theme) {
		switch (EnumInts.ordinal(viewType)) {
		case 0:
			rowHolder.rowLayout.setBackgroundColor(AppHelper.getThemeColor(app.res.ColorRes2.TRANSPARANT));
			break;
		case 1:
			{
				if (rowHolder.backgroundView != null)
					rowHolder.backgroundView.setBackgroundColor(AppHelper.getThemeColor(app.res.ColorRes2.BGCOLOR_PANEL));
				final View indicator = rowHolder.indicatorImage;
				if (indicator != null)
					indicator.setBackgroundColor(AppHelper.getThemeColor(app.res.ColorRes2.BGCOLOR_PANEL_BAR));
				if (rowHolder.separatorView != null)
					rowHolder.separatorView.setBackgroundColor(AppHelper.getThemeColor(app.res.ColorRes2.BGCOLOR_PANEL_SEP));
			}
			break;
		}
		rowHolder.captionText.setTextColor(AppHelper.getThemeColor(app.res.ColorRes2.FGCOLOR_TEXT_CAP));
	}

    /**
     * Shows one AccountSummary field with a QuoteField chosen per case, so format is assigned on
     * every path that reaches the formatting call. A None item or null data clears the cell as in
     * showCashItem; unlisted ordinals and 548 return without posting and keep the old text.
     */
    public final void showSummaryValue(OrderField item, AccountSummary data) {
	    if (item != OrderField.None && data != null) {
	    	final CellStyle style = CellStyle.StyleDownOnly;
	    	final QuoteField format;
	    	Double d;
	        switch (item.ordinal()) {
		        case 548:
		        	// the formatted starting date is not displayed
		        	String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_STARTING_DATE), ValueFormatter.formatDate(QuoteField.Date, data.startingDate));
		        	return;
		        case 549:
		        	format = QuoteField.TotalUnrealizedPL;
		        	d = data.totalUnrealizedPl;
		        	break;
		        case 550:
		        	format = QuoteField.TotalRealizedPL;
		        	d = data.totalRealizedPl;
		        	break;
		        case 551:
		        	format = QuoteField.TotalPL;
		        	d = data.totalPl;
		        	break;
		        case 552:
		        	format = QuoteField.TotalPLPct;
		        	d = data.totalPlPct;
		        	break;
		        case 553:
		        	format = QuoteField.TotalFee;
		        	d = data.accruedFee;
		        	break; 
		        case 554:
		        	format = QuoteField.TotalCost;
		        	d = data.accruedCost;
		        	break; 
		        case 555:
		        	format = QuoteField.TotalAsset;
		        	d = data.totalAsset;
		        	break;
		        case 556:
		        	format = QuoteField.TotalCashBalance;
		        	d = data.totalCashBal;
		        	break;
		        case 557:
		        	format = QuoteField.TotalMarketValue;
		        	d = data.totalMarketValue;
		        	break;
		        default:
	                return;
	        }
	        postText(ValueFormatter.format(format, d), style, d);
	        return;
	    }  
	    
	    postText("", CellStyle.StyleDef, null);
	}
	
	/**
	 * Shows one Account field. Ordinals 680, 681 and 734 to 736 post a string field as is with
	 * StyleVal and no number; the rest are numbers formatted with FormatCashAmount, except 715 and
	 * 716, which use FormatBuyPower and are also the two items showLabel tags with a currency
	 * under the HK market. Case numbers shared with showCashItem read different fields here
	 * because the data type differs.
	 */
	public final void showPositionValue(OrderField item, Account data) { 
	    if (item != OrderField.None && data != null) { 
	    	final CellStyle style = CellStyle.StyleDownOnly;
	    	final CellStyle textStyle = CellStyle.StyleVal;
	    	QuoteField format = QuoteField.FormatCashAmount;
	    	Double d;
	        switch (item.ordinal()) {
		        case 532:
		        	d = data.haircutValue;
		        	break;
		        case 544:
		        	d = data.repayAmount;
		        	break;
		        case 656:
		        	d = data.netValue;
		        	break;
		        case 663:
		        	d = data.collateralValue;
		        	break;
		        case 721:
		        	d = data.dayTradeValue;
		        	break;
		        case 665:
		        	d = data.marginValue;
		        	break;
		        case 666:
		        	d = data.availStockMarginValue;
		        	break;
		        case 680:
		        	postText(data.branchCode, textStyle, null);
		        	return;
		        case 681:
		        	postText(data.officerName, textStyle, null);
		        	return;
		        case 711:
		        	d = data.reservedAmount;
		        	break;
		        case 712:
		        	d = data.stockValue;
		        	break;
				case 715:
					format = QuoteField.FormatBuyPower;
					d = data.totalEquity;
					break;
				case 716:
					format = QuoteField.FormatBuyPower;
					d = data.buyingPowerCny;
					break;
		        case 749:
		        	d = data.feeTotal;
		        	break;
		        case 750:
		        	d = data.rebateAmount;
		        	break;
		        case 724:
		        	d = data.interestAccrued;
		        	break;
		        case 725:
		        	d = data.totalCash;
		        	break;
		        case 726:
		        	d = data.pendingSettle;
		        	break;
		        case 727:
		        	d = data.buyingPower;
		        	break;
		        case 728:
		        	d = data.unrealizedPnl;
		        	break;
		        case 729:
		        	d = data.taxTotal;
		        	break;
		        case 731:
		        	d = data.dividendDue;
		        	break;
		        case 732:
		        	d = data.marginCallAmount;
		        	break;
		        case 733:
		        	d = data.maintenanceRatio;
		        	break;
		        case 734:
		        	postText(data.statusCode, textStyle, null);
		        	return;
		        case 735:
		        	postText(data.settlementCycle, textStyle, null);
		        	return;
		        case 736:
		        	postText(data.statusText, textStyle, null);
		        	return;
		        default:
	                return;
	        }
	        postText(ValueFormatter.format(format, d), style, d);
	        return;
	    }  
	    
	    postText("", CellStyle.StyleDef, null);
	}
	
	/**
	 * Posts the caption for item. A null or empty s becomes empty, and only a non-empty s under
	 * the HK market is checked against the item, so item.ordinal() is read only in that case; for
	 * example a label Buying power with ordinal 716 becomes Buying power (CNY).
	 */
	public final void showLabel(OrderField item, String s) {  
		
		if (TextUtils.isEmpty(s))
			s = "";
		
		if (!TextUtils.isEmpty(s) && settings.marketType == CountryCode.HK)
			switch (item.ordinal()) {
			case 715:
			    s = String.format(Locale.US, "%s (HKD)", s);
				break;
			case 716:
			    s = String.format(Locale.US, "%s (CNY)", s);
				break;
			}
	    
	    // The caption goes through ListRefillTask and the value through StyledValueTask in
	    // postText; neither touches the views here.
	    AppHelper.runOnUiThread(new ListRefillTask( this, s, 15 ), this.activity); 
	} 
	
	/**
	 * Null or empty s is posted as empty text, never null; style and v go to the task unchanged,
	 * and v may be null for text cells.
	 */
	public final void postText(String s, CellStyle style, Number v) { 
		
		if (TextUtils.isEmpty(s))
			s = "";
		AppHelper.runOnUiThread(new StyledValueTask( this, s, style, v, 1 ), this.activity);
	}
	
	// --------------------------------------------------------------------------
	
	public MilaVanPanel(Activity main, ViewGroup container) {
	    this.activity = main;
	    this.container = container;
	}

	/**
	 * When the panel is collected, drops its observer registrations by rebinding with null data,
	 * an empty label, None and no refresh. The choice is made through EnumInts.ordinal(viewType):
	 * case 0 clears the cash binding, case 1 clears the position and summary bindings, and any
	 * other result clears none before super.finalize runs.
	 */
	@Override
	public final void finalize() throws Throwable {
		switch (EnumInts.ordinal(viewType)) {
		case 0:	
			this.bindCash(null, "", OrderField.None, false);
			break;
		case 1:
			this.bindPosition(null, "", OrderField.None, false);
			this.bindSummary(null, "", OrderField.None, false);
			break;
		}
		super.finalize(); 
	}
		
	/**
	 * Binding order matters: dataKey and label are stored first, then the panel leaves any cash
	 * object it watched, then it registers with data under item only when data is non-null and
	 * item is not None. For example bindCash(null, "", None, false) only unregisters. With
	 * bRefresh, the caption and value are posted from the stored fields; with no data bound the
	 * value cell is cleared.
	 */
	public final void bindCash(CurrencyBalance data, String label, OrderField item, boolean bRefresh) {
		dataKey = item;
		this.label = label;
		if (this.cashData != null) { 
			this.cashData.unregister(this);
			this.cashData = null;
		}
		
		if (data != null && dataKey != OrderField.None) {
			this.cashData = data;
			this.cashData.addObserver(this, item);
		}
		
		if (bRefresh) {
		    showLabel(this.dataKey, this.label);
			showCashItem(this.dataKey, this.cashData);
		}
	}
	
	/**
	 * Same steps as bindCash for an AccountSummary; the cash and position registrations are left
	 * as they are.
	 */
	public final void bindSummary(AccountSummary data, String label, OrderField item, boolean bRefresh) {
		dataKey = item;
		this.label = label;
		if (this.summaryData != null) { 
			this.summaryData.unregister(this);
			this.summaryData = null;
		}
		
		if (data != null && dataKey != OrderField.None) {
			this.summaryData = data;
			this.summaryData.addObserver(this, item);
		}
		
		if (bRefresh) {
		    showLabel(this.dataKey, this.label);
			showSummaryValue(this.dataKey, this.summaryData);
		}
	}
	
	/**
	 * Same steps as bindCash for an Account; shown values come from showPositionValue.
	 */
	public final void bindPosition(Account data, String label, OrderField item, boolean bRefresh) {
		dataKey = item;
		this.label = label;
		if (this.positionData != null) { 
			this.positionData.unregister(this);
			this.positionData = null;
		}
		
		if (data != null && dataKey != OrderField.None) {
			this.positionData = data;
			this.positionData.addObserver(this, item);
		}
		
		if (bRefresh) {
		    showLabel(this.dataKey, this.label);
			showPositionValue(this.dataKey, this.positionData);
		}
	}
	
	/**
	 * Routes by runtime type, so one panel registered with several kinds reacts to each; other
	 * ObserverRegistry types are ignored. The reported item, not dataKey, picks the field, while
	 * the caption text is always the stored label.
	 */
	@Override
	public final void onDataChanged(ObserverRegistry data, OrderField item) {
		if (data instanceof CurrencyBalance) {
			CurrencyBalance accData = (CurrencyBalance)data;
		    showLabel(item, this.label);
			this.showCashItem(item, accData);
		} else if (data instanceof Account) {
			Account positionData= (Account)data;
		    showLabel(item, this.label);
			showPositionValue(item, positionData);
		} else if (data instanceof AccountSummary) { 
			AccountSummary pagedData = (AccountSummary)data;
		    showLabel(item, this.label);
			showSummaryValue(item, pagedData);
		}
	}
}
