/*
 * Shows a two-column grid of labelled quote values whose rows depend on a one-based layout number,
 * fed by a main quote and an optional underlying quote. applyDataContext rebuilds the rows from
 * getPairs, splits their fields into main-quote and underlying lists, registers this view as an
 * observer on the main quote, and posts a full refresh. Change notifications come back through
 * onDataChanged, which sends underlying-quote fields to refreshField and all others to
 * updateFromQuote. Both paths end in applyField, which writes into the row found for the field.
 * rows is locked while it is replaced or split.
 */
package com.taltelin.mobilecore.tcworkspace.info.quote;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.EnumInts;

import java.util.ArrayList;

import app.res.StringRes;

import app.base.ObserverRegistry;

import app.ui.pairdata.PairDataView;
import app.ui.pairdata.UpdateCallback;
import app.ui.pairdata.ItemKey;

import app.quote3.Quote2;

import app.model2.OrderField;

public class QuoteTCPairView extends PairDataView implements UpdateCallback
{
	public static final int INDEX_NONE = 0;
		
	/**
	 * Kinds of the current rows read from the main quote, rebuilt by splitFields; onRefresh walks
	 * this list and it is the set passed to addObservers on the main quote.
	 */
	public final ArrayList<OrderField> quoteFields = new ArrayList();
	/**
	 * Kinds of the current rows read from the underlying quote (only Nominal and PctChg are routed
	 * here by splitFields).
	 */
	public final ArrayList<OrderField> udrlyFields = new ArrayList();
	/**
	 * One-based layout number that selects the row set in getPairs; setDataContext reuses it when
	 * only the quote changes.
	 */
	public int pairType = 1;
	
	/**
	 * Main quote being observed; null when no quote is bound, in which case refreshes format
	 * against an empty Quote2.
	 */
	public Quote2 quote = null;
	/**
	 * Underlying quote being observed; its presence also decides whether TheorePctChg and PctChg
	 * get a value at all.
	 */
	public Quote2 udrlyQuote = null;			

    public QuoteTCPairView(Context context, AttributeSet attrs)
    {
        // The row spacing fields set here are inherited from PairDataView; getPairs later sets the
        // left and alternate margins per layout.
        super(context, attrs);
        
        linkedView = this;
        
        rightMarginDp = 5;
    }  
    
    /**
     * Writes a formatted value into the row for field, doing nothing when no row exists for it. A
     * non-None style goes through setValue or setExtraValue with the raw number; otherwise
     * updateValue is used with StyleVal and no number. The boolean passed to updateValue is true
     * for pending rows and false for the rest.
     */
    public final void applyField(OrderField field, String value, CellStyle style, Double number)
    {
    	ItemKey row = findRow(field);
    	boolean styled = style != CellStyle.None;
    	
    	if (row != null)
    	{
    		// The row's enabled flag becomes the emphasis argument for every write path below.
    		boolean emphasized = row.enabled;
    		CellStyle plainStyle = CellStyle.StyleVal;
    		
    		// secondary items sit in the second value cell of their row
    		if (row.pending)
    		{
    			if (styled)
    				setExtraValue(field, value, style, number, emphasized);
    			else
    				updateValue(field, true, value, plainStyle, null, emphasized);
    		}
    		else if (styled)
    			setValue(field, value, style, number, emphasized);
    		else
    			updateValue(field, false, value, plainStyle, null, emphasized);
    	}
    }
            
    /**
     * Rebinds the view to a new main quote and layout. Order matters: the old quote is
     * unregistered first, the underlying is dropped, rows are rebuilt, and only then are fields
     * split and observers added, so registration uses the kinds of the new rows. Call
     * setDataContextUdrly afterwards, because it registers with udrlyFields as split here.
     */
    public final void applyDataContext(Quote2 newDataContext, int newPairType)    
    {    	    	    	   	    		    	
    	if (quote != null)
    	{
    		quote.unregister(this);
    		quote = null;    		
    	}
    	
    	// Dropping the underlying here also unregisters this view from it and blanks TheorePctChg
    	// before the new rows exist.
    	setDataContextUdrly(null);
    	
    	pairType = newPairType;

    	ArrayList<ItemKey> pairs = getPairs();
    	
    	// Same lock as splitFields, so a split never walks rows while they are being cleared and
    	// refilled.
    	synchronized(rows)
    	{               		
    		if (rows.size() > 0)
    			rows.clear();
    		
    		if (pairs != null && pairs.size() > 0)
    			rows.addAll(pairs);
    	}
    	
    	// Index and row recycling follow the row swap so the base view redraws against the new row
    	// list.
    	super.resetIndex();
    	
    	recycleAllRows();    	
    			
    	// With a null context, quote stays null and no observers are added; the posted refresh
    	// then formats from an empty Quote2.
    	if (newDataContext != null)
    	{
    		quote = newDataContext;
    		splitFields();
    		quote.addObservers(this, quoteFields);    		    		
    	}
    	
    	// Posted rather than called directly so the refresh runs on a later pass of the view's
    	// message queue after the new rows are in place.
    	post(() -> onRefresh());
    }
    
