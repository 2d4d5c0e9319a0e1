/*
 * Shows a quote as a panel of labelled value rows whose layout depends on displayMode, filled from
 * a main quote and an optional underlying quote. applyDataContext picks the layout through
 * getPairs, splits the row fields with partitionFieldKeys into an underlying list (Nominal,
 * PctChg) and a main list, registers this view with the main quote for the main list, and binds
 * every row once. Later changes arrive through onDataChanged, which sends each field to
 * bindUdrlyField or bindMainField depending on which quote raised it. setDataContextUdrly attaches
 * the underlying quote separately and rebinds the underlying rows plus TheorePctChg, whose text
 * depends on that quote being present.
 */
package com.taltelin.mobilecore.workspace.info.quotehk;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.EnumInts;

import app.lang.Language;

import java.util.ArrayList;

import app.res.StringRes;

import app.base.ObserverRegistry;

import app.ui.pairdata.PairDataView;
import app.ui.pairdata.UpdateCallback;
import app.ui.pairdata.ItemKey;

import app.quote3.Quote2;

import app.model2.OrderField;

public class QuoteHKStockDataView extends PairDataView implements UpdateCallback
{
	/**
	 * Fields of the current rows that are read from dataContext; rebuilt by partitionFieldKeys and
	 * handed to addObservers, so it must be filled before a main quote is registered.
	 */
	public final ArrayList<OrderField> mainFieldKeys = new ArrayList<>();
	/**
	 * Row fields equal to Nominal or PctChg, which are bound from udrlyDataContext rather than the
	 * main quote; this list is what setDataContextUdrly registers and refreshUdrlyFields walks.
	 */
	public final ArrayList<OrderField> udrlyFieldKeys = new ArrayList<>();

	public Quote2 dataContext = null;
	public Quote2 udrlyDataContext = null;
	
	/**
	 * Passed through EnumInts.ordinal in getPairs to choose a layout, but also compared raw with
	 * 10, 11 and 12 there and with 11 in the premium case of bindMainField.
	 */
	public int displayMode = 1;
	
	public QuoteHKStockDataView(Context context, AttributeSet attributes)
	{
		super(context, attributes);
		
		linkedView = this;
		rightMarginDp = 5;
	}
	
