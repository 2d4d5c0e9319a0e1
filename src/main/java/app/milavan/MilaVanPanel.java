package app.milavan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.b2_2;
import androidx.fragment.app.h_2;
import androidx.fragment.app.z1_2;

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

/**
 * Binds one caption/value row to one field of a CurrencyBalance, Account or AccountSummary,
 * re-showing it whenever that source notifies. Label and value text are always posted to the UI
 * thread, never set directly.
 */
public final class MilaVanPanel implements DataObserver {
	
    public final MilaVanViews rowHolder = new MilaVanViews();
    public final AppSettings settings = AppSettings.getInstance();
    
	// 1 = plain row, 2 = panel row
	public int viewType = 1;
	public Activity activity = null;
	public Account positionData = null;
	public CurrencyBalance cashData = null;
	public AccountSummary summaryData = null;
	public String label = null;
	public OrderField dataKey = null;
	public ViewGroup container = null;

	/**
	 * Type must be 1 or 2, and activity must be set. Any other type leaves rowLayout null, so the
	 * setTag call at the end would throw.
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
				// With attachToRoot false the container only supplies layout params. The caller
				// still has to add rowLayout to a parent.
				final ViewGroup layout = (ViewGroup)inflater.inflate(LayoutRes.milavan_row_ctrl, this.container, false);
				rowHolder.rowLayout = layout;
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
			
				// Params are non-null only when a container was given. Without one, the inflated
				// height is kept.
				final ViewGroup.LayoutParams params = ((ViewGroup)rowHolder.rowLayout).getLayoutParams();
				if (params != null)
					params.height = AppHelper.getResourceValue(35);
			}

			break;
		}
		
		((ViewGroup)rowHolder.rowLayout).setTag(this);
		
	}
	
	/**
	 * Shows one CurrencyBalance amount. Cases are enum ordinals, so reordering OrderField
	 * constants silently remaps them. An unlisted field returns without posting and leaves the old
	 * text. None or null data clears the cell.
	 */
	public final void showCashItem(OrderField item, CurrencyBalance data) {
	    if (item != OrderField.None && data != null) {
	    	final CellStyle style = CellStyle.StyleDownOnly;
	    	QuoteField format = QuoteField.FormatCashAmount;
	    	Double d;
	        switch (item.ordinal()) {
		        case 697:
		        	d = data.cashAmount697;
		        	break;
		        case 698:
		        	d = data.cashAmount698;
		        	break;
		        case 532:
		        	d = data.cashAmount532;
		        	break;
		        case 544:
		        	d = data.cashAmount544;
		        	break;
		        case 834:
		        	d = data.cashAmount834;
		        	break;
		        case 842:
		        	{
		        		final boolean advancedMode = ValueFormatter.advancedMode;
		        		int ret;
		        		// Statuses other than the three mapped get Integer.MIN_VALUE as a marker.
		        		// The marker posts an empty string instead of a resource lookup.
		        		switch (b2_2.b(data.marginStatus)) {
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
		        		postText(ret != Integer.MIN_VALUE ? AppHelper.getStringRes(ret) : "", style, 0);
		        	}
		        	return;
		        case 707:
		        	d = data.cashAmount707;
		        	break;
		        case 708:
		        	d = data.cashAmount708;
		        	break;
		        case 725:
		        	d = data.cashAmount725;
		        	break;
		        case 726:
		        	d = data.cashAmount726;
		        	break;
		        case 644:
		        	d = data.cashAmount644;
		        	break;
		        case 645:
		        	d = data.cashAmount645;
		        	break;
		        case 646:
		        	d = data.cashAmount646;
		        	break;
		        case 647:
		        	d = data.cashAmount647;
		        	break;
		        case 648:
		        	d = data.cashAmount648;
		        	break;
		        case 649:
		        	d = data.cashAmount649;
		        	break;
		        case 701:
		        	d = data.cashAmount701;
		        	break;
		        case 702:
		        	d = data.cashAmount702;
		        	break;
		        case 703:
		        	d = data.cashAmount703;
		        	break;
		        case 704:
		        	d = data.cashAmount704;
		        	break;
		        case 705:
		        	d = data.cashAmount705;
		        	break;
		        case 746:
		        	d = data.cashAmount746;
		        	break;
		        case 747:
		        	d = data.cashAmount747;
		        	break;
		        case 748:
		        	d = data.cashAmount748;
		        	break;
		        case 836:
		        	d = data.cashAmount836;
		        	break;
		        case 837:
		        	d = data.cashAmount837;
		        	break;
		        case 838:
		        	d = data.cashAmount838;
		        	break;
		        case 839:
		        	d = data.cashAmount839;
		        	break;
				case 638:
					// The exchange rate and the margin ratio (679) use their own formats. Every
					// other amount here uses FormatCashAmount.
					format = QuoteField.FormatExchgRate;
					d = data.exchangeRate;
					break;
		        case 639:
		        	d = data.cashAmount639;
		        	break;
		        case 640:
		        	d = data.cashAmount640;
		        	break;
		        case 641:
		        	d = data.cashAmount641;
		        	break;
		        case 642:
		        	d = data.cashAmount642;
		        	break;
		        case 651:
		        	d = data.cashAmount651;
		        	break;
		        case 652:
		        	d = data.cashAmount652;
		        	break;
		        case 653:
		        	d = data.cashAmount653;
		        	break;
		        case 654:
		        	d = data.cashAmount654;
		        	break;
		        case 655:
		        	d = data.cashAmount655;
		        	break;
		        case 659:
		        	d = data.cashAmount659;
		        	break;
		        case 660:
		        	d = data.cashAmount660;
		        	break;
		        case 661:
		        	d = data.cashAmount661;
		        	break;
		        case 662:
		        	d = data.cashAmount662;
		        	break;
		        case 666:
		        	d = data.cashAmount666;
		        	break;
		        case 667:
		        	d = data.cashAmount667;
		        	break;
		        case 668:
		        	d = data.cashAmount668;
		        	break;
		        case 669:
		        	d = data.cashAmount669;
		        	break;
		        case 671:
		        	d = data.cashAmount671;
		        	break;
		        case 672:
		        	d = data.cashAmount672;
		        	break;
		        case 673:
		        	d = data.cashAmount673;
		        	break;
		        case 676:
		        	d = data.cashAmount676;
		        	break;
		        case 677:
		        	d = data.cashAmount677;
		        	break;
		        case 678:
		        	d = data.cashAmount678;
		        	break;
				case 679:
					format = QuoteField.MarginRatio;
					d = data.marginRatio;
					break;
		        case 684:
		        	d = data.cashAmount684;
		        	break;
		        case 685:
		        	d = data.cashAmount685;
		        	break;
		        case 686:
		        	d = data.cashAmount686;
		        	break;
		        case 687:
		        	d = data.cashAmount687;
		        	break;
		        case 688:
		        	d = data.cashAmount688;
		        	break;
		        case 689:
		        	d = data.cashAmount689;
		        	break;
		        case 692:
		        	d = data.cashAmount692;
		        	break;
		        case 693:
		        	d = data.cashAmount693;
		        	break;
		        case 694:
		        	d = data.cashAmount694;
		        	break;
		        case 695:
		        	d = data.cashAmount695;
		        	break;
		        default:
	                return;
	        }
	        // The raw number goes along with its formatted text. It may be null when the source
	        // has no value yet.
	        postText(ValueFormatter.format(format, d), style, d);
	        return;
	    }  
	    
	    postText("", CellStyle.StyleDef, null);
	}
	
	/**
	 * Panel rows color the background, indicator and separator only when the layout has them. The
	 * caption color is set for every type, so inflateRow must have run first.
	 */
	public final void applyColors(ThemeColor theme) {
		switch (b2_2.b(viewType)) {
		case 0:
			((ViewGroup)rowHolder.rowLayout).setBackgroundColor(AppHelper.getThemeColor(app.res.ColorRes2.TRANSPARANT));
			break;
		case 1:
			{
				if (rowHolder.backgroundView != null)
					rowHolder.backgroundView.setBackgroundColor(AppHelper.getThemeColor(app.res.ColorRes2.BGCOLOR_PANEL));
				final View indicator = (View)rowHolder.indicatorImage;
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
     * Format is final and has no default. Any new case must assign it, or the method will not
     * compile.
     */
    public final void showSummaryValue(OrderField item, AccountSummary data) {
	    if (item != OrderField.None && data != null) {
	    	final CellStyle style = CellStyle.StyleDownOnly;
	    	final QuoteField format;
	    	Double d;
	        switch (item.ordinal()) {
		        // This case returns without posting, so the cell keeps whatever text it had.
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
	 * Text fields (680, 681, 734 to 736) are posted as-is with StyleVal and no number. Buying
	 * power (715, 716) uses FormatBuyPower. The rest use FormatCashAmount.
	 */
	public final void showPositionValue(OrderField item, Account data) { 
	    if (item != OrderField.None && data != null) { 
	    	final CellStyle style = CellStyle.StyleDownOnly;
	    	final CellStyle textStyle = CellStyle.StyleVal;
	    	QuoteField format = QuoteField.FormatCashAmount;
	    	Double d;
	        switch (item.ordinal()) {
		        case 532:
		        	d = data.cashAmount532;
		        	break;
		        case 544:
		        	d = data.cashAmount544;
		        	break;
		        case 656:
		        	d = data.cashAmount656;
		        	break;
		        case 663:
		        	d = data.cashAmount663;
		        	break;
		        case 721:
		        	d = data.cashAmount721;
		        	break;
		        case 665:
		        	d = data.cashAmount665;
		        	break;
		        case 666:
		        	d = data.cashAmount666;
		        	break;
		        case 680:
		        	postText(data.text680, textStyle, null);
		        	return;
		        case 681:
		        	postText(data.text681, textStyle, null);
		        	return;
		        case 711:
		        	d = data.cashAmount711;
		        	break;
		        case 712:
		        	d = data.cashAmount712;
		        	break;
				case 715:
					format = QuoteField.FormatBuyPower;
					d = data.buyingPowerHkd;
					break;
				case 716:
					format = QuoteField.FormatBuyPower;
					d = data.buyingPowerCny;
					break;
		        case 749:
		        	d = data.cashAmount749;
		        	break;
		        case 750:
		        	d = data.cashAmount750;
		        	break;
		        case 724:
		        	d = data.cashAmount724;
		        	break;
		        case 725:
		        	d = data.cashAmount725;
		        	break;
		        case 726:
		        	d = data.cashAmount726;
		        	break;
		        case 727:
		        	d = data.cashAmount727;
		        	break;
		        case 728:
		        	d = data.cashAmount728;
		        	break;
		        case 729:
		        	d = data.cashAmount729;
		        	break;
		        case 731:
		        	d = data.cashAmount731;
		        	break;
		        case 732:
		        	d = data.cashAmount732;
		        	break;
		        case 733:
		        	d = data.cashAmount733;
		        	break;
		        case 734:
		        	postText(data.text734, textStyle, null);
		        	return;
		        case 735:
		        	postText(data.text735, textStyle, null);
		        	return;
		        case 736:
		        	postText(data.text736, textStyle, null);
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
	 * In the HK market, fields 715 and 716 get a currency suffix. For example, "Buying Power"
	 * becomes "Buying Power (HKD)" or "Buying Power (CNY)". Other markets and fields keep the
	 * label unchanged.
	 */
	public final void showLabel(OrderField item, String s) {  
		
		if (android.support.v4.media.e_2.m(s))
			s = "";
		
		if (!android.support.v4.media.e_2.m(s) && settings.marketType == CountryCode.HK)
			switch (item.ordinal()) {
			case 715:
			    s = String.format(Locale.US, "%s (HKD)", s);
				break;
			case 716:
			    s = String.format(Locale.US, "%s (CNY)", s);
				break;
			}
	    
	    AppHelper.runOnUiThread(new z1_2( this, s, 15 ), this.activity); 
	} 
	
	/**
	 * v is the raw value behind s. It is null for text-only cells and cleared cells.
	 */
	public final void postText(String s, CellStyle style, Number v) { 
		
		if (android.support.v4.media.e_2.m(s))
			s = "";
		AppHelper.runOnUiThread(new h_2( this, s, style, v, 1 ), this.activity);
	}
	
	// --------------------------------------------------------------------------
	
	public MilaVanPanel(Activity main, ViewGroup container) {
	    this.activity = main;
	    this.container = container;
	}

	/**
	 * Unbinds from every source this row type could hold. Passing None means nothing is registered
	 * again and no refresh is posted.
	 */
	@Override
	public final void finalize() throws Throwable {
		switch (b2_2.b(viewType)) {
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
	 * The old balance is unregistered before the new one is added, so the panel never observes two
	 * balances at once. Null data or a None item leaves it unbound. dataKey and label are
	 * overwritten even then. Without bRefresh, the display waits for the next notification.
	 */
	public final void bindCash(CurrencyBalance data, String label, OrderField item, boolean bRefresh) {
		dataKey = item;
		this.label = label;
		if (this.cashData != null) { 
			this.cashData.unregister(this);
			this.cashData = null;
		}
		
		// The observer is registered for this one item, so that item's changes reach
		// onDataChanged.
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
	 * Same order as bindCash: drop the old summary, register the new one, then optionally refresh.
	 * dataKey is shared with the other bind methods, so the last bind call decides which field is
	 * shown.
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
	 * Same order as bindCash, applied to the Account source.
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
	 * Dispatches on the notifying source's type and uses the item it reports, not dataKey. The
	 * stored label is re-posted on every change.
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