    /**
     * Builds the row list for pairType and sets the layout's margins as a side effect. Entries
     * with the same row index share one row: the labelled entry comes first and the unlabelled one
     * after it, for example AskSpread and BidSpread both on row 8. An unmatched ordinal returns an
     * empty list and leaves the margins unchanged.
     */
    private ArrayList<ItemKey> getPairs()
    {
    	ArrayList<ItemKey> items = new ArrayList();
    	    	    	    	    	    	    	    	
    	// pairType is one-based; each layout fills the rows of one product type
    	switch (EnumInts.ordinal(pairType))
    	{
    		case 1:
    			
    			// Layouts starting with PrevClose use a left margin of 0 and an alternate margin
    			// of 25; those starting with Open use the reverse.
    			leftMarginDp = 0;
    			alternateMargin = 25;
    			
    			items.add(new ItemKey(StringRes.LBL_PREV_CLOSE, OrderField.PrevClose, 0, false));
    			items.add(new ItemKey(StringRes.LBL_LOW, OrderField.Low, 1, false));    			    			
    			items.add(new ItemKey(StringRes.LBL_TOVER, OrderField.Value, 2, true));    			
    			items.add(new ItemKey(StringRes.LBL_PBOOK, OrderField.PBook, 3, false));
    			items.add(new ItemKey(StringRes.LBL_PE, OrderField.PE, 4, false));
    			items.add(new ItemKey(StringRes.LBL_EPS, OrderField.EPS, 5, false));
    			items.add(new ItemKey(StringRes.LBL_YIELD, OrderField.Yield, 6, false));
    			items.add(new ItemKey(StringRes.LBL_MARKET_CAP, OrderField.MktCap, 7, false));    			
    			items.add(new ItemKey(StringRes.LBL_SPREAD, OrderField.AskSpread, 8, 2, false));
    			items.add(new ItemKey(OrderField.BidSpread, 8, false));    			
    			items.add(new ItemKey(StringRes.LBL_LOT_SIZE, OrderField.LotSize, 9, false));    			

				items.add(new ItemKey(StringRes.LBL_IMBAL_QTY, OrderField.ImBalState, 10, 5, false));
				items.add(new ItemKey(OrderField.ImBalQty, 10, false));

				items.add(new ItemKey(StringRes.LBL_UPPER_LOWER_PRICE, OrderField.LowerPrice, 11, 2, false));
				items.add(new ItemKey(OrderField.UpperPrice, 11, false));
    			
    			break;
    			
    		case 0:
    			
    			leftMarginDp = 25;
    			alternateMargin = 0;
    			
    			items.add(new ItemKey(StringRes.LBL_OPEN, OrderField.Open, 0, false));
    			items.add(new ItemKey(StringRes.LBL_HIGH, OrderField.High, 1, false));    			    			
    			items.add(new ItemKey(StringRes.LBL_VOLUME, OrderField.Volume, 2, true));       			    			
    			items.add(new ItemKey(StringRes.LBL_YEAR_HIGH, OrderField.YearHigh, 3, false));
    			items.add(new ItemKey(StringRes.LBL_YEAR_LOW, OrderField.YearLow, 4, false));
    			items.add(new ItemKey(StringRes.LBL_MONTH_HIGH, OrderField.High1M, 5, false));
    			items.add(new ItemKey(StringRes.LBL_MONTH_LOW, OrderField.Low1M, 6, false));
    			items.add(new ItemKey(StringRes.LBL_MA10, OrderField.EMA10, 7, false));
    			items.add(new ItemKey(StringRes.LBL_MA50, OrderField.EMA50, 8, false));
    			items.add(new ItemKey(StringRes.LBL_RSI14, OrderField.Rsi14, 9, false)); 	
    			
    			items.add(new ItemKey(StringRes.LBL_IEP_IEV, OrderField.IEV, 10, 2, false));
    			items.add(new ItemKey(OrderField.IEP, 10, false));    			    			    			
    			
    			items.add(new ItemKey(StringRes.LBL_REF_PRICE, OrderField.RefPriceHK, 11, false));    			
    			items.add(new ItemKey(OrderField.VCMState, 11, false));    			
    			
    			break;
    			
    		case 2:
    			
				leftMarginDp = 25;
				alternateMargin = 0;
    			
    			items.add(new ItemKey(StringRes.LBL_OPEN, OrderField.Open, 0, false));
    			items.add(new ItemKey(StringRes.LBL_HIGH, OrderField.High, 1, false));
    			items.add(new ItemKey(StringRes.LBL_VOLUME, OrderField.Volume, 2, true));    
    			
    			items.add(new ItemKey(StringRes.LBL_UDRLY_PRICE, OrderField.Nominal, 3, false));
    			items.add(new ItemKey(StringRes.LBL_UDRLY_CHG_PCT, OrderField.PctChg, 4, false));
    			items.add(new ItemKey(StringRes.LBL_THEORE_CHG, OrderField.TheorePctChg, 5, false));
    			
    			// The label is left empty because updateFromQuote sets the note for Premium to
    			// either the premium or the discount text from the sign of the value.
    			items.add(new ItemKey("", OrderField.Premium, 6, false));
    			items.add(new ItemKey(StringRes.LBL_OMV, OrderField.Omv, 7, false));
    			
    	    	items.add(new ItemKey(StringRes.LBL_CV_RATIO, OrderField.CvRatio, 8, false));
    			items.add(new ItemKey(StringRes.LBL_MONTH_HIGH, OrderField.High1M, 9, false));
    			items.add(new ItemKey(StringRes.LBL_MONTH_LOW, OrderField.Low1M, 10, false));
    			
    			break;    			
    			
    		case 4:
    			
    			leftMarginDp = 25;
    			alternateMargin = 0;
    			
    			items.add(new ItemKey(StringRes.LBL_OPEN, OrderField.Open, 0, false));
    			items.add(new ItemKey(StringRes.LBL_HIGH, OrderField.High, 1, false));    			    			
    			items.add(new ItemKey(StringRes.LBL_VOLUME, OrderField.Volume, 2, true));       		    			
    			items.add(new ItemKey(StringRes.LBL_UDRLY_PRICE, OrderField.Nominal, 3, false));
    			items.add(new ItemKey(StringRes.LBL_UDRLY_CHG_PCT, OrderField.PctChg, 4, false));    			
    			items.add(new ItemKey(StringRes.LBL_THEORE_CHG, OrderField.TheorePctChg, 5, false));
   			    			
				items.add(new ItemKey(StringRes.LBL_PREMIUM, OrderField.Premium, 6, false));
    	    	items.add(new ItemKey(StringRes.LBL_CV_RATIO, OrderField.CvRatio, 7, false));
    			items.add(new ItemKey(StringRes.LBL_MONTH_HIGH, OrderField.High1M, 8, false));
    			items.add(new ItemKey(StringRes.LBL_MONTH_LOW, OrderField.Low1M, 9, false));    									
    			
    			break;
    				
    		case 3:
    			
    			leftMarginDp = 0;
    			alternateMargin = 25;
    			
    			items.add(new ItemKey(StringRes.LBL_PREV_CLOSE, OrderField.PrevClose, 0, false));
    			items.add(new ItemKey(StringRes.LBL_LOW, OrderField.Low, 1, false));    			
    			items.add(new ItemKey(StringRes.LBL_TOVER, OrderField.Value, 2, true));
    			    			
    			items.add(new ItemKey(StringRes.LBL_EX_PRICE, OrderField.ExPrice, 3, false));
    			    			
    			items.add(new ItemKey(StringRes.LBL_IV, OrderField.IV, 4, false));
    			items.add(new ItemKey(StringRes.LBL_EFF_GEAR, OrderField.EffGear, 5, false));
    			items.add(new ItemKey(StringRes.LBL_DELTA, OrderField.Delta, 6, false));
    			
    			items.add(new ItemKey(StringRes.LBL_LAST_TRADE_DATE, OrderField.LastTradeDate, 7, 5));
    			    			    			
    			items.add(new ItemKey(StringRes.LBL_SPREAD, OrderField.AskSpread, 8, 2, false));
    			items.add(new ItemKey(OrderField.BidSpread, 8, false));    			    			
    			    			
    			items.add(new ItemKey(StringRes.LBL_LOT_SIZE, OrderField.LotSize, 9, false));

    			items.add(new ItemKey(StringRes.LBL_UDRLYING, OrderField.UdrlySymbolRaw, 10, false));
    			
    			break;
    				
    		case 5:
    			
    			leftMarginDp = 0;
    			alternateMargin = 25;
    			
    			items.add(new ItemKey(StringRes.LBL_PREV_CLOSE, OrderField.PrevClose, 0, false));
    			items.add(new ItemKey(StringRes.LBL_LOW, OrderField.Low, 1, false));    			
    			items.add(new ItemKey(StringRes.LBL_TOVER, OrderField.Value, 2, true));
    			    	    			
    			items.add(new ItemKey(StringRes.LBL_EX_PRICE, OrderField.ExPrice, 3, false));
    			items.add(new ItemKey(StringRes.LBL_CALL_PRICE, OrderField.CallPrice, 4, false));
    			
    			items.add(new ItemKey(StringRes.LBL_EFF_GEAR, OrderField.EffGear, 5, false));
    			items.add(new ItemKey(StringRes.LBL_LAST_TRADE_DATE, OrderField.LastTradeDate, 6, 5));
    			    			    			
    			items.add(new ItemKey(StringRes.LBL_SPREAD, OrderField.AskSpread, 7, 2, false));
    			items.add(new ItemKey(OrderField.BidSpread, 7, false));    			    			
    			    			
    			items.add(new ItemKey(StringRes.LBL_LOT_SIZE, OrderField.LotSize, 8, false));
    			
    			items.add(new ItemKey(StringRes.LBL_UDRLYING, OrderField.UdrlySymbolRaw, 9, false));
    			break;
    			
    		case 6:
    			    			
    			leftMarginDp = 25;
    			alternateMargin = 0;
    			    			
    			// Layouts 6 and 7 pass 5 as the extra argument on every row.
    			items.add(new ItemKey(StringRes.LBL_OPEN, OrderField.Open, 0, 5, false));
    			items.add(new ItemKey(StringRes.LBL_HIGH, OrderField.High, 1, 5, false));
    			items.add(new ItemKey(StringRes.LBL_VOLUME, OrderField.Volume, 2, 5, true));    			
    			items.add(new ItemKey(StringRes.LBL_PCTFLUCT, OrderField.PctFluct, 3, false));                            
    			
    			break;
    			
    		case 7:
    			
    			leftMarginDp = 0;
    			alternateMargin = 25;
    			    				
    			items.add(new ItemKey(StringRes.LBL_PREV_CLOSE, OrderField.PrevClose, 0, 5, false));
    			items.add(new ItemKey(StringRes.LBL_LOW, OrderField.Low, 1, 5, false));
    			items.add(new ItemKey(StringRes.LBL_TOVER, OrderField.Value, 2, 5, true));
    			items.add(new ItemKey(StringRes.LBL_LOT_SIZE, OrderField.LotSize, 3, 5, false));    			
    			
    			break;
    	}
    	
    	return items;
    }      
    	