	/**
	 * Builds a fresh row list for displayMode. The third ItemKey argument is a group index; a key
	 * built without a label reuses the index of the labelled key just before it, so the two fields
	 * share one label, for example AskSpread and BidSpread under LBL_SPREAD.
	 */
	private ArrayList getPairs()
	{
		ArrayList pairs = new ArrayList();
		
		// Cases match on EnumInts.ordinal(displayMode), while the flags in the combined case test
		// displayMode itself, so both must be kept in step when modes change. A value with no case
		// yields an empty list, and the panel is then left with no rows.
		switch (EnumInts.ordinal(displayMode))
		{
			case 1:
				pairs.add(new ItemKey(StringRes.LBL_OPEN, OrderField.Open, 0, false));
				pairs.add(new ItemKey(StringRes.LBL_HIGH, OrderField.High, 1, false));
				pairs.add(new ItemKey(StringRes.LBL_VOLUME, OrderField.Volume, 2, true));
				break;
				
			case 2:
				pairs.add(new ItemKey(StringRes.LBL_PREV_CLOSE, OrderField.PrevClose, 0, false));
				pairs.add(new ItemKey(StringRes.LBL_LOW, OrderField.Low, 1, false));
				pairs.add(new ItemKey(StringRes.LBL_TOVER, OrderField.Value, 2, true));
				break;
				
			case 4:
				pairs.add(new ItemKey(StringRes.LBL_PBOOK, OrderField.PBook, 0, false));
				pairs.add(new ItemKey(StringRes.LBL_PE, OrderField.PE, 1, false));
				pairs.add(new ItemKey(StringRes.LBL_EPS, OrderField.EPS, 2, false));
				pairs.add(new ItemKey(StringRes.LBL_YIELD, OrderField.Yield, 3, 5));
				pairs.add(new ItemKey(StringRes.LBL_MARKET_CAP, OrderField.MktCap, 4, false));
				pairs.add(new ItemKey(StringRes.LBL_SPREAD, OrderField.AskSpread, 5, 2, false));
				pairs.add(new ItemKey(OrderField.BidSpread, 5, false));
				pairs.add(new ItemKey(StringRes.LBL_LOT_SIZE, OrderField.LotSize, 6, false));
				pairs.add(new ItemKey(StringRes.LBL_IMBAL_QTY, OrderField.ImBalQty, 7, 5));
				pairs.add(new ItemKey(OrderField.ImBalState, 7, false));
				pairs.add(new ItemKey(StringRes.LBL_UPPER_LOWER_PRICE, OrderField.LowerPrice, 8, 2));
				pairs.add(new ItemKey(OrderField.UpperPrice, 8, false));
				break;
				
			case 3:
				pairs.add(new ItemKey(StringRes.LBL_YEAR_HIGH, OrderField.YearHigh, 0, false));
				pairs.add(new ItemKey(StringRes.LBL_YEAR_LOW, OrderField.YearLow, 1, false));
				pairs.add(new ItemKey(StringRes.LBL_MONTH_HIGH, OrderField.High1M, 2, false));
				pairs.add(new ItemKey(StringRes.LBL_MONTH_LOW, OrderField.Low1M, 3, false));
				pairs.add(new ItemKey(StringRes.LBL_MA10, OrderField.EMA10, 4, false));
				pairs.add(new ItemKey(StringRes.LBL_MA50, OrderField.EMA50, 5, false));
				pairs.add(new ItemKey(StringRes.LBL_RSI14, OrderField.Rsi14, 6, false));
				pairs.add(new ItemKey(StringRes.LBL_IEP_IEV, OrderField.IEV, 7, 2, false));
				pairs.add(new ItemKey(OrderField.IEP, 7, false));
				pairs.add(new ItemKey(StringRes.LBL_REF_PRICE, OrderField.RefPriceHK, 8, false));
				pairs.add(new ItemKey(OrderField.VCMState, 8, false));
				break;
				
			case 5:
				pairs.add(new ItemKey(StringRes.LBL_UDRLY_PRICE, OrderField.Nominal, 0, false));
				pairs.add(new ItemKey(StringRes.LBL_UDRLY_CHG_PCT, OrderField.PctChg, 1, false));
				pairs.add(new ItemKey(StringRes.LBL_THEORE_CHG, OrderField.TheorePctChg, 2, 5));
				// Premium gets an empty label in this layout; the bindMainField case that reads
				// source.premium sets a premium or discount note on this key by the sign of the
				// value.
				pairs.add(new ItemKey("", OrderField.Premium, 3, false));
				pairs.add(new ItemKey(StringRes.LBL_OMV, OrderField.Omv, 4, false));
				pairs.add(new ItemKey(StringRes.LBL_CV_RATIO, OrderField.CvRatio, 5, false));
				pairs.add(new ItemKey(StringRes.LBL_MONTH_HIGH, OrderField.High1M, 6, false));
				pairs.add(new ItemKey(StringRes.LBL_MONTH_LOW, OrderField.Low1M, 7, false));
				break;
				
			case 6:
				pairs.add(new ItemKey(StringRes.LBL_EX_PRICE, OrderField.ExPrice, 0, false));
				pairs.add(new ItemKey(StringRes.LBL_IV, OrderField.IV, 1, false));
				pairs.add(new ItemKey(StringRes.LBL_EFF_GEAR, OrderField.EffGear, 2, false));
				pairs.add(new ItemKey(StringRes.LBL_DELTA, OrderField.Delta, 3, 5, false));
				pairs.add(new ItemKey(StringRes.LBL_LAST_TRADE_DATE, OrderField.LastTradeDate, 4, 5));
				pairs.add(new ItemKey(StringRes.LBL_SPREAD, OrderField.AskSpread, 5, 2, false));
				pairs.add(new ItemKey(OrderField.BidSpread, 5, false));
				pairs.add(new ItemKey(StringRes.LBL_LOT_SIZE, OrderField.LotSize, 6, false));
				pairs.add(new ItemKey(StringRes.LBL_UDRLYING, OrderField.UdrlySymbolRaw, 7, false));
				break;

			case 7:
				pairs.add(new ItemKey(StringRes.LBL_UDRLY_PRICE, OrderField.Nominal, 0, false));
				pairs.add(new ItemKey(StringRes.LBL_UDRLY_CHG_PCT, OrderField.PctChg, 1, false));
				pairs.add(new ItemKey(StringRes.LBL_THEORE_CHG, OrderField.TheorePctChg, 2, 5));
				pairs.add(new ItemKey(StringRes.LBL_PREMIUM, OrderField.Premium, 3, false));
				pairs.add(new ItemKey(StringRes.LBL_CV_RATIO, OrderField.CvRatio, 4, false));
				pairs.add(new ItemKey(StringRes.LBL_MONTH_HIGH, OrderField.High1M, 5, false));
				pairs.add(new ItemKey(StringRes.LBL_MONTH_LOW, OrderField.Low1M, 6, false));
				break;

			case 8:
				pairs.add(new ItemKey(StringRes.LBL_EX_PRICE, OrderField.ExPrice, 0, false));
				pairs.add(new ItemKey(StringRes.LBL_CALL_PRICE, OrderField.CallPrice, 1, false));
				pairs.add(new ItemKey(StringRes.LBL_EFF_GEAR, OrderField.EffGear, 2, false));
				pairs.add(new ItemKey(StringRes.LBL_LAST_TRADE_DATE, OrderField.LastTradeDate, 3, 5));
				pairs.add(new ItemKey(StringRes.LBL_SPREAD, OrderField.AskSpread, 4, 2, false));
				pairs.add(new ItemKey(OrderField.BidSpread, 4, false));
				pairs.add(new ItemKey(StringRes.LBL_LOT_SIZE, OrderField.LotSize, 5, false));
				pairs.add(new ItemKey(StringRes.LBL_UDRLYING, OrderField.UdrlySymbolRaw, 6, false));
				break;
				
			case 9:
			case 10:
			case 11:
				// At most one flag is true for a given displayMode. Trace for displayMode 10:
				// groups 0 to 2 hold the fixed price rows, 3 to 7 the valuation and moving-average
				// rows, 8 spread, 9 lot size, then 10 to 13 the auction, imbalance,
				// reference-price and price-limit rows.
				boolean hasAskBid = (displayMode == 10);
				boolean hasImBal = (displayMode == 11);
				boolean hasOpPrice = (displayMode == 12);
				
				pairs.add(new ItemKey(StringRes.LBL_OPEN_PREV, OrderField.PrevClose, 0, 2));
				pairs.add(new ItemKey(OrderField.Open, 0, false));
				pairs.add(new ItemKey(StringRes.LBL_HIGH_LOW, OrderField.Low, 1, 2, false));
				pairs.add(new ItemKey(OrderField.High, 1, false));
				pairs.add(new ItemKey(StringRes.LBL_VOL_TOVER, OrderField.Value, 2, 2, true));
				pairs.add(new ItemKey(OrderField.Volume, 2, true));
				
				// Each new label must bump groupIndex, otherwise its fields merge into the
				// previous group.
				int groupIndex = 3;
				// Holds the last row a branch builds; it is added after the branch so the shared
				// rows below continue from the right groupIndex.
				ItemKey item = null;
				if (hasAskBid)
				{
					// mode 10 shows valuation and technical rows instead of the underlying rows
					pairs.add(new ItemKey(StringRes.LBL_PE_EPS, OrderField.EPS, groupIndex, 2, false));
					pairs.add(new ItemKey(OrderField.PE, groupIndex, false));
					groupIndex++;
					pairs.add(new ItemKey(StringRes.LBL_PBOOK_YIELD, OrderField.Yield, groupIndex, 2, false));
					pairs.add(new ItemKey(OrderField.PBook, groupIndex, false));
					groupIndex++;
					pairs.add(new ItemKey(StringRes.LBL_MKTCAP_RSI14, OrderField.Rsi14, groupIndex, 2));
					pairs.add(new ItemKey(OrderField.MktCap, groupIndex, false));
					groupIndex++;
					pairs.add(new ItemKey(StringRes.LBL_MONTH_HIGH_LOW, OrderField.Low1M, groupIndex, 2));
					pairs.add(new ItemKey(OrderField.High1M, groupIndex, false));
					groupIndex++;
					pairs.add(new ItemKey(StringRes.LBL_MA10_50, OrderField.EMA50, groupIndex, 2, false));
					item = new ItemKey(OrderField.EMA10, groupIndex, false);
				}
				else
				{
					// Trace with hasAskBid false: 3 underlying, 4 theoretical change, 5 and 6
					// price rows, 7 the row held in item, 8 OMV, 9 CV ratio, 10 last trade date,
					// 11 spread, 12 lot size, and 13 the underlying symbol when hasImBal or
					// hasOpPrice is set.
					pairs.add(new ItemKey(StringRes.LBL_UDRLY_ALL, OrderField.PctChg, groupIndex, 2));
					pairs.add(new ItemKey(OrderField.Nominal, groupIndex, false));
					groupIndex++;
					pairs.add(new ItemKey(StringRes.LBL_THEORE_CHG, OrderField.TheorePctChg, groupIndex, 5));
					groupIndex++;
					if (hasOpPrice)
					{
						pairs.add(new ItemKey(StringRes.LBL_CALL_EX, OrderField.ExPrice, groupIndex, 2));
						pairs.add(new ItemKey(OrderField.CallPrice, groupIndex, false));
						groupIndex++;
						pairs.add(new ItemKey(StringRes.LBL_EFF_GEAR, OrderField.EffGear, groupIndex, false));
						groupIndex++;
						item = new ItemKey(StringRes.LBL_PREMIUM, OrderField.Premium, groupIndex, false);
					}
					else
					{
						pairs.add(new ItemKey(StringRes.LBL_EX_PRICE, OrderField.ExPrice, groupIndex, false));
						groupIndex++;
						pairs.add(new ItemKey(StringRes.LBL_IV_PREM, OrderField.Premium, groupIndex, 2, false));
						pairs.add(new ItemKey(OrderField.IV, groupIndex, false));
						groupIndex++;
						item = new ItemKey(StringRes.LBL_EFF_GEAR, OrderField.EffGear, groupIndex, false);
					}
					// item is added here and then reassigned below to the last-trade-date row,
					// which the shared add after the branch picks up.
					pairs.add(item);
					groupIndex++;
					pairs.add(new ItemKey(StringRes.LBL_OMV, OrderField.PctOmv, groupIndex, 3, false));
					pairs.add(new ItemKey(OrderField.Omv, groupIndex, false));
					groupIndex++;
					pairs.add(new ItemKey(StringRes.LBL_CV_RATIO, OrderField.CvRatio, groupIndex, false));
					groupIndex++;
					item = new ItemKey(StringRes.LBL_LAST_TRADE_DATE, OrderField.LastTradeDate, groupIndex, 5, false);
				}
				
				// Both branches assign item before this point, so a non-null key is always added
				// here.
				pairs.add(item);
				groupIndex++;
				
				pairs.add(new ItemKey(StringRes.LBL_SPREAD, OrderField.AskSpread, groupIndex, 2, false));
				pairs.add(new ItemKey(OrderField.BidSpread, groupIndex, false));
				groupIndex++;
				pairs.add(new ItemKey(StringRes.LBL_LOT_SIZE, OrderField.LotSize, groupIndex, false));
				// The underlying symbol row appears only for displayMode 11 or 12, taking the
				// group after lot size.
				if (hasImBal || hasOpPrice)
				{
					groupIndex++;
					pairs.add(new ItemKey(StringRes.LBL_UDRLYING, OrderField.UdrlySymbolRaw, groupIndex, false));
				}
				
				if (hasAskBid)
				{
					groupIndex++;
					pairs.add(new ItemKey(StringRes.LBL_IEP_IEV, OrderField.IEV, groupIndex, 2, false));
					pairs.add(new ItemKey(OrderField.IEP, groupIndex, false));
					groupIndex++;
					
					pairs.add(new ItemKey(StringRes.LBL_IMBAL_QTY, OrderField.ImBalQty, groupIndex, 5, false));
					pairs.add(new ItemKey(OrderField.ImBalState, groupIndex, false));
					groupIndex++;
					
					pairs.add(new ItemKey(StringRes.LBL_REF_PRICE, OrderField.RefPriceHK, groupIndex, false));
					pairs.add(new ItemKey(OrderField.VCMState, groupIndex, false));
					groupIndex++;
					
					pairs.add(new ItemKey(StringRes.LBL_UPPER_LOWER_PRICE, OrderField.LowerPrice, groupIndex, 2, false));
					pairs.add(new ItemKey(OrderField.UpperPrice, groupIndex, false));
				}

				break;
		}

		return pairs;
	}