    /**
     * Formats one field of a quote and writes it into the view. Most cases pick a QuoteField
     * format and a raw number, formatted together after the switch; a few set value directly or
     * also set the row note. Fields with no case get an empty value, so an existing row for them
     * is cleared. Style stays None, so applyField always takes the unstyled path here.
     */
    public final void updateFromQuote(OrderField field, Quote2 newDataContext)    
    {
    	if (newDataContext == null || field.equals(OrderField.None))
    		return;    	
    						
    	String value = "";
    	QuoteField fieldType = null;
    	CellStyle style = CellStyle.None;
    	Number extra = null;    	
    	    	
    	switch (field)
    	{
    		case Open:
    			fieldType = QuoteField.Open;
    			extra = newDataContext.open;
    			break;
    			
    		case High:
    			fieldType = QuoteField.High;
    			extra = newDataContext.high;
    			break;
    			
    		case Low:
    			fieldType = QuoteField.Low;
    			extra = newDataContext.low;
    			break;
    			
    		case High1M:
    			fieldType = QuoteField.FormatMonthHigh;
    			extra = newDataContext.high1M;
    			break;

			case Low1M:
				fieldType = QuoteField.FormatMonthLow;
				extra = newDataContext.low1M;
				break;

    		case PrevClose:
    			
    			// PrevClose also refreshes Open, High and Low, so one notification for PrevClose
    			// updates all four rows.
    			updateFromQuote(OrderField.Open, newDataContext);
    			updateFromQuote(OrderField.High, newDataContext);
    			updateFromQuote(OrderField.Low, newDataContext);
    			
    			fieldType = QuoteField.PrevClose;
    			extra = newDataContext.prevClose;
    			break;
    			
    		case Volume:
    			fieldType = QuoteField.Volume;
    			extra = newDataContext.rawVolume;
    			break;
    			
    		case Value:
    			fieldType = QuoteField.Turnover;
    			extra = newDataContext.value;
    			break;    			

    		case PctFluct:
    			fieldType = QuoteField.PFluct;
    			extra = newDataContext.pctFluct;
    			break;
    											
    		case PBook:
    			fieldType = QuoteField.FormatPBook;
    			extra = newDataContext.pBook;
    			break;
    			
    		case EPS:
    			fieldType = QuoteField.FormatEPS;
    			extra = newDataContext.eps;
    			break;
    			
    		case YearHigh:
    			fieldType = QuoteField.FormatIndexYearHigh;
    			extra = newDataContext.yearHigh;
    			break;    
 
			case YearLow:
				fieldType = QuoteField.FormatYearLow;
				extra = newDataContext.yearLow;
				break;

			case Rsi14:
				fieldType = QuoteField.FormatRSI14;
				extra = newDataContext.rsi14;
				break;

			case EMA10:
				fieldType = QuoteField.FormatMA10;
				extra = newDataContext.ema10;
				break;

			case EMA50:
				fieldType = QuoteField.FormatMA50;
				extra = newDataContext.ema50;
				break;

			case PE:
    			fieldType = QuoteField.FormatPE;
    			extra = newDataContext.pe;
    			break;
    			
    		case Yield:
    			fieldType = QuoteField.FormatYield;
    			extra = newDataContext.yield;
    			break;
    			
    		case MktCap:
    			fieldType = QuoteField.FormatMktCap; 
    			extra = newDataContext.mktCap;
    			break; 
    			
    		case IssuedSh:
    			fieldType = QuoteField.IssuedSh; 
    			extra = newDataContext.issuedSh; 
    			break;
    			
    			    			
			case LowerPrice:
				fieldType = QuoteField.LowerPrice;
				extra = newDataContext.lowerPrice;  			  			
				break;
				
			case UpperPrice:
				fieldType = QuoteField.UpperPrice;
				extra = newDataContext.upperPrice;  			  			
				break;
				
    		case LotSize:
    			fieldType = QuoteField.FormatLotsize;
    			extra = newDataContext.lotSize;
    			break;
    			
    		case Delta:
    			fieldType = QuoteField.FormatDelta;
    			extra = newDataContext.delta;
    			break;
    			
    		case ExPrice:
    			fieldType = QuoteField.ExPrice;
    			extra = newDataContext.exPrice;
    			break;
    			
    		case CallPrice:
    			fieldType = QuoteField.CallPrice;
    			extra = newDataContext.callPrice;
    			break; 
    			
    		case IV:
    			fieldType = QuoteField.FormatIV;
    			extra = newDataContext.iv;
    			break; 
    			
    		case EffGear:
    			fieldType = QuoteField.FormatEffGear;
    			extra = newDataContext.effGear;
    			break;
    			
    		case Omv:
    			fieldType = QuoteField.OMV;      			
    			extra = newDataContext.omv;
    			break; 
    			
    		case PctOmv:
    			fieldType = QuoteField.PctOmv;
    			extra = newDataContext.pctOmv;
    			break;
    			
    		case TheorePctChg:
    			
    			// Without an underlying quote, fieldType stays null and the row is written with an
    			// empty string, hiding the theoretical change.
    			if (udrlyQuote != null)
    			{
	    			fieldType = QuoteField.FormatTheorePChg;
	    			extra = newDataContext.theorePctChg;
    			}
    			break;
    			
    		case AskSpread:
    			fieldType = QuoteField.FormatSpread; 
    			extra = newDataContext.askSpread; 
    			break;
    			
    		case BidSpread:
    			fieldType = QuoteField.FormatSpread; 
    			extra = newDataContext.bidSpread; 
    			break; 
    			
    		case LastTradeDate:
    			value = ValueFormatter.formatDate(QuoteField.LastTradeDate, newDataContext.lastTradeDate);
    			break;          
    			
    		case Premium:
    			
    			// The note shows the sign and the cell shows the magnitude: a premium of -3.5
    			// gives the discount note and a value formatted from 3.5.
    			setNote(field, AppHelper.getStringRes(newDataContext.premium < 0 ? StringRes.LBL_DISCOUNT : StringRes.LBL_PREMIUM));
    			double premium = newDataContext.premium;
    			
    			if (premium < 0)
    				premium = premium * -1.0;
    			
    			fieldType = QuoteField.FormatPremium;
    			extra = premium;
    			break;      			
    			
    		case CvRatio:
    			fieldType = QuoteField.FormatCVRatio;
    			extra = newDataContext.cvRatio;
    			break; 
    			
    		case IEV:
    			fieldType = QuoteField.IEV;
    			extra = newDataContext.iev;
    			break;
    			
    		case IEP:
    			fieldType = QuoteField.IEP;
    			extra = newDataContext.iep;
    			break;
    			
			case IndexVolume:
				
				// Forwards to Value and IndexValue; the final applyField for IndexVolume itself
				// carries an empty value.
				updateFromQuote(OrderField.Value, newDataContext);
				updateFromQuote(OrderField.IndexValue, newDataContext);								
				
				break;
				
			case RefPrice:
			case RefPriceHK:
				
				// vcmState chooses the note: 1, 2 and 3 pick the estimated, VCM and CAS texts, and
				// any other value picks the plain reference price text.
				int refSource = newDataContext.vcmState;
				
				String note = AppHelper.getStringRes
				(
					refSource == 1 ? StringRes.LBL_REF_PRICE_EST :
					refSource == 2 ? StringRes.LBL_REF_PRICE_VCM :
					refSource == 3 ? StringRes.LBL_REF_PRICE_CAS : StringRes.LBL_REF_PRICE
				);
				
				setNote(field, note);
				
				fieldType = QuoteField.RefPrice;
    			extra = newDataContext.refPrice;
    			break;
				
			case PriceThreshUpper:
			case PriceThreshLower:															
											
				value = ValueFormatter.formatPriceThreshold(newDataContext.imBalState, newDataContext.imBalQty);
								
				break;  
				
			case VCMState:
				value = AppHelper.formatCode(newDataContext.udrlySymbol, 2);
				
				// A formatted code that isn't numeric is dropped, leaving the cell blank.
				if (!AppHelper.isNumericCode(value))											
					value = "";
				
				break;
				
    		default:
    			break;	
    	}
    		    		
    	// Cases that set value directly leave fieldType null, so their text is not overwritten
    	// here.
    	if (fieldType != null)    	
    		value = ValueFormatter.format(fieldType, extra);    			    			  
    	
    	applyField(field, value, style, null);
    }
    
    /**
     * Formats the underlying-quote fields. Nominal is written unstyled; PctChg is written with
     * StyleUpDown and its raw number, so applyField takes the styled path. Any other field, or a
     * field with no row, ends in applyField with an empty value, which does nothing when no row
     * matches.
     */
    public final void refreshField(OrderField field, Quote2 newDataContext)
    {
    	if (newDataContext == null || field.equals(OrderField.None))
    		return;    	
    	    		    	    	
    	ItemKey row = findRow(field);
    	
    	String value = "";
    	CellStyle style = CellStyle.None;
    	Double extra = null;	
    	   		    		   		    		
		if (row != null)
		{
			switch (field)
			{
				case Nominal:
					value = ValueFormatter.format(QuoteField.Nominal, newDataContext.nominal);
					break;
					
				case PctChg:
					// With no underlying quote the text stays empty, but the number and style are
					// still passed on.
					if (udrlyQuote != null)
						value = ValueFormatter.format(QuoteField.PctChg, newDataContext.pctChg);
					
					extra = newDataContext.pctChg;
					style = CellStyle.StyleUpDown;
					break;
			}
		}						
    													
    	applyField(field, value, style, extra);	
    }
    
    /**
     * Puts each row kind into one of the two lists. None rows are skipped and duplicates are kept,
     * so two rows with the same kind add it twice.
     */
    public final void splitFields()
    {
    	synchronized(rows)
    	{
    		if (quoteFields.size() > 0)
    			quoteFields.clear();
    		
    		if (udrlyFields.size() > 0)
    			udrlyFields.clear();
    		
    		for (ItemKey item : (ArrayList<ItemKey>) rows)
        	{    			    				
        		OrderField field = item.kind;

    			switch (field)
    			{
    				case None:
    					break;
    				
    				// fields taken from the underlying's quote
    				case Nominal:
    				case PctChg:
    					udrlyFields.add(field);
    					break;
    					
    				default:
    					quoteFields.add(field);    					
    			}
        	}
    	}
    }
    