	/**
	 * Replaces both the row layout and the main quote. Any underlying quote is detached first, so
	 * callers must call setDataContextUdrly again after this if they need one.
	 */
	public final void applyDataContext(Quote2 dataContext, int displayMode)
	{
		// Detaching here also runs refreshUdrlyFields, which blanks the old underlying rows while
		// the old layout is still in place.
		setDataContextUdrly(null);
		
		// Unregistering stops change callbacks from the previous quote reaching rows that are
		// about to be replaced.
		if (this.dataContext != null)
		{
			this.dataContext.unregister(this);
			this.dataContext = null;
		}
		
		if (this.displayMode != displayMode)
		{
			this.displayMode = displayMode;
		}
		
		ArrayList pairs = getPairs();
		
		// rows is used as the lock, shared with partitionFieldKeys, so readers never see a
		// half-filled list.
		synchronized (rows)
		{
			rows.clear();
			if (pairs != null && pairs.size() > 0)
			{
				rows.addAll(pairs);
			}
		}

		super.resetIndex();
		// Must run after rows is replaced and before addObservers below, because registration uses
		// the mainFieldKeys it builds.
		partitionFieldKeys();
		recycleAllRows();
		
		// With a null quote no observer is registered; onRowsChanged then binds every row from a
		// blank Quote2, clearing the values.
		if (dataContext != null)
		{
			this.dataContext = dataContext;
			this.dataContext.addObservers(this, mainFieldKeys);
		}
		onRowsChanged();
	}
	