    @Override
    public final void onRefresh()
    {    	
    	// Highlighting is turned off while every field is rewritten and turned back on through
    	// runOnUiThread after the loop.
    	highlightEnabled = false;    	
    	
    	// An empty Quote2 stands in for a missing quote because updateFromQuote returns at once on
    	// null, which would leave old values in the cells.
    	Quote2 quoteContext = quote != null ? quote : new Quote2(null);
    		    		 
    	for (OrderField field : quoteFields)
    		updateFromQuote(field, quoteContext);
    	     
    	AppHelper.runOnUiThread(() -> highlightEnabled = true);    	

    	// The underlying fields are refreshed last, along with TheorePctChg, which depends on both
    	// quotes.
    	refreshUdrlyFields();
    }
    
    public final void refreshUdrlyFields()
	{			
		highlightEnabled = false;
		
		Quote2 quoteContext = udrlyQuote != null ? udrlyQuote : new Quote2(null);
			
		for (OrderField field : udrlyFields)    		
			refreshField(field, quoteContext);
			
		// Passes quote rather than the placeholder, so with no main quote this call returns at
		// once and TheorePctChg keeps its current text.
		updateFromQuote(OrderField.TheorePctChg, quote);
		
		AppHelper.runOnUiThread(() -> highlightEnabled = true);		
	}
    