	/**
	 * Sorts each row field into one of the two lists; rows whose kind is None are skipped. For the
	 * displayMode ordinal 5 layout, Nominal and PctChg are appended to udrlyFieldKeys and the
	 * other six fields to mainFieldKeys.
	 */
	public final void partitionFieldKeys()
	{
		synchronized (rows)
		{
			mainFieldKeys.clear();
			
			for (ItemKey item : (ArrayList<ItemKey>) rows)
			{
				ArrayList<OrderField> fieldList;
				
				if (item.kind == OrderField.Nominal || item.kind == OrderField.PctChg)
				{
					fieldList = udrlyFieldKeys;
				}
				else if (item.kind != OrderField.None)
				{
					fieldList = mainFieldKeys;
				}
				else
				{
					continue;
				}
				
				fieldList.add(item.kind);
			}
		}
	}
	
	/**
	 * Turns one field of source into cell text and writes it to the row for key. Cases that set
	 * enum1 and val1 leave set true and are formatted at the end by ValueFormatter.format; cases
	 * that build s themselves clear set. The default case clears set with s still empty, so an
	 * unhandled key that has a row is written as empty text.
	 */
	public final void bindMainField(OrderField key, Quote2 source)
	{
		// A null source is possible, since refreshUdrlyFields passes dataContext, which may not be
		// set.
		if (source == null || key == OrderField.None)
		{
			return;
		}
		
		Number val1 = null;
		boolean set = true;
		QuoteField enum1 = null;
		String s = "";
		
		// case labels are OrderField ordinals
		switch (key.ordinal())
		{
			case 194:
				set = false;
				s = ValueFormatter.formatDate(QuoteField.LastTradeDate, source.lastTradeDate);
				break;
				
			// Composite case: one notification refreshes the related fields through recursive
			// calls and writes nothing itself.
			case 214:
				bindMainField(OrderField.Value, source);
				bindMainField(OrderField.IndexValue, source);
				set = false;
				break;
				
			case 219:
				enum1 = QuoteField.FormatLotsize;
				val1 = source.lotSize;
				break;
				
			// Binds the three related price fields first, then formats prevClose for its own row.
			case 221:
				bindMainField(OrderField.Open, source);
				bindMainField(OrderField.High, source);
				bindMainField(OrderField.Low, source);
				enum1 = QuoteField.PrevClose;
				val1 = source.prevClose;
				break;
				
			case 233:
				enum1 = QuoteField.Open;
				val1 = source.open;
				break;
				
			case 234:
				enum1 = QuoteField.High;
				val1 = source.high;
				break;
				
			case 236:
				enum1 = QuoteField.FormatMonthHigh;
				val1 = source.high1M;
				break;
				
			case 238:
				enum1 = QuoteField.Low;
				val1 = source.low;
				break;
				
			case 240:
				enum1 = QuoteField.FormatMonthLow;
				val1 = source.low1M;
				break;
				
			case 242:
				enum1 = QuoteField.Volume;
				val1 = source.rawVolume;
				break;
				
			case 248:
				enum1 = QuoteField.Turnover;
				val1 = source.value;
				break;
				
			case 257:
				enum1 = QuoteField.FormatSpread;
				val1 = source.askSpread;
				break;
				
			case 258:
				enum1 = QuoteField.FormatSpread;
				val1 = source.bidSpread;
				break;
				
			case 277:
				enum1 = QuoteField.FormatMktCap;
				val1 = source.mktCap;
				break;
				
			case 278:
				enum1 = QuoteField.IssuedSh;
				val1 = source.issuedSh;
				break;
				
			case 286:
				enum1 = QuoteField.FormatIndexYearHigh;
				val1 = source.yearHigh;
				break;
				
			case 287:
				enum1 = QuoteField.FormatYearLow;
				val1 = source.yearLow;
				break;
				
			case 290:
				enum1 = QuoteField.FormatRSI14;
				val1 = source.rsi14;
				break;
				
			case 292:
				enum1 = QuoteField.FormatPE;
				val1 = source.pe;
				break;
				
			case 293:
				enum1 = QuoteField.FormatYield;
				val1 = source.yield;
				break;
				
			case 294:
				enum1 = QuoteField.FormatEPS;
				val1 = source.eps;
				break;
				
			case 296:
				enum1 = QuoteField.FormatMA10;
				val1 = source.ema10;
				break;
				
			case 297:
				enum1 = QuoteField.FormatMA50;
				val1 = source.ema50;
				break;
				
			case 305:
				enum1 = QuoteField.FormatPBook;
				val1 = source.pBook;
				break;
				
			case 310:
				enum1 = QuoteField.FormatDelta;
				val1 = source.delta;
				break;
				
			case 311:
				enum1 = QuoteField.ExPrice;
				val1 = source.exPrice;
				break;
				
			case 312:
				enum1 = QuoteField.CallPrice;
				val1 = source.callPrice;
				break;
				
			case 313:
				enum1 = QuoteField.FormatCVRatio;
				val1 = source.cvRatio;
				break;
				
			case 314:
				enum1 = QuoteField.FormatIV;
				val1 = source.iv;
				break;
				
			case 315:
				if (udrlyDataContext != null)
				{
					// only show theore change when udrly is available
					enum1 = QuoteField.FormatTheorePChg;
					val1 = source.theorePctChg;
				}
				else
				{
					// Leaving s empty blanks the row; refreshUdrlyFields rebinds TheorePctChg
					// whenever the underlying quote changes, so it reappears once one is attached.
					set = false;
				}
				break;
				
			case 316:
				// The note carries the sign and the value shows the magnitude. Example outside
				// mode 11: premium -2.5 sets LBL_DISCOUNT and shows 2.5, while +2.5 sets
				// LBL_PREMIUM and shows 2.5. Mode 11 uses the LBL_IV_DISC and LBL_IV_PREM pair,
				// matching that mode's LBL_IV_PREM row.
				setNote(key, AppHelper.getStringRes(
						(displayMode == 11) 
						? (source.premium < 0.0 ? StringRes.LBL_IV_DISC : StringRes.LBL_IV_PREM) 
						: (source.premium < 0.0 ? StringRes.LBL_DISCOUNT : StringRes.LBL_PREMIUM)));
				double premium = source.premium;
				val1 = premium < 0.0 ? premium * -1.0 : premium;
				enum1 = QuoteField.FormatPremium;
				break;
				
			case 321:
				enum1 = QuoteField.OMV;
				val1 = source.omv;
				break;
				
			case 322:
				enum1 = QuoteField.PctOmv;
				val1 = source.pctOmv;
				break;
				
			case 323:
				enum1 = QuoteField.FormatEffGear;
				val1 = source.effGear;
				break;
				
			case 334:
				set = false;
				// Symbols that do not form a numeric code after formatting are shown as empty
				// text.
				s = AppHelper.formatCode(source.udrlySymbol, 2);
				if (AppHelper.isNumericCode(s) == false)
				{
					s = "";
				}
				break;
				
			case 395:
			case 422:
				// vcmState chooses only the note: 1, 2 and 3 map to the estimated, VCM and CAS
				// labels, and any other value falls back to LBL_REF_PRICE; the shown value is
				// always refPrice.
				int vcmState = source.vcmState;
				int stateRes;
				
				switch (vcmState)
				{
				case 1:
					stateRes = StringRes.LBL_REF_PRICE_EST;
					break;
				case 2:
					stateRes = StringRes.LBL_REF_PRICE_VCM;
					break;
				case 3:
					stateRes = StringRes.LBL_REF_PRICE_CAS;
					break;
				default:
					stateRes = StringRes.LBL_REF_PRICE;
					break;
				}
				
				setNote(key, AppHelper.getStringRes(stateRes));
				enum1 = QuoteField.RefPrice;
				val1 = source.refPrice;
				break;
				
			case 397:
			case 398:
				set = false;
				// Both keys produce the same combined text from state and quantity, so either
				// notification refreshes the shared row.
				s = ValueFormatter.formatPriceThreshold(source.imBalState, source.imBalQty);
				break;
				
			case 399:
				enum1 = QuoteField.IEV;
				val1 = source.iev;
				break;
				
			case 400:
				enum1 = QuoteField.IEP;
				val1 = source.iep;
				break;
				
			case 423:
				enum1 = QuoteField.UpperPrice;
				val1 = source.upperPrice;
				break;
				
			case 424:
				enum1 = QuoteField.LowerPrice;
				val1 = source.lowerPrice;
				break;
			
			default:
				set = false;
				break;
		}
		if (set)
		{
			s = ValueFormatter.format(enum1, val1);
		}
		
		// A key with no row in the current layout is formatted and then dropped. The row's pending
		// flag chooses the first updateValue argument, and enabled is passed as the last.
		ItemKey item = findRow(key);
		if (item != null)
		{
			boolean digest = item.enabled;
			CellStyle style = CellStyle.StyleVal;

			if (item.pending)
			{
				updateValue(key, true, s, style, null, digest);
			}
			else
			{
				updateValue(key, false, s, style, null, digest);
			}
		}
	}
	
	/**
	 * Writes the underlying price or change into its row. Only the cases reading nominal and
	 * pctChg produce text, and nothing is written when key has no row in the current layout.
	 */
	public final void bindUdrlyField(OrderField key, Quote2 source)
	{
		if (source == null || key == OrderField.None)
		{
			return;
		}
		String t1 = "";
		Double num = null;
		CellStyle style = CellStyle.None;
		
		ItemKey item = findRow(key);
		if (item != null)
		{
			// case labels are OrderField ordinals
			switch (key.ordinal())
			{
			case 220:
				t1 = ValueFormatter.format(QuoteField.Nominal, source.nominal);
				break;
			
			// Text is shown only while an underlying quote is attached, but the number and up/down
			// style are always set, so this case always takes the setValue or setExtraValue path.
			case 224:
				if (udrlyDataContext != null)
				{
					t1 = ValueFormatter.format(QuoteField.PctChg, source.pctChg);
				}
				num = source.pctChg;
				style = CellStyle.StyleUpDown;
				break;
			}
		}

		// set is true only for the pctChg case, which passes its number and StyleUpDown; the
		// nominal case goes through updateValue with StyleVal and no number.
		boolean set = (style != CellStyle.None);

		if (item != null)
		{
			boolean digest = item.enabled;
			CellStyle style2 = CellStyle.StyleVal;

			if (item.pending)
			{
				if (set)
				{
					setExtraValue(key, t1, style, num, digest);
				}
				else
				{
					updateValue(key, true, t1, style2, null, digest);
				}
			}
			else
			{
				if (set)
				{
					setValue(key, t1, style, num, digest);
				}
				else
				{
					updateValue(key, false, t1, style2, null, digest);
				}
			}
		}
	}