    public final void onDataReset()
    {
    }
        
    @Override
    public final void onItemChanged(OrderField field)
    {
    	// do nothing
    }
    
    @Override
    public final void onDataChanged(ObserverRegistry caller, OrderField field)
    {
    	// The source is told apart by identity: the underlying quote goes to refreshField, and any
    	// other Quote2, including the main one, goes to updateFromQuote.
    	if (caller instanceof Quote2)
    	{
    		// This local shadows the quote field for the rest of the block.
    		Quote2 quote = (Quote2)caller;
    		
    		if (quote == udrlyQuote)
    			refreshField(field, quote);
    		else
    			updateFromQuote(field, quote);
    	}    			
    }
    	    	    	    	    	   
	/**
	 * Keeps the current layout and rebinds only the main quote, which still rebuilds all rows and
	 * drops the underlying.
	 */
	public void setDataContext(Quote2 newDataContext)
    {
		applyDataContext(newDataContext, pairType);
    }
    
    /**
     * Swaps the underlying quote: the old one is unregistered, the new one is registered for the
     * current udrlyFields, and then TheorePctChg and the underlying rows are redrawn. Passing null
     * clears the underlying and blanks the fields that need it.
     */
    public void setDataContextUdrly(Quote2 newDataContext)
    {
    	if (udrlyQuote != null)
    	{
    		udrlyQuote.unregister(this);
    		udrlyQuote = null;
    	}
    	
    	if (newDataContext != null)
    	{
    		udrlyQuote = newDataContext;
    		newDataContext.addObservers(this, udrlyFields);
    	}
    	
    	// The placeholder lets TheorePctChg be written even with no main quote, so it is blanked
    	// once the underlying is gone.
    	Quote2 quoteContext = quote != null ? quote : new Quote2(null);    		    		
    			
		updateFromQuote(OrderField.TheorePctChg, quoteContext);					
    	
    	refreshUdrlyFields();
    }      
}