	/**
	 * Rebinds every underlying row, using a blank Quote2 when none is attached so the rows are
	 * cleared rather than left stale. Both this bulk pass and onRowsChanged run with
	 * highlightEnabled false and leave it true for single updates from onDataChanged.
	 */
	public final void refreshUdrlyFields()
	{
		Quote2 source = udrlyDataContext;
		if (source == null)
		{
			source = new Quote2("");
		}

		highlightEnabled = false;
		for (OrderField key : udrlyFieldKeys)
		{
			bindUdrlyField(key, source);
		}
        // TheorePctChg is shown only while udrlyDataContext is set, so it is rebound on every
        // underlying change; this does nothing when dataContext is null.
        bindMainField(OrderField.TheorePctChg, dataContext);
		highlightEnabled = true;
	}

	@Override
	public final void onRefresh() { }
	
	@Override
	public final void onItemChanged(OrderField field) { }
	
	/**
	 * Binds every row after a layout change: underlying rows first, then each main field, from a
	 * blank Quote2 when no main quote is set.
	 */
	@Override
	public final void onRowsChanged()
	{
		refreshUdrlyFields();

		Quote2 source = dataContext;
		if (source == null)
		{
			source = new Quote2("");
		}
		
		highlightEnabled = false;
		for (OrderField key : mainFieldKeys)
		{
			bindMainField(key, source);
		}
		highlightEnabled = true;
	}
	
	/**
	 * Observer callback: a field is routed by which quote raised it, compared by identity with
	 * udrlyDataContext; any other Quote2 is treated as the main quote.
	 */
	@Override
	public final void onDataChanged(ObserverRegistry owner, OrderField field)
	{
		if (owner instanceof Quote2)
		{
			Quote2 dataContext = (Quote2)owner;
			
			if (dataContext == udrlyDataContext)
			{
				bindUdrlyField(field, dataContext);
			}
			else
			{
				bindMainField(field, dataContext);
			}
		}
	}

	/**
	 * After the base class handles the language, these four keys are rebound because some of their
	 * bindMainField cases build text or notes from string resources, which are only read again on
	 * rebind.
	 */
	@Override
	public final void setDisplayMode(Language lang)
	{
		super.setDisplayMode(lang);
		
		Quote2 source = dataContext;
		if (source == null)
		{
			source = new Quote2(null);
		}

		this.bindMainField(OrderField.RefPriceHK, source);
		this.bindMainField(OrderField.ImBalQty, source);
		this.bindMainField(OrderField.ImBalState, source);
		this.bindMainField(OrderField.Premium, source);
	}
	
	/**
	 * Keeps the current displayMode but rebuilds all rows and drops any underlying quote, through
	 * applyDataContext.
	 */
	public void setDataContext(Quote2 dataContext)
	{
		applyDataContext(dataContext, displayMode);
	}

	/**
	 * Swaps the underlying quote. The new one is stored before refreshUdrlyFields runs, so the
	 * PctChg text and TheorePctChg checks already see it.
	 */
	public void setDataContextUdrly(Quote2 dataContext)
	{
		if (udrlyDataContext != null)
		{
			udrlyDataContext.unregister(this);
			udrlyDataContext = null;
		}

		if (dataContext != null)
		{
			udrlyDataContext = dataContext;
			udrlyDataContext.addObservers(this, udrlyFieldKeys);
		}
		
		refreshUdrlyFields();
	}
}
