/*
 * Holds the live state of one quoted instrument, identified by its symbol string, and recomputes
 * dependent figures as raw feed values arrive. Each setter stores a raw value and then recomputes
 * what depends on it: the display price scaled by priceScale, the change and percent change
 * against referencePrice, comparison flags and bid/ask ratios. It then calls notifyObservers with
 * the matching OrderField, usually only when a stored value really differs. Ten bid and ten ask
 * book levels, broker and symbol lists, chart bars, labels and a trade log map keyed by trade id
 * belong to the same object, and most list updates synchronize on the list they change. clear puts
 * nearly every field back to its unset marker (NaN, -32768, Integer.MIN_VALUE or Long.MIN_VALUE),
 * often through the same setters, so dependents are reset in the same pass.
 */
package app.quote3;

import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model2.MarketCode;
import app.model2.OrderField;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extends ObserverRegistry, whose notifyObservers and clone this class calls. Because equals and
 * hashCode look only at ric, two instances with the same symbol behave as the same key in maps and
 * sets, whatever market data each holds.
 */
public final class Quote2 extends ObserverRegistry {

	/**
	 * Static, so one switch applies to every instance at once. When true, the EMA and year
	 * high/low setters divide raw values by 1000, and updateBidAskRatios sums 3 book levels
	 * instead of 10. Flipping it does not re-derive values already stored; they change only on
	 * their next raw update.
	 */
	public static boolean thousandthsScale;
	
	/**
	 * Symbol list assembled page by page through setRicList. clear empties it unless recType is 4,
	 * and clone gives the copy a new list holding the same String elements.
	 */
	public ArrayList  ricList     = new ArrayList ();
	/**
	 * Replaced as a whole by setBrokers and emptied by clearBrokers. Each access synchronizes on
	 * the list itself, and the notification is sent after the lock is released.
	 */
	public ArrayList  bidBrokers  = new ArrayList ();
	public ArrayList  askBrokers  = new ArrayList ();
	/**
	 * hasBroker searches it with a boxed Integer, so entries must be Integer objects for contains
	 * to match. clearHlBrokers empties it.
	 */
	public ArrayList  hlBrokers   = new ArrayList ();		// Integer
	
	public ArrayList  quote3List = new ArrayList ();
	/**
	 * Bid book: ten Quote levels whose list position equals their level number. initLists creates
	 * them once, and clear resets each level in place, so the indexes used by setEntryPrice and
	 * setEntryTrades stay valid.
	 */
	public ArrayList  bidEntries = new ArrayList ();
	/**
	 * Ask book, built the same way as the bid book. updateBidAskRatios walks both books in
	 * parallel, level by level.
	 */
	public ArrayList  askEntries = new ArrayList ();
	
	public  ArrayList              warrantLinks        = new ArrayList(); // TradeRecord
	public  ArrayList<Bar>         monthChart     = new ArrayList <Bar> ();
	/**
	 * Minute bars kept by setMinTickCharts. The list is trimmed or padded to the requested minute
	 * count, and incoming Bar objects are merged into it. It is declared without a type argument
	 * but receives only Bar objects here.
	 */
	public  ArrayList              minTickCharts   = new ArrayList <Bar> ();
	public  ArrayList              mtcLabels       = new ArrayList();	// Trade
	/**
	 * Trade log entries keyed by their positive trade id. latestIndex and firstIndex track the
	 * highest and lowest key stored, and updateLastPrices reads the entries for the four newest
	 * ids.
	 */
	public  ConcurrentHashMap      tradeLogs       = new ConcurrentHashMap ();
	
	/**
	 * Never null after construction: it is empty when no symbol is given. It is the only input to
	 * equals and hashCode.
	 */
	public final String 			ric;
	/**
	 * Number parsed from ric by the constructor, or Integer.MIN_VALUE when that part of the symbol
	 * is not an integer.
	 */
	public final int 				code;

	/**
	 * Highest trade id stored in tradeLogs, or 0 when the log is empty. setTradeLogs compares
	 * incoming ids with it to detect a restarted sequence.
	 */
	public int 					latestIndex = 0;
	/**
	 * Lowest trade id stored in tradeLogs, or 0 when empty. A value below 1 counts as unset, so
	 * the next stored id takes its place.
	 */
	public int 					firstIndex = 0;
	public LocalizedStrings localizedStrings = new LocalizedStrings();	
	public Snapshot         snapshot         = new Snapshot();		
	
	public long       pageNo = Long.MIN_VALUE;
	/**
	 * Each date field is changed in place by its setter through setTime, so the field keeps the
	 * same Date instance for the life of the quote. clone gives the copy its own instances.
	 */
	public Date       tradeDate = android.support.v4.media.CompatUtils.epochDate();
	public Date       tradeTime = android.support.v4.media.CompatUtils.epochDate();
	public Date       lastTradeDate = android.support.v4.media.CompatUtils.epochDate();
	public Date       expiryDate = android.support.v4.media.CompatUtils.epochDate();
	public Date       prevCloseDate = android.support.v4.media.CompatUtils.epochDate();
	public Date       lifeHighDate = android.support.v4.media.CompatUtils.epochDate();
	public Date       lifeLowDate = android.support.v4.media.CompatUtils.epochDate();
	public Date       firstTradeDate = android.support.v4.media.CompatUtils.epochDate();

	/**
	 * Short fields use -32768 as their unset marker. A recType of 2 or 3 makes isWarrant true, 4
	 * keeps ricList through clear, and 8 survives clear itself.
	 */
	public short       recType = -32768;
	public short       marketCode = -32768;
	public short       exchange = -32768;
	public MarketCode   market    = MarketCode.None;
	public short       industry = -32768;
	public String      industryId = null;
	public short       sector = -32768;
	public String      sectorId = null;
	public short       wntType = -32768;
	public short       cbbcType = -32768;
	/**
	 * haltState and calFlagOpen default to 32, and clear restores 32 rather than -32768.
	 * futureState and stateFlag default to 0.
	 */
	public short       haltState = (short) 32;
	public short       futureState = (short) 0;
	public short       stateFlag = (short) 0;
	/**
	 * clear notifies MktFlag when the flag is null or non-empty and leaves it as "".
	 */
	public String      mktFlag = "";
	/**
	 * Power of ten applied to rawValue and rawIndexValue by updateValue and updateIndexValue. For
	 * example, 3 turns a raw 1234 into 1234000.
	 */
	public int         valueScale = 0;
	public String      currencyCode = null;
	public int         spreadCode = Integer.MIN_VALUE;
	/**
	 * currencyUnit, sLotSize and lotSize default to 1, and clear restores 1 rather than a
	 * sentinel.
	 */
	public int         currencyUnit = 1;
	public int         sLotSize = 1;
	public long        lotSize = 1;
	/**
	 * Paired fields: the raw field holds the feed value and the plain field holds it divided by
	 * priceScale through scale. Observers are told only about a change in the plain field.
	 */
	public double      nominal = Double.NaN;
	public double      rawNominal = Double.NaN;
	/**
	 * Written only as referencePrice passed through scale, by setReferencePrice and
	 * setNominalScale.
	 */
	public double      prevClose = Double.NaN;
	/**
	 * Raw base for every change and comparison in this class: netChg, pctChg, the flag fields,
	 * book level changes, trade log net changes, and the futures and afe estimate changes all
	 * measure against it.
	 */
	public double      referencePrice = Double.NaN;
	/**
	 * Move between two consecutive raw nominal values, computed by setNominal before the old value
	 * is overwritten.
	 */
	public double      nominalPrevChg = Double.NaN;
	public double      netChg = Double.NaN;
	public double      rawNetChg = Double.NaN;
	/**
	 * Computed from raw values, so it does not depend on priceScale: a raw move of 4 on a
	 * reference of 98 gives about 4.08 whatever the scale.
	 */
	public double      pctChg = Double.NaN;
	
	public boolean     settleFlagNominal = false;
	public boolean     settleFlagPrevCls = false;
	public double      basePrice = Double.NaN;
	public double      rawBasePrice = Double.NaN;
	public double      priceSs1 = Double.NaN;
	public double      rawPriceSs1 = Double.NaN;
	public double      priceSs2 = Double.NaN;
	public double      rawPriceSs2 = Double.NaN;
	public double      avgPrice = Double.NaN;
	public double      rawAvgPrice = Double.NaN;
	public double      refPrice = Double.NaN;
	
	public short       calFlagOpen = (short) 32;
	public double      open = Double.NaN;
	public double      rawOpen = Double.NaN;
	public double      high = Double.NaN;
	public double      rawHigh = Double.NaN;
	public double      high1W = Double.NaN;
	public double      rawHigh1W = Double.NaN;
	public double      high1M = Double.NaN;
	public double      rawHigh1M = Double.NaN;
	public double      high3M = Double.NaN;
	public double      rawHigh3M = Double.NaN;
	public double      low = Double.NaN;
	public double      rawLow = Double.NaN;
	public double      low1W = Double.NaN;
	public double      rawLow1W = Double.NaN;
	public double      low1M = Double.NaN;
	public double      rawLow1M = Double.NaN;
	public double      low3M = Double.NaN;
	public double      rawLow3M = Double.NaN;
	/**
	 * Volume is kept only in raw form. setVolume derives volPrevChg, volNetChg against prevVolume,
	 * and volPerTrade from it.
	 */
	public double      rawVolume = Double.NaN;
	public double      prevVolume = Double.NaN;
	public double      volPrevChg = Double.NaN;
	public double      volNetChg = Double.NaN;
	public double      volPerTrade = Double.NaN;
	public double      volReview = Double.NaN;
	public double      value = Double.NaN;
	public double      rawValue = Double.NaN;
	public double      ptVolume = Double.NaN;
	public double      ptValue = Double.NaN;
	public double      bidPrice = Double.NaN;
	public double      rawBidPrice = Double.NaN;
	public double      askPrice = Double.NaN;
	public double      rawAskPrice = Double.NaN;
	/**
	 * Quantities default to 0 rather than Long.MIN_VALUE. This matters for the at-flags, which
	 * need a positive quantity, and for the deltas in setBidQty and setAskQty.
	 */
	public long        bidQty = 0;
	public long        askQty = 0;
	/**
	 * Double fields that setBidQty and setAskQty set to Long.MIN_VALUE, not NaN, when no delta can
	 * be formed.
	 */
	public double      bidQtyPrevChg = Double.NaN;
	public double      askQtyPrevChg = Double.NaN;
	public double      bidSpread = Double.NaN;
	public double      askSpread = Double.NaN;
	/**
	 * bidV4 and offerV4 start at 0. Their PrevChg fields are filled by setBidV4 and setOfferV4,
	 * which use Long.MIN_VALUE as the no-delta marker.
	 */
	public long        bidV4 = 0;
	public long        offerV4 = 0;
	public double      bidV4PrevChg = Double.NaN;
	public double      offerV4PrevChg = Double.NaN;
	/**
	 * Long.MIN_VALUE marks unset here. numOfTrade instead starts at 0, which updateVolPerTrade
	 * treats as no trades.
	 */
	public long        openInterest = Long.MIN_VALUE;
	public long        numOfTrade = 0;
	public double      fBuyVol = Double.NaN;
	public double      fBuyPrice = Double.NaN;
	public double      fSellVol = Double.NaN;
	public double      fSellPrice = Double.NaN;
	public double      ptfBuy = Double.NaN;
	public double      ptfBuyPrice = Double.NaN;
	public double      ptfSell = Double.NaN;
	public double      ptfSellPrice = Double.NaN;
	
	public double      fRoom = Double.NaN;
	public double      totalRoom = Double.NaN;
	public double      iIndex = Double.NaN;
	public double      iNav = Double.NaN;
	public double      mktCap = Double.NaN;
	public double      issuedSh = Double.NaN;
	public double      floor = Double.NaN;
	public double      rawFloor = Double.NaN;
	public double      ceiling = Double.NaN;
	public double      rawCeiling = Double.NaN;
	public String      issuerName = null;
	public double      pctChg1W = Double.NaN;
	public double      pctChg1M = Double.NaN;
	public double      pctChg3M = Double.NaN;
	public double      pctFluct = Double.NaN;
	/**
	 * The year high/low and EMA pairs are not divided by priceScale. Their setters divide by 1000
	 * only while thousandthsScale is set.
	 */
	public double      yearHigh = Double.NaN;
	public double      rawYearHigh = Double.NaN;
	public double      yearLow = Double.NaN;
	public double      rawYearLow = Double.NaN;
	public double      lifeHigh = Double.NaN;
	public double      lifeLow = Double.NaN;
	public double      rsi14 = Double.NaN;
	public double      rsiGainLoss = Double.NaN;
	public double      pe = Double.NaN;
	public double      yield = Double.NaN;
	public double      eps = Double.NaN;
	public double      dps = Double.NaN;
	public double      ema10 = Double.NaN;
	public double      rawEma10 = Double.NaN;
	public double      ema50 = Double.NaN;
	public double      rawEma50 = Double.NaN;
	public double      ema25 = Double.NaN;
	public double      rawEma25 = Double.NaN;
	public double      ema75 = Double.NaN;
	public double      rawEma75 = Double.NaN;
	public double      macd = Double.NaN;
	public double      signal = Double.NaN;
	public double      pk14 = Double.NaN;
	public double      pd14 = Double.NaN;
	public double      pb20 = Double.NaN;
	public double      pBook = Double.NaN;
	public double      pBookRatio = Double.NaN;
	public double      bbWidth = Double.NaN;
	public double      avgVol5D = Double.NaN;
	public double      relVol = Double.NaN;
	
	public double      delta = Double.NaN;
	public double      exPrice = Double.NaN;
	public double      rawExPrice = Double.NaN;
	public double      callPrice = Double.NaN;
	public double      cvRatio = Double.NaN;
	public double      iv = Double.NaN;
	public double      theorePctChg = Double.NaN;
	
	public double      premium = Double.NaN;
	public double      estPremium = Double.NaN;
	/**
	 * When it equals 2, updatePremiumVn takes estPremium instead of premium.
	 */
	public short       estPremiumFlag = -32768;
	
	public double      omv = Double.NaN;
	public double      pctOmv = Double.NaN;
	/**
	 * Multiplier used by updateTheorePctChg. A missing or non-positive value leaves theorePctChg
	 * NaN.
	 */
	public double      effGear = Double.NaN;
	public double      moneyness = Double.NaN;
	
	public long        oiChg = Long.MIN_VALUE;
	public double      oiPctChg = Double.NaN;
	public double      netContriIdx = Double.NaN;
	public double      pctContriIdx = Double.NaN;
	public double      netContriIdxSub = Double.NaN;
	public double      pctContriIdxSub = Double.NaN;
	public double      cumFf5d = Double.NaN;
	public double      cumFf10d = Double.NaN;
	
	public String      udrlySymbol = null;
	public String      udrlySymbolRaw = null;
	public double      udrlyNominal = Double.NaN;
	public double      rawUdrlyNominal = Double.NaN;
	public double      udrlyPrevClose = Double.NaN;
	public double      rawUdrlyPrevClose = Double.NaN;
	public double      udrlyNetChg = Double.NaN;
	public double      rawUdrlyNetChg = Double.NaN;
	public double      udrlyPctChg = Double.NaN;
	/**
	 * Raw futures price. setReferencePrice derives futuresNetChg and futuresPctChg from it without
	 * passing them through scale.
	 */
	public double      rawFutures = Double.NaN;
	public double      futuresNetChg = Double.NaN;
	public double      futuresPctChg = Double.NaN;
	public double      futuresPrevChg = Double.NaN;
	public double      futuresPremium = Double.NaN;

	/**
	 * Slots 0 to 3 mirror the trade log ids latestIndex down to latestIndex-3 and are refreshed by
	 * updateLastPrices. Each PrevChg field holds the move from the price that slot held before.
	 */
	public double      lastPrice0 = Double.NaN;				// Trade logs
	public double      lastPrice0PrevChg = Double.NaN;
	public double      lastPrice0NetChg = Double.NaN;
	public double      lastPrice0PctChg = Double.NaN;
	public double      lastPrice1 = Double.NaN;				// Trade logs
	public double      lastPrice1PrevChg = Double.NaN;
	public double      lastPrice2 = Double.NaN;				// Trade logs
	public double      lastPrice2PrevChg = Double.NaN;
	public double      lastPrice3 = Double.NaN;				// Trade logs
	public double      lastPrice3PrevChg = Double.NaN;
	/**
	 * Long.MIN_VALUE when the slot has no entry or no usable quantity. It is 0 when the entry has
	 * a non-zero price but no volume.
	 */
	public long        lastQty0 = Long.MIN_VALUE;			// Trade logs
	public long        lastQty1 = Long.MIN_VALUE;			// Trade logs
	public long        lastQty2 = Long.MIN_VALUE;			// Trade logs
	public long        lastQty3 = Long.MIN_VALUE;			// Trade logs
	
	public double      projectedPrice = Double.NaN;
	public double      rawProjectedPrice = Double.NaN;
	
	public double      indexVolume = Double.NaN;
	public double      indexValue = Double.NaN;
	public double      rawIndexValue = Double.NaN;
	public long        indexNumCe = Long.MIN_VALUE;
	public long        indexNumFl = Long.MIN_VALUE;
	public long        indexNumUp = Long.MIN_VALUE;
	public long        indexNumDn = Long.MIN_VALUE;
	public long        indexNumNc = Long.MIN_VALUE;
	public int         indexStatus = 1;
	public short       indexType = -32768;
	/**
	 * Default band of 10.0, which clear restores through setIndexTradeBand.
	 */
	public double      indexTradeBand = 10.0;
	public int         pctRemain = Integer.MIN_VALUE;
	
	/**
	 * Raw value from which setReferencePrice derives afeEstNetChg and afeEstPctChg. Those results
	 * are not passed through scale.
	 */
	public double      rawAfeEst = Double.NaN;

	public double      afeEstPrevChg = Double.NaN;
	public double      afeEstPctChg = Double.NaN;
	public double      afeEstNetChg = Double.NaN;
	public double      afeFundFlow = Double.NaN;
	
	public String      newsLine1 = null;
	public String      newsLine2 = null;
	public String      newsLine3 = null;
	public String      newsLine4 = null;

	/**
	 * Sums written by updateBidAskRatios. The value sums multiply quantities by raw prices, so
	 * they are not divided by priceScale.
	 */
	public double      bidRatio = Double.NaN;
	public double      bidRatioVal = Double.NaN;
	public double      bidRatioVol = Double.NaN;
	public double      askRatioVal = Double.NaN;
	public double      askRatioVol = Double.NaN;
	
	public String      tradeSpreadCode = null;
	public String      tradeCurrency = null;
	public long        tradeLotSize = Long.MIN_VALUE;
	public double      tradeFloor = Double.NaN;
	public double      rawTradeFloor = Double.NaN;
	public double      tradeCeiling = Double.NaN;
	public double      rawTradeCeiling = Double.NaN;
	public short       tradeExchange = 0;
	public String      tradeExchangeRaw = null;
	
	public int         mtcTotal = 0;
	public boolean     atFlagBid = false;
	public boolean     atFlagAsk = false;
	
	/**
	 * vcmFlag, imBalState and indexStatus default to 1, and clear restores 1.
	 */
	public int         vcmFlag = 1;
	/**
	 * Chooses which of the Cas, Vcm and Est raw prices feed refPriceHk, upperPrice and lowerPrice:
	 * 2 picks Vcm, 3 picks Cas, and any other value picks Est.
	 */
	public short       vcmState = 0;
	public short       iepvState = 0;
	public int         imBalState = 1;
	public double      imBalQty = Double.NaN;
	
	public double      iev = Double.NaN;
	public double      iep = Double.NaN;
	
	/**
	 * Not scaled. updateRefPriceHk, updateUpperPrice and updateLowerPrice copy the selected value
	 * as it is.
	 */
	public double      rawRefPriceCas = Double.NaN;
	public double      rawRefPriceVcm = Double.NaN;
	public double      rawRefPriceEst = Double.NaN;
	public double      rawUpperPriceCas = Double.NaN;
	public double      rawUpperPriceVcm = Double.NaN;
	public double      rawUpperPriceEst = Double.NaN;
	public double      rawLowerPriceCas = Double.NaN;
	public double      rawLowerPriceVcm = Double.NaN;
	public double      rawLowerPriceEst = Double.NaN;
	public Date        startTimeVcm = android.support.v4.media.CompatUtils.epochDate();
	public Date        endTimeVcm = android.support.v4.media.CompatUtils.epochDate();

	/**
	 * Results of compareFlag against referencePrice: 1 above, -1 below, 0 when equal or either
	 * side is non-positive, and -32768 when either side is NaN.
	 */
	public short       flagBidPrice = -32768;
	public short       flagAskPrice = -32768;
	public short       flagOpen = -32768;
	public short       flagHigh = -32768;
	public short       flagLow = -32768;
	public short       flagAvgPrice = -32768;
	public short       flagPriceSs1 = -32768;
	public short       flagPriceSs2 = -32768;
	public short       flagBasePrice = -32768;
	/**
	 * Written by updateFlagCeFl: 1 at or above the ceiling, -1 at or below the floor, 0 between,
	 * and -32768 when any input is missing.
	 */
	public short       flagCeFl = -32768;
	
	/**
	 * Current selections made from the raw Cas, Vcm and Est fields according to vcmState.
	 */
	public double      refPriceHk = Double.NaN;
	public double      upperPrice = Double.NaN;
	public double      lowerPrice = Double.NaN;
	
	/**
	 * Holds either premium or estPremium, as chosen by updatePremiumVn.
	 */
	public double      premiumVn = Double.NaN;
	
	public short       mktStatusRaw = -32768;
	public int         mktStatus = 1;
	/* Ex-date, foreign ownership ratio/limit and warrant break-even from the info stream (InfoClient); price decimals read by the ticket (unset: Integer.MIN_VALUE). */
	public Date exDate = android.support.v4.media.CompatUtils.epochDate();
	public double foreignRatio = Double.NaN;
	public double foreignLimit = Double.NaN;
	public double breakEven = Double.NaN;

	/**
	 * Divisor used by scale for every display price, and copied into book levels and trade log
	 * entries when they are updated. It starts at 1.0, and setNominalScale changes it to 1000.0.
	 */
	public double     priceScale = 1.0;

	public  Date       queryTime = android.support.v4.media.CompatUtils.epochDate();
	
	/**
	 * Derives code from the text between the first '/' and the first '.' of the symbol. For
	 * example, "A/123.B" gives 123 and "456" gives 456, while "A/XY" and "A/" leave
	 * Integer.MIN_VALUE. Both constructors end in initLists, so the ten-level books exist from the
	 * start.
	 */
	public Quote2(String ric) {
		
		// A null or empty symbol becomes "", so ric is never null for equals and hashCode.
		if(TextUtils.isEmpty(ric)) {
			ric = "";
		}
		
		this.ric = ric;
		
		int code = Integer.MIN_VALUE;
		
		if(! TextUtils.isEmpty(ric)) {
			int x = ric.indexOf('/');
			int y = ric.indexOf('.');
			
			// Parsing starts just after the slash, or at 0 when there is none. A missing dot means
			// the number runs to the end of the string.
			if(x > -1) {
				x++;
			} else {
				x = 0;
			}
			
			if(y <= -1 ) {
				y = ric.length();
			}
			
			try {
				// Integer.valueOf accepts a leading sign, so "A/-5" parses to -5.
				code = Integer.valueOf(ric.substring(x, y));
			} catch(NumberFormatException ex) {
				// not numeric: the code stays unset
			}
		}
				
		this.code = code;

		initLists();
	}

	/**
	 * Symbol-less quote: ric is "" and code is unset, so every such instance equals every other
	 * one.
	 */
	public Quote2() {
		ric = "";
		code = Integer.MIN_VALUE;
		initLists();
	}

	/**
	 * Returns value minus base only when both are numbers above zero, otherwise NaN. For example,
	 * diff(12.5, 10) is 2.5, while diff(0, 10) and diff(12.5, NaN) are NaN. The setters call it
	 * with the old value as base to get "change since previous update".
	 */
	public static double diff(double value, double base) {
		return !Double.isNaN(value) && value > 0.0 && !Double.isNaN(base) && base > 0.0 ? value - base : Double.NaN;
	}

	/**
	 * Scales a change to percent of its base: pctChange(2.5, 10) is 25. A NaN input or a zero base
	 * gives NaN, so a NaN result from diff passes straight through.
	 */
	public static double pctChange(double change, double base) {
		return !Double.isNaN(change) && !Double.isNaN(base) && base != 0.0 ? change / base * 100.0 : Double.NaN;
	}

	/**
	 * Puts the quote back to its freshly constructed state field by field, mostly notifying only
	 * where a value changes. LongName, ShortName, IndustryID, SectorID, CurrencyCode, IssuerName,
	 * the four news lines and TradeCurrency are notified on every call. Dependents are recomputed
	 * through the regular setters where those exist.
	 */
	public final void clear() {
		
		// The symbol list survives when recType is 4; any other record type loses it.
		if(recType == -32768 || recType != (short) 4) {

			boolean changed = false;
			
			// The list is emptied under its own lock, and the notification is sent only after the
			// lock is released.
			synchronized(ricList) {
				if(ricList.size() > 0) {
					ricList.clear();
					changed = true;
				}
			}
			
			if(changed) {
				notifyObservers(OrderField.RicList);
			}
		}

		// Lists and the trade log are emptied first, so the later setReferencePrice call finds no
		// trade log entries to re-derive, and updateLastPrice0Net finds no latest entry.
		clearBrokers(true);
		clearBrokers(false);
		
		clearHlBrokers();
		
		clearTradeLogs();	
		
		clearMonthCharts();
		clearMinTickCharts();
		
		if(mtcTotal != 0) {
			mtcTotal = 0;
			notifyObservers(OrderField.MTCTotal);
		}
		
		clearMtcLabels();
		clearWntLinks();
		
		// Levels are reset, not removed, so both books keep their ten entries.
		resetEntries(true);
		resetEntries(false);		
		
		localizedStrings.clear();
		notifyObservers(OrderField.LongName);
		
		if(pageNo != Long.MIN_VALUE) {
			pageNo = Long.MIN_VALUE;
			notifyObservers(OrderField.PageNo);
		}
		
		notifyObservers(OrderField.ShortName);
		// Dates go back to the epochDate() value through their setters, which notify only when the
		// stored time actually moves.
		setTradeDate(android.support.v4.media.CompatUtils.epochDate());
		setTradeTime(android.support.v4.media.CompatUtils.epochDate());
		setLastTradeDate(android.support.v4.media.CompatUtils.epochDate());
		setExpiryDate(android.support.v4.media.CompatUtils.epochDate());
		setPrevCloseDate(android.support.v4.media.CompatUtils.epochDate());
		setLifeHighDate(android.support.v4.media.CompatUtils.epochDate());
		setLifeLowDate(android.support.v4.media.CompatUtils.epochDate());
		setFirstTradeDate(android.support.v4.media.CompatUtils.epochDate());
		
		// Record type 8 is kept; any other type returns to -32768.
		if(recType != (short) 8) {
			setRecType((short) -32768);				
		}
		
		if(market != MarketCode.None) {
			market = MarketCode.None;
			notifyObservers(OrderField.Market);
		}
		
		if(marketCode != -32768) {
			marketCode = -32768;
			notifyObservers(OrderField.MarketCode);
		}
		
		setExchange((short) -32768);
		
		if(industry != -32768) {
			industry = -32768;
			notifyObservers(OrderField.Industry);
		}
		
		industryId = null;
		notifyObservers(OrderField.IndustryID);
		
		if(sector != -32768) {
			sector = -32768;
			notifyObservers(OrderField.Sector);
		}

		sectorId = null;
		notifyObservers(OrderField.SectorID);

		if(wntType != -32768) {
			wntType = -32768;
			notifyObservers(OrderField.WntType);
			
			updateTheorePctChg();
		}

		if(cbbcType != -32768) {
			cbbcType = -32768;
			notifyObservers(OrderField.CBBCType);
		}

		if(haltState != (short) 32) {
			haltState = (short) 32;
			notifyObservers(OrderField.HaltState);
		}

		if(futureState != (short) 0) {
			futureState = (short) 0;
			notifyObservers(OrderField.FutureState);
		}

		if(stateFlag != (short) 0) {
			stateFlag = (short) 0;
			notifyObservers(OrderField.StateFlag);
		}

		if(mktFlag == null || !mktFlag.equals("")) {
			mktFlag = "";
			notifyObservers(OrderField.MktFlag);
		}

		// After valueScale goes back to 0, value and indexValue are re-derived from their raw
		// values with a factor of 1.
		if(valueScale != 0) {
			valueScale = 0;
			notifyObservers(OrderField.ValuePM);
			
			updateValue();
			updateIndexValue();
		}

		currencyCode = null;
		notifyObservers(OrderField.CurrencyCode);
		
		if(spreadCode != Integer.MIN_VALUE) {
			spreadCode = Integer.MIN_VALUE;
			notifyObservers(OrderField.SpreadCode);
		}

		if(currencyUnit != 1) {
			currencyUnit = 1;
			notifyObservers(OrderField.CurrencyUnit);
		}

		if(sLotSize != 1) {
			sLotSize = 1;
			notifyObservers(OrderField.SLotSize);
		}

		if(lotSize != 1L) {
			lotSize = 1L;
			notifyObservers(OrderField.LotSize);
		}

		// setNominal runs before setReferencePrice. Because rawNominal is already NaN, the net
		// change, percent change and ceiling/floor flag come out unset in both calls.
		setNominal(Double.NaN);		
		setReferencePrice(Double.NaN);
		
		if(rawNetChg != Double.NaN) {
			rawNetChg = Double.NaN;
			// Scaling NaN gives NaN, so netChg ends up unset.
			double newNetChg = scale(Double.NaN);
			if(netChg != newNetChg) {
				netChg = newNetChg;
				notifyObservers(OrderField.NetChg);
			}
		}

		if(pctChg != Double.NaN) {
			pctChg = Double.NaN;
			notifyObservers(OrderField.PctChg);
		}

		if(settleFlagNominal) {
			settleFlagNominal = false;
			notifyObservers(OrderField.SettleFlagNominal);
		}

		if(settleFlagPrevCls) {
			settleFlagPrevCls = false;
			notifyObservers(OrderField.SettleFlagPrevCls);
		}

		if(rawBasePrice != Double.NaN) {
			rawBasePrice = Double.NaN;
			// compareFlag with a NaN price gives -32768, so the base price flag becomes unset
			// along with the price.
			short newFlagBasePrice = compareFlag(rawBasePrice, referencePrice);
			if(flagBasePrice != newFlagBasePrice) {
				flagBasePrice = newFlagBasePrice;
				notifyObservers(OrderField.FlagBasePrice);
			}
			
			double newBasePrice = scale(rawBasePrice);
			if(basePrice != newBasePrice) {
				basePrice = newBasePrice;
				notifyObservers(OrderField.BasePrice);
			}
		}

		if(rawPriceSs1 != Double.NaN) {
			rawPriceSs1 = Double.NaN;
			short newFlagPriceSS1 = compareFlag(rawPriceSs1, referencePrice);
			if(flagPriceSs1 != newFlagPriceSS1) {
				flagPriceSs1 = newFlagPriceSS1;
				notifyObservers(OrderField.FlagPriceSS1);
			}

			double newPriceSs1 = scale(rawPriceSs1);
			if(priceSs1 != newPriceSs1) {
				priceSs1 = newPriceSs1;
				notifyObservers(OrderField.PriceSS1);
			}
		}

		if(rawPriceSs2 != Double.NaN) {
			rawPriceSs2 = Double.NaN;
			short newFlagPriceSS2 = compareFlag(rawPriceSs2, referencePrice);
			if(flagPriceSs2 != newFlagPriceSS2) {
				flagPriceSs2 = newFlagPriceSS2;
				notifyObservers(OrderField.FlagPriceSS2);
			}

			double newPriceSs2 = scale(rawPriceSs2);
			if(priceSs2 != newPriceSs2) {
				priceSs2 = newPriceSs2;
				notifyObservers(OrderField.PriceSS2);
			}
		}

		if(rawAvgPrice != Double.NaN) {
			rawAvgPrice = Double.NaN;
			short newFlagAvg = compareFlag(rawAvgPrice, referencePrice);
			if(flagAvgPrice != newFlagAvg) {
				flagAvgPrice = newFlagAvg;
				notifyObservers(OrderField.FlagAvgPrice);
			}
			
			double newAvgPrice = scale(rawAvgPrice);
			if(avgPrice != newAvgPrice) {
				avgPrice = newAvgPrice;
				notifyObservers(OrderField.AvgPrice);
			}
		}

		if(refPrice != Double.NaN) {
			refPrice = Double.NaN;
			notifyObservers(OrderField.RefPrice);
		}

		if(calFlagOpen != (short) 32) {
			calFlagOpen = (short) 32;
			notifyObservers(OrderField.CalFlagOpen);
		}

		// setOpen, setHigh and setLow also reset their comparison flags to -32768 through
		// compareFlag.
		setOpen(Double.NaN);
		setHigh(Double.NaN);

		if(rawHigh1W != Double.NaN) {
			rawHigh1W = Double.NaN;
			double newHigh1W = scale(rawHigh1W);
			if(high1W != newHigh1W) {
				high1W = newHigh1W;
				notifyObservers(OrderField.High1W);
			}
		}

		if(rawHigh1M != Double.NaN) {
			rawHigh1M = Double.NaN;
			double newHigh1M = scale(rawHigh1M);
			if(high1M != newHigh1M) {
				high1M = newHigh1M;
				notifyObservers(OrderField.High1M);
			}
		}

		if(rawHigh3M != Double.NaN) {
			rawHigh3M = Double.NaN;
			double newHigh3M = scale(rawHigh3M);
			if(high3M != newHigh3M) {
				high3M = newHigh3M;
				notifyObservers(OrderField.High3M);
			}
		}

		setLow(Double.NaN);

		if(rawLow1W != Double.NaN) {
			rawLow1W = Double.NaN;
			double newLow1W = scale(rawLow1W);
			if(low1W != newLow1W) {
				low1W = newLow1W;
				notifyObservers(OrderField.Low1W);
			}
		}

		if(rawLow1M != Double.NaN) {
			rawLow1M = Double.NaN;
			double newLow1M = scale(rawLow1M);
			if(low1M != newLow1M) {
				low1M = newLow1M;
				notifyObservers(OrderField.Low1M);
			}
		}

		if(rawLow3M != Double.NaN) {
			rawLow3M = Double.NaN;
			double newLow3M = scale(rawLow3M);
			if(low3M != newLow3M) {
				low3M = newLow3M;
				notifyObservers(OrderField.Low3M);
			}
		}

		// setVolume still measures volNetChg against the old prevVolume; the next block clears
		// prevVolume and recomputes the change, which is NaN.
		setVolume(Double.NaN);
		
		if(prevVolume != Double.NaN) {
			prevVolume = Double.NaN;
			notifyObservers(OrderField.PrevVol);
			
			double newVolNetChg = diff(rawVolume, prevVolume);
			if(volNetChg != newVolNetChg) {
				volNetChg = newVolNetChg;
				notifyObservers(OrderField.VolNetChg);
			}			
		}

		if(volNetChg != Double.NaN) {
			volNetChg = Double.NaN;
			notifyObservers(OrderField.VolNetChg);
		}

		if(volReview != Double.NaN) {
			volReview = Double.NaN;
			notifyObservers(OrderField.VolReview);
		}

		if(rawValue != Double.NaN) {
			rawValue = Double.NaN;
			updateValue();
		}

		if(ptVolume != Double.NaN) {
			ptVolume = Double.NaN;
			notifyObservers(OrderField.PTVolume);
		}

		if(ptValue != Double.NaN) {
			ptValue = Double.NaN;
			notifyObservers(OrderField.PTValue);
		}

		// With NaN prices and zero quantities, both at-flags re-evaluate to false inside these
		// setters.
		setBidPrice(Double.NaN);
		setAskPrice(Double.NaN);				
		// Quantities go to 0, not Long.MIN_VALUE. The resulting PrevChg is Long.MIN_VALUE because
		// a delta needs positive quantities on both sides.
		setBidQty(0L);
		setAskQty(0L);

		if(bidSpread != Double.NaN) {
			bidSpread = Double.NaN;
			notifyObservers(OrderField.BidSpread);
		}

		if(askSpread != Double.NaN) {
			askSpread = Double.NaN;
			notifyObservers(OrderField.AskSpread);
		}
		
		setBidV4(0L);		
		setOfferV4(0L);
		
		if(openInterest != Long.MIN_VALUE) {
			openInterest = Long.MIN_VALUE;
			notifyObservers(OrderField.OpenInterest);
		}
		
		// setNumOfTrade also recomputes volPerTrade, which is NaN once the count is 0.
		setNumOfTrade(0L);
		
		if(fBuyVol != Double.NaN) {
			fBuyVol = Double.NaN;
			notifyObservers(OrderField.FBuyVol);
		}

		if(fBuyPrice != Double.NaN) {
			fBuyPrice = Double.NaN;
			notifyObservers(OrderField.FBuyPrice);
		}

		if(fSellVol != Double.NaN) {
			fSellVol = Double.NaN;
			notifyObservers(OrderField.FSellVol);
		}

		if(fSellPrice != Double.NaN) {
			fSellPrice = Double.NaN;
			notifyObservers(OrderField.FSellPrice);
		}

		if(ptfBuy != Double.NaN) {
			ptfBuy = Double.NaN;
			notifyObservers(OrderField.PTFBuy);
		}

		if(ptfBuyPrice != Double.NaN) {
			ptfBuyPrice = Double.NaN;
			notifyObservers(OrderField.PTFBuyPrice);
		}

		if(ptfSell != Double.NaN) {
			ptfSell = Double.NaN;
			notifyObservers(OrderField.PTFSell);
		}

		if(ptfSellPrice != Double.NaN) {
			ptfSellPrice = Double.NaN;
			notifyObservers(OrderField.PTFSellPrice);
		}

		if(fRoom != Double.NaN) {
			fRoom = Double.NaN;
			notifyObservers(OrderField.FRoom);
		}

		if(totalRoom != Double.NaN) {
			totalRoom = Double.NaN;
			notifyObservers(OrderField.TotalRoom);
		}

		if(iIndex != Double.NaN) {
			iIndex = Double.NaN;
			notifyObservers(OrderField.IIndex);
		}

		if(iNav != Double.NaN) {
			iNav = Double.NaN;
			notifyObservers(OrderField.INav);
		}

		if(mktCap != Double.NaN) {
			mktCap = Double.NaN;
			notifyObservers(OrderField.MktCap);
		}

		if(issuedSh != Double.NaN) {
			issuedSh = Double.NaN;
			notifyObservers(OrderField.IssuedSh);
		}

		if(rawFloor != Double.NaN) {
			rawFloor = Double.NaN;
			
			// The ceiling/floor flag and book ratios are re-derived after the floor is cleared.
			// With no floor, the flag becomes -32768, and an ask level 0 priced at 0 then adds
			// quantity but no value.
			updateFlagCeFl();
			updateBidAskRatios();
			
			double newFloor = scale(rawFloor);
			if(floor != newFloor) {
				floor = newFloor;
				notifyObservers(OrderField.Floor);
			}
		}

		if(rawCeiling != Double.NaN) {
			rawCeiling = Double.NaN;
			
			updateFlagCeFl();
			updateBidAskRatios();
			
			double newCeiling = scale(rawCeiling);
			if(ceiling != newCeiling) {
				ceiling = newCeiling;
				notifyObservers(OrderField.Ceiling);
			}
		}

		issuerName = null;
		notifyObservers(OrderField.IssuerName);

		if(pctChg1W != Double.NaN) {
			pctChg1W = Double.NaN;
			notifyObservers(OrderField.PctChg1W);
		}

		if(pctChg1M != Double.NaN) {
			pctChg1M = Double.NaN;
			notifyObservers(OrderField.PctChg1M);
		}

		if(pctChg3M != Double.NaN) {
			pctChg3M = Double.NaN;
			notifyObservers(OrderField.PctChg3M);
		}

		if(pctFluct != Double.NaN) {
			pctFluct = Double.NaN;
			notifyObservers(OrderField.PctFluct);
		}

		// Year high/low go through their setters, so the thousandthsScale division is applied
		// consistently to the NaN result.
		setYearHigh(Double.NaN);
		setYearLow(Double.NaN);

		if(lifeHigh != Double.NaN) {
			lifeHigh = Double.NaN;
			notifyObservers(OrderField.LifeHigh);
		}

		if(lifeLow != Double.NaN) {
			lifeLow = Double.NaN;
			notifyObservers(OrderField.LifeLow);
		}

		if(rsi14 != Double.NaN) {
			rsi14 = Double.NaN;
			notifyObservers(OrderField.Rsi14);
		}

		if(rsiGainLoss != Double.NaN) {
			rsiGainLoss = Double.NaN;
			notifyObservers(OrderField.RsiGL);
		}

		if(pe != Double.NaN) {
			pe = Double.NaN;
			notifyObservers(OrderField.PE);
		}

		if(yield != Double.NaN) {
			yield = Double.NaN;
			notifyObservers(OrderField.Yield);
		}

		if(eps != Double.NaN) {
			eps = Double.NaN;
			notifyObservers(OrderField.EPS);
		}

		if(dps != Double.NaN) {
			dps = Double.NaN;
			notifyObservers(OrderField.DPS);
		}

		setEma10(Double.NaN);
		setEma50(Double.NaN);
		setEma25(Double.NaN);
		setEma75(Double.NaN);
		
		if(macd != Double.NaN) {
			macd = Double.NaN;
			notifyObservers(OrderField.MACD);
		}

		if(signal != Double.NaN) {
			signal = Double.NaN;
			notifyObservers(OrderField.Signal);
		}

		if(pk14 != Double.NaN) {
			pk14 = Double.NaN;
			notifyObservers(OrderField.PK14);
		}

		if(pd14 != Double.NaN) {
			pd14 = Double.NaN;
			notifyObservers(OrderField.PD14);
		}

		if(pb20 != Double.NaN) {
			pb20 = Double.NaN;
			notifyObservers(OrderField.PB20);
		}

		if(pBook != Double.NaN) {
			pBook = Double.NaN;
			notifyObservers(OrderField.PBook);
		}
		
		if(pBookRatio != Double.NaN) {
			pBookRatio = Double.NaN;
			notifyObservers(OrderField.PBookRatio);
		}
		
		if(bbWidth != Double.NaN) {
			bbWidth = Double.NaN;
			notifyObservers(OrderField.BBWidth);
		}
		
		if(avgVol5D != Double.NaN) {
			avgVol5D = Double.NaN;
			notifyObservers(OrderField.AvgVol5D);
		}
		
		if(relVol != Double.NaN) {
			relVol = Double.NaN;
			notifyObservers(OrderField.RelVol);
		}
		
		if(delta != Double.NaN) {
			delta = Double.NaN;
			notifyObservers(OrderField.Delta);
		}

		if(rawExPrice != Double.NaN) {
			rawExPrice = Double.NaN;
			double newExPrice = scale(rawExPrice);
			if(exPrice != newExPrice) {
				exPrice = newExPrice;
				notifyObservers(OrderField.ExPrice);
			}
		}

		if(callPrice != Double.NaN) {
			callPrice = Double.NaN;
			notifyObservers(OrderField.CallPrice);
		}

		if(cvRatio != Double.NaN) {
			cvRatio = Double.NaN;
			notifyObservers(OrderField.CvRatio);
		}

		if(iv != Double.NaN) {
			iv = Double.NaN;
			notifyObservers(OrderField.IV);
		}

		// setPremium refreshes premiumVn. The estPremium and estPremiumFlag blocks below refresh
		// it again once their inputs are cleared.
		setPremium(Double.NaN);		
		
		if(estPremium != Double.NaN) {
			estPremium = Double.NaN;			
			notifyObservers(OrderField.EstPremium);
			
			updatePremiumVn();
		}

		if(estPremiumFlag != -32768) {
			estPremiumFlag = -32768;			
			notifyObservers(OrderField.EstPremiumFlag);
			
			updatePremiumVn();
		}

		if(omv != Double.NaN) {
			omv = Double.NaN;
			notifyObservers(OrderField.Omv);
		}
		
		if(pctOmv != Double.NaN) {
			pctOmv = Double.NaN;
			notifyObservers(OrderField.PctOmv);
		}
		
		if(effGear != Double.NaN) {
			effGear = Double.NaN;
			
			// With effGear cleared, theorePctChg becomes NaN.
			updateTheorePctChg();
			
			notifyObservers(OrderField.EffGear);
		}
		
		if(moneyness != Double.NaN) {
			moneyness = Double.NaN;
			notifyObservers(OrderField.Moneyness);
		}
		
		if(oiChg != Long.MIN_VALUE) {
			oiChg = Long.MIN_VALUE;
			notifyObservers(OrderField.OIChg);
		}
		
		if(oiPctChg != Double.NaN) {
			oiPctChg = Double.NaN;
			notifyObservers(OrderField.OIPctChg);
		}
		
		if(netContriIdx != Double.NaN) {
			netContriIdx = Double.NaN;
			notifyObservers(OrderField.NetContriIdx);
		}
		
		if(pctContriIdx != Double.NaN) {
			pctContriIdx = Double.NaN;
			notifyObservers(OrderField.PctContriIdx);
		}
		
		if(netContriIdxSub != Double.NaN) {
			netContriIdxSub = Double.NaN;
			notifyObservers(OrderField.NetContriIdxSub);
		}
		
		if(pctContriIdxSub != Double.NaN) {
			pctContriIdxSub = Double.NaN;
			notifyObservers(OrderField.PctContriIdxSub);
		}
		
		if(cumFf5d != Double.NaN) {
			cumFf5d = Double.NaN;
			notifyObservers(OrderField.CumFF5D);
		}
		
		if(cumFf10d != Double.NaN) {
			cumFf10d = Double.NaN;
			notifyObservers(OrderField.CumFF10D);
		}
		
		// These setters treat null as a change, so UdrlySymbol and UdrlySymbolRaw are notified on
		// every clear, even when already null.
		setUdrlySymbol(null);
		setUdrlySymbolRaw(null);
		
		// The nominal and previous close setters also re-derive the underlying net and percent
		// change and theorePctChg.
		setUnderlyingNominal(Double.NaN);		
		setUnderlyingPrevClose(Double.NaN);
		
		if(rawUdrlyNetChg != Double.NaN) {
			rawUdrlyNetChg = Double.NaN;
			double newUdrlyNetChg = scale(rawUdrlyNetChg);
			if(udrlyNetChg != newUdrlyNetChg) {
				udrlyNetChg = newUdrlyNetChg;
				notifyObservers(OrderField.UdrlyNetChg);
			}
		}

		if(udrlyPctChg != Double.NaN) {
			udrlyPctChg = Double.NaN;
			notifyObservers(OrderField.UdrlyPctChg);
		}

		if(rawFutures != Double.NaN) {
			// diff with a NaN value is NaN, so futuresPrevChg becomes unset.
			double newFuturesPrevChg = diff(Double.NaN, rawFutures);

			rawFutures = Double.NaN;
			
			if(futuresPrevChg != newFuturesPrevChg) {
				futuresPrevChg = newFuturesPrevChg;
				notifyObservers(OrderField.FuturesPrevChg);
			}
			
			notifyObservers(OrderField.FuturesNominal);
		}

		if(futuresNetChg != Double.NaN) {
			futuresNetChg = Double.NaN;
			notifyObservers(OrderField.FuturesNetChg);
		}

		if(futuresPctChg != Double.NaN) {
			futuresPctChg = Double.NaN;
			notifyObservers(OrderField.FuturesPctChg);
		}

		if(futuresPrevChg != Double.NaN) {
			futuresPrevChg = Double.NaN;
			notifyObservers(OrderField.FuturesPrevChg);
		}

		if(futuresPremium != Double.NaN) {
			futuresPremium = Double.NaN;
			notifyObservers(OrderField.FuturesPremium);
		}

		// The projected price goes through its setter, so the scaled field is reset together with
		// the raw one.
		setProjectedPrice(Double.NaN);		
		
		if(indexVolume != Double.NaN) {
			indexVolume = Double.NaN;
			notifyObservers(OrderField.IndexVolume);
		}
		
		if(rawIndexValue != Double.NaN) {
			rawIndexValue = Double.NaN;
			// With rawIndexValue NaN, updateIndexValue sets indexValue to NaN.
			updateIndexValue();
		}
		
		if(indexNumCe != Long.MIN_VALUE) {
			indexNumCe = Long.MIN_VALUE;
			notifyObservers(OrderField.IndexNumCE);
		}
		
		if(indexNumFl != Long.MIN_VALUE) {
			indexNumFl = Long.MIN_VALUE;
			notifyObservers(OrderField.IndexNumFL);
		}
		
		if(indexNumUp != Long.MIN_VALUE) {
			indexNumUp = Long.MIN_VALUE;
			notifyObservers(OrderField.IndexNumUp);
		}
		
		if(indexNumDn != Long.MIN_VALUE) {
			indexNumDn = Long.MIN_VALUE;
			notifyObservers(OrderField.IndexNumDn);
		}
		
		if(indexNumNc != Long.MIN_VALUE) {
			indexNumNc = Long.MIN_VALUE;
			notifyObservers(OrderField.IndexNumNC);
		}
		
		if(indexStatus != 1) {
			indexStatus = 1;
			notifyObservers(OrderField.IndexStatus);
		}
		
		if(indexType != -32768) {
			indexType = -32768;
			notifyObservers(OrderField.IndexType);
		}
		
		setIndexTradeBand(10.0);		
		
		if(pctRemain != Integer.MIN_VALUE) {
			pctRemain = Integer.MIN_VALUE;
			notifyObservers(OrderField.PctRemain);
		}
		
		if(rawAfeEst != Double.NaN) {
			// The previous-change, net-change and percent-change figures for the afe estimate all
			// come out NaN here because their raw input is NaN.
			double newAfeEstPrevChg = diff(Double.NaN, rawAfeEst);
			
			rawAfeEst = Double.NaN;
			double newAfeEstNetChg = diff(rawAfeEst, referencePrice);		
			double newAfeEstPctChg = pctChange(newAfeEstNetChg, referencePrice);		
			
			if(afeEstNetChg != newAfeEstNetChg) {
				afeEstNetChg = newAfeEstNetChg;
				notifyObservers(OrderField.AFEEstNetChg);
			}
			
			if(afeEstPctChg != newAfeEstPctChg) {
				afeEstPctChg = newAfeEstPctChg;
				notifyObservers(OrderField.AFEEstPctChg);
			}
			
			if(afeEstPrevChg != newAfeEstPrevChg) {
				afeEstPrevChg = newAfeEstPrevChg;
				notifyObservers(OrderField.AFEEstPrevChg);
			}

			notifyObservers(OrderField.AFEEstNominal);
		}
		
		if(afeEstPrevChg != Double.NaN) {
			afeEstPrevChg = Double.NaN;
			notifyObservers(OrderField.AFEEstPrevChg);
		}
		
		if(afeEstPctChg != Double.NaN) {
			afeEstPctChg = Double.NaN;
			notifyObservers(OrderField.AFEEstPctChg);
		}
		
		if(afeEstNetChg != Double.NaN) {
			afeEstNetChg = Double.NaN;
			notifyObservers(OrderField.AFEEstNetChg);
		}
		
		if(afeFundFlow != Double.NaN) {
			afeFundFlow = Double.NaN;
			notifyObservers(OrderField.AFEFundFlow);
		}
		
		newsLine1 = null;
		notifyObservers(OrderField.NewsLine1);
		
		newsLine2 = null;
		notifyObservers(OrderField.NewsLine2);
		
		newsLine3 = null;
		notifyObservers(OrderField.NewsLine3);
		
		newsLine4 = null;
		notifyObservers(OrderField.NewsLine4);

		if(bidRatio != Double.NaN) {
			bidRatio = Double.NaN;
			notifyObservers(OrderField.BidRatio);
		}

		if(bidRatioVal != Double.NaN) {
			bidRatioVal = Double.NaN;
			notifyObservers(OrderField.BidRatioVal);
		}

		if(bidRatioVol != Double.NaN) {
			bidRatioVol = Double.NaN;
			notifyObservers(OrderField.BidRatioVol);
		}

		if(askRatioVal != Double.NaN) {
			askRatioVal = Double.NaN;
			notifyObservers(OrderField.AskRatioVal);
		}

		if(askRatioVol != Double.NaN) {
			askRatioVol = Double.NaN;
			notifyObservers(OrderField.AskRatioVol);
		}
		
		// setTradeSpreadCode(null) notifies on every call, since null counts as a change.
		setTradeSpreadCode(null);
		
		tradeCurrency = null;
		notifyObservers(OrderField.TradeCurrency);
		
		if(tradeLotSize != Long.MIN_VALUE) {
			tradeLotSize = Long.MIN_VALUE;
			notifyObservers(OrderField.TradeLotSize);
		}
		
		if(rawTradeFloor != Double.NaN) {
			rawTradeFloor = Double.NaN;
			double newTradeFloor = scale(rawTradeFloor);
			if(tradeFloor != newTradeFloor) {
				tradeFloor = newTradeFloor;
				notifyObservers(OrderField.TradeFloor);
			}			
		}

		if(rawTradeCeiling != Double.NaN) {
			rawTradeCeiling = Double.NaN;
			double newTradeCeiling = scale(rawTradeCeiling);
			if(tradeCeiling != newTradeCeiling) {
				tradeCeiling = newTradeCeiling;
				notifyObservers(OrderField.TradeCeiling);
			}			
		}
		
		if(tradeExchange != 0) {
			tradeExchange = 0;
			notifyObservers(OrderField.TradeExchange);
		}
		
		setTradeExchangeRaw(null);
		
		if(mtcTotal != 0) {
			mtcTotal = 0;
			notifyObservers(OrderField.MTCTotal);
		}
		
		if(atFlagBid) {
			atFlagBid = false;
			notifyObservers(OrderField.ATFlagBid);
		}

		if(atFlagAsk) {
			atFlagAsk = false;
			notifyObservers(OrderField.ATFlagAsk);
		}
		
		if(vcmFlag != 1) {
			vcmFlag = 1;
			notifyObservers(OrderField.VCMFlag);
		}		
		
		if(vcmState != 0) {
			vcmState = 0;
			
			// vcmState 0 selects the Est variants, so refPriceHk, upperPrice and lowerPrice follow
			// the Est raw prices until those are cleared below.
			updateRefPriceHk();
			updateUpperPrice();
			updateLowerPrice();
			
			notifyObservers(OrderField.VCMState);
		}

		if(iepvState != 0) {
			iepvState = 0;
			notifyObservers(OrderField.IEPVState);
		}
		
		if(imBalState != 1) {
			imBalState = 1;
			notifyObservers(OrderField.ImBalState);
		}
		
		if(imBalQty != Double.NaN) {
			imBalQty = Double.NaN;
			notifyObservers(OrderField.ImBalQty);
		}
		
		if(iev != Double.NaN) {
			iev = Double.NaN;
			notifyObservers(OrderField.IEV);
		}
		
		if(iep != Double.NaN) {
			iep = Double.NaN;
			notifyObservers(OrderField.IEP);
		}
		
		// Each raw price is followed by a refresh of the field derived from it, so after these
		// nine blocks refPriceHk, upperPrice and lowerPrice are NaN.
		if(rawRefPriceCas != Double.NaN) {
			rawRefPriceCas = Double.NaN;
			notifyObservers(OrderField.RefPriceCAS);
			
			updateRefPriceHk();
		}
		
		if(rawRefPriceVcm != Double.NaN) {
			rawRefPriceVcm = Double.NaN;
			notifyObservers(OrderField.RefPriceVCM);
			
			updateRefPriceHk();
		}
		
		if(rawRefPriceEst != Double.NaN) {
			rawRefPriceEst = Double.NaN;
			notifyObservers(OrderField.RefPriceEst);
			
			updateRefPriceHk();
		}			
		
		if(rawUpperPriceCas != Double.NaN) {
			rawUpperPriceCas = Double.NaN;
			notifyObservers(OrderField.UpperPriceCAS);
			
			updateUpperPrice();
		}
		
		if(rawUpperPriceVcm != Double.NaN) {
			rawUpperPriceVcm = Double.NaN;
			notifyObservers(OrderField.UpperPriceVCM);
			
			updateUpperPrice();
		}
		
		if(rawUpperPriceEst != Double.NaN) {
			rawUpperPriceEst = Double.NaN;
			notifyObservers(OrderField.UpperPriceEst);
			
			updateUpperPrice();
		}			
		
		if(rawLowerPriceCas != Double.NaN) {
			rawLowerPriceCas = Double.NaN;
			notifyObservers(OrderField.LowerPriceCAS);
			
			updateLowerPrice();
		}
		
		if(rawLowerPriceVcm != Double.NaN) {
			rawLowerPriceVcm = Double.NaN;
			notifyObservers(OrderField.LowerPriceVCM);
			
			updateLowerPrice();
		}
		
		if(rawLowerPriceEst != Double.NaN) {
			rawLowerPriceEst = Double.NaN;
			notifyObservers(OrderField.LowerPriceEst);
			
			updateLowerPrice();
		}			
		
		// The VCM times and the query time go back to the epochDate() value through their setters.
		setStartTimeVcm(android.support.v4.media.CompatUtils.epochDate());
		setEndTimeVcm(android.support.v4.media.CompatUtils.epochDate());
		setQueryTime(android.support.v4.media.CompatUtils.epochDate());	
	}

	/**
	 * Empties the warrant link list under its lock and notifies WntLink afterwards, only if
	 * something was removed.
	 */
	public final void clearWntLinks() {
		
		boolean changed = false;
		
		synchronized(warrantLinks) {
			if(warrantLinks.size() > 0) {
				warrantLinks.clear();
				changed = true;	
			}
		}
		
		if(changed) {
			notifyObservers(OrderField.WntLink);
		}	
	}

	/**
	 * Only positive ids are looked up; zero, negatives and Integer.MIN_VALUE return false without
	 * taking the lock.
	 */
	public final boolean hasBroker(int broker) {
		
		if(broker != Integer.MIN_VALUE && broker > 0) {
			
			Integer i = Integer.valueOf(broker);
			
			synchronized(hlBrokers) {
				return hlBrokers.contains(i);
			}
		}
		
		return false;		
	}

	/**
	 * Fills each book with ten Quote levels only when that book is empty, so a repeated call adds
	 * nothing. Level numbers 0 to 9 equal the list positions, which setEntryPrice and
	 * setEntryTrades rely on when indexing by ordinal.
	 */
	public final void initLists() {

		synchronized(bidEntries) {
			if(bidEntries.size() == 0) {
				for(int level = 0; level < 10; level++) {
					bidEntries.add(new Quote(level, true));
				}
			}
		}

		synchronized(askEntries) {
			if(askEntries.size() == 0) {
				for(int level = 0; level < 10; level++) {
					askEntries.add(new Quote(level, false));
				}
			}
		}		
	}

	/**
	 * Multiplies rawValue by 10 to the power valueScale, treating an Integer.MIN_VALUE scale as 0.
	 * For example, 1234 with scale 3 gives 1234000. A NaN raw value gives NaN, and Value is
	 * notified only when the result differs.
	 */
	public final void updateValue() {
		
		double newValue = Double.NaN;
		
		if(! Double.isNaN(rawValue)) {
			
			double e = Math.pow(10.0D, (double) (valueScale != Integer.MIN_VALUE ? (double) valueScale : 0.0D));
			
			newValue = rawValue * e;
		}
		
		if(value != newValue) {
			value = newValue;
			notifyObservers(OrderField.Value);
		}			
	}

	/**
	 * Same scaling as updateValue, applied to rawIndexValue with the shared valueScale.
	 */
	public final void updateIndexValue() {
		
		double newIndexValue = Double.NaN;
		
		if(! Double.isNaN(rawIndexValue)) {
			
			double e = Math.pow(10.0D, (double) (valueScale != Integer.MIN_VALUE ? (double) valueScale : 0.0D));
			
			newIndexValue = rawIndexValue * e;
		}
		
		if(indexValue != newIndexValue) {
			indexValue = newIndexValue;
			notifyObservers(OrderField.IndexValue);
		}
	}

	/**
	 * Divides raw volume by the trade count when both are positive; otherwise the result is NaN.
	 * For example, 1000 shares over 4 trades gives 250.
	 */
	public final void updateVolPerTrade() {
		
		double newVolPerTrade = Double.NaN;
		
		if(! Double.isNaN(rawVolume) && rawVolume > 0.0 && numOfTrade != -2147483648L && numOfTrade > 0L) {
			newVolPerTrade = rawVolume / numOfTrade;
		}
		
		if(volPerTrade != newVolPerTrade) {
			volPerTrade = newVolPerTrade;
			notifyObservers(OrderField.VolPerTrade);
		}
	}
	
	/**
	 * Sets the volume and trade count of one book level, then recomputes the bid/ask ratios. An
	 * ordinal outside 0 to size-1 changes nothing and skips the ratio update. The level's own
	 * NumOfTrade notification fires only when the count differs.
	 */
	public final void setEntryTrades(boolean bid, int ordinal, long vol, int trades) {
		
		if(ordinal == Integer.MIN_VALUE) return;

		ArrayList l = bid ? bidEntries : askEntries ;
		
		boolean changed = false;
		
		synchronized(l) {
			
			if(ordinal != Integer.MIN_VALUE && ordinal > -1 && ordinal < l.size()) {
				
				Quote ke = (Quote) l.get(ordinal);
				
				ke.setVolume(vol);
				
				ke = (Quote) l.get(ordinal);
				
				if(ke.tradeCount != trades) {
					ke.tradeCount = trades;
					ke.notifyObservers(OrderField.NumOfTrade);
				}

				changed = true;
			}
		}

		if(changed) {
			updateBidAskRatios();
		}				
	}

	/**
	 * Sums quantity and quantity times raw price over the first 10 levels of each book, or the
	 * first 3 when thousandthsScale is set. bidRatio is the bid share of total quantity. Example:
	 * bid 100 at 10 and 200 at 9, ask 100 at 11, gives bid volume 300, bid value 2800, ask volume
	 * 100, ask value 1100 and bidRatio 0.75.
	 */
	public final void updateBidAskRatios() {

		int ratioLevels = thousandthsScale ? 3 : 10;
		
		if(--ratioLevels != Integer.MIN_VALUE && ratioLevels >= 0) {
			
			double tv = 0.0D;
			double av = 0.0D;
			double tq = 0.0D;
			double aq = 0.0D;
			
			for(int level = 0; level <= ratioLevels; level++) {
				
				Quote be = level < bidEntries.size() ? (Quote) bidEntries.get(level) : (Quote) null;
				
				if(be != null) {
					
					// An empty best bid price (0) is valued at rawCeiling, and an empty best ask
					// at rawFloor; deeper levels use their own price. A NaN price still adds its
					// quantity but no value.
					double bp = (double) (level == 0 ? ( be.rawPrice == 0.0D ? rawCeiling : be.rawPrice ) : be.rawPrice);						
					// An unset level volume (Long.MIN_VALUE) counts as 0.
					long bq = be.volume != Long.MIN_VALUE ? be.volume : 0;
					
					tq += (double) bq;					
					tv += (Double.isNaN(bp) ? 0.0D : (double) bq * bp);
				}
				
				Quote ae = level < askEntries.size() ? (Quote) askEntries.get(level) : (Quote) null;
				
				if(ae != null) {
					
					double ap = (double) (level == 0 ? ( ae.rawPrice == 0.0D ? rawFloor : ae.rawPrice ) : ae.rawPrice);						
					long aq0 = ae.volume != Long.MIN_VALUE ? ae.volume : 0;
					
					aq += (double) aq0;					
					av += (Double.isNaN(ap) ? 0.0D : (double) aq0 * ap);
				}
			}
			
			double newBidRatio = Double.NaN;
			
			// With no quantity on either side, bidRatio becomes NaN while the four sums are stored
			// as 0.
			if(tq > 0.0D || aq > 0.0D) {
				newBidRatio = tq / ( tq + aq );
			}
			
			if(bidRatio != newBidRatio) {
				bidRatio = newBidRatio;
				notifyObservers(OrderField.BidRatio);
			}
			
			if(bidRatioVal != tv) {
				bidRatioVal = tv;
				notifyObservers(OrderField.BidRatioVal);
			}
			
			if(bidRatioVol != tq) {
				bidRatioVol = tq;
				notifyObservers(OrderField.BidRatioVol);
			}
			
			if(askRatioVal != av) {
				askRatioVal = av;
				notifyObservers(OrderField.AskRatioVal);
			}
			
			if(askRatioVol != aq) {
				askRatioVol = aq;
				notifyObservers(OrderField.AskRatioVol);
			}
		}
	}

	public final void setTradeExchangeRaw(String exchange) {
		// A null old or new value always counts as a change, so setting null twice notifies twice.
		if(tradeExchangeRaw == null || exchange == null || !tradeExchangeRaw.equals(exchange)) {
			tradeExchangeRaw = exchange;
			notifyObservers(OrderField.TradeExchangeRAW);
		}
	}

	public final void setTradeSpreadCode(String code) {
		if(tradeSpreadCode == null || code == null || !tradeSpreadCode.equals(code)) {
			tradeSpreadCode = code;
			notifyObservers(OrderField.TradeSpreadCode);
		}
	}

	/** Trading upper/lower price limits (raw, scaled for display), as the product snapshot's priceCeiling/priceFloor. */
	public final void setUpperLimit(double raw) {
		// The display field and its notification change only when the scaled value differs, so a
		// raw update that scales to the same figure is stored silently.
		if(rawTradeCeiling != raw) {
			rawTradeCeiling = raw;
			double scaled = scale(raw);
			if(tradeCeiling != scaled) {
				tradeCeiling = scaled;
				notifyObservers(OrderField.TradeCeiling);
			}
		}
	}

	/**
	 * Mirror of setUpperLimit for the lower trading limit.
	 */
	public final void setLowerLimit(double raw) {
		if(rawTradeFloor != raw) {
			rawTradeFloor = raw;
			double scaled = scale(raw);
			if(tradeFloor != scaled) {
				tradeFloor = scaled;
				notifyObservers(OrderField.TradeFloor);
			}
		}
	}

	/**
	 * Copies the milliseconds into the existing exDate object, replacing null with the epochDate()
	 * value. No notification is sent, unlike the other date setters.
	 */
	public final void setExDate(Date date) {
		if(date == null) {
			date = android.support.v4.media.CompatUtils.epochDate();
		}
		exDate.setTime(date.getTime());
	}

	/**
	 * Stores the value with no change check and no notification; setForeignLimit and setBreakEven
	 * behave the same way.
	 */
	public final void setForeignRatio(double value) {
		foreignRatio = value;
	}

	public final void setForeignLimit(double value) {
		foreignLimit = value;
	}

	public final void setBreakEven(double value) {
		breakEven = value;
	}

	public final void setTradeExchange(short exch) {
		if(tradeExchange != exch) {
			tradeExchange = exch;
			notifyObservers(OrderField.TradeExchange);
		}
	}

	public final void setIndexTradeBand(double band) {
		if(indexTradeBand != band) {
			indexTradeBand = band;
			notifyObservers(OrderField.IndexTradeBand);
		}
	}

	/**
	 * Stores the raw projected price and refreshes its scaled form, notifying ProjectedPrice only
	 * when the scaled value differs.
	 */
	public final void setProjectedPrice(double price) {
	
		if(! Double.isNaN(rawProjectedPrice)) {
			Double.isNaN(price);
		}
		
		if(rawProjectedPrice != price) {
			rawProjectedPrice = price;
			
			double newProjPrice = scale(rawProjectedPrice);
			
			if(projectedPrice != newProjPrice) {
				projectedPrice = newProjPrice;
				notifyObservers(OrderField.ProjectedPrice);
			}
		}
	}

	/**
	 * Recomputes the underlying change against rawUdrlyPrevClose, the theoretical change and the
	 * scaled nominal. For example, a nominal of 105 on a previous close of 100 gives a net change
	 * of 5 and 5 percent. Both figures are NaN while the previous close is missing or not
	 * positive.
	 */
	public final void setUnderlyingNominal(double price) {
		
		if(rawUdrlyNominal != price) {
			rawUdrlyNominal = price;
			
			double newDiff = diff(price, rawUdrlyPrevClose);
			double newPctChg = pctChange(newDiff, rawUdrlyPrevClose);
			
			if(rawUdrlyNetChg != newDiff) {
				rawUdrlyNetChg = newDiff;
				
				double newUdrlyNetChg = scale(newDiff);
				
				if(udrlyNetChg != newUdrlyNetChg) {
					udrlyNetChg = newUdrlyNetChg;
					notifyObservers(OrderField.UdrlyNetChg);
				}
			}
			
			if(udrlyPctChg != newPctChg) {
				udrlyPctChg = newPctChg;
				notifyObservers(OrderField.UdrlyPctChg);
			}
			
			updateTheorePctChg();
			
			double newNominal = scale(rawUdrlyNominal);
			
			if(udrlyNominal != newNominal) {
				udrlyNominal = newNominal;
				notifyObservers(OrderField.UdrlyNominal);
			}
		}
	}

	/**
	 * Counterpart of setUnderlyingNominal: the same net change, percent change and theoretical
	 * change are recomputed, this time from the stored nominal and the new previous close.
	 */
	public final void setUnderlyingPrevClose(double price) {
	
		if(rawUdrlyPrevClose != price) {
			rawUdrlyPrevClose = price;
			
			double newDiff = diff(rawUdrlyNominal, rawUdrlyPrevClose);
			double newPctChg = pctChange(newDiff, rawUdrlyPrevClose);
			
			if(rawUdrlyNetChg != newDiff) {
				rawUdrlyNetChg = newDiff;
				
				double newUdrlyNetChg = scale(rawUdrlyNetChg);
				
				if(udrlyNetChg != newUdrlyNetChg) {
					udrlyNetChg = newUdrlyNetChg;
					notifyObservers(OrderField.UdrlyNetChg);
				}
			}
			
			if(udrlyPctChg != newPctChg) {
				udrlyPctChg = newPctChg;
				notifyObservers(OrderField.UdrlyPctChg);
			}
			
			updateTheorePctChg();
			
			double newPrevClose = scale(rawUdrlyPrevClose);
			
			if(udrlyPrevClose != newPrevClose) {
				udrlyPrevClose = newPrevClose;
				notifyObservers(OrderField.UdrlyPrevClose);
			}			
		}
	}

	/**
	 * Replaces the chosen side's broker list with the given elements. A null or empty argument
	 * just empties it. Notification fires when the list was non-empty before or receives new
	 * entries, even if the content is identical.
	 */
	public final void setBrokers(ArrayList brokers, boolean bid) {
	
		ArrayList l = bid ? bidBrokers : askBrokers;
		
		boolean changed = false;
		
		synchronized(l) {
			
			if(l.size() > 0) {
				l.clear();
				changed = true;
			}
			
			if(brokers != null && brokers.size() > 0) {
				
				l.addAll(brokers);
				
				changed = true;
			}
		}
		
		if(changed) {
			notifyObservers(bid ? OrderField.BidBrokers : OrderField.AskBrokers);
		}
	}

	/**
	 * Empties one side's broker list and notifies that side only when something was removed.
	 */
	public final void clearBrokers(boolean bid) {
		
		ArrayList l = bid ? bidBrokers : askBrokers;
		
		boolean changed = false;
		
		synchronized(l) {
			if(l.size() > 0) {
				l.clear();
				changed = true;
			}
		}
		
		if(changed) {
			notifyObservers(bid ? OrderField.BidBrokers : OrderField.AskBrokers);
		}
	}

	/**
	 * Unlike the other clear methods, this one sends HLBrokers while still holding the lock on
	 * hlBrokers.
	 */
	public final void clearHlBrokers() {
		
		synchronized(hlBrokers) {
			if(hlBrokers.size() > 0) {
				hlBrokers.clear();
				notifyObservers(OrderField.HLBrokers);	
			}
		}
	}

	/**
	 * Loads one page of symbols, where count is the expected total and start is the page's first
	 * position. Example: page one with start 0, count 40 and 20 symbols clears the list and holds
	 * 20, with no notification. Page two with start 20 appends the next 20, so the size reaches 40
	 * and RicList is notified.
	 */
	public final void setRicList(ArrayList rics, int count, int start) {
		
		boolean changed;
		
		synchronized(ricList) {
			
			int size = ricList.size();
			
			changed = true;
			
			boolean differs;
			
			// A first page identical in length and content to the current list counts as no change
			// and is left untouched.
			if(start == 0 && count == ricList.size() && count == rics.size()) {
				
				boolean same = true;
				
				for(int n = 0; n < count; n++) {
					same &= ((String) rics.get(n)).equals(ricList.get(n));
				}
				
				differs = !same;
			} else {
				differs = true;
			}
			
			if(differs) {
				
				// A start of 0 or a count of 0 discards the whole list before appending.
				if(count != 0 && start != 0) {
					
					// A later page first drops everything from start onward, so a resent page
					// replaces its old entries.
					if(start < size) {
						// keep the entries before the start position
						for(int n = size - 1; n >= start; n--) {
							ricList.remove(n);
						}
					} else {
						// A page beyond the current end is reached by padding with empty strings
						// up to start.
						for(; size < start; size++) {
							ricList.add("");
						}
					}
				} else {
					ricList.clear();
				}
				
				if(rics != null && rics.size() > 0) {
					ricList.addAll(rics);
				}
			} else {
				changed = false;
			}
		}
		
		// Notification waits until the list holds exactly count entries, so partial pages stay
		// silent.
		if(changed && count == ricList.size()) {
			notifyObservers(OrderField.RicList);
		}
	}

	/**
	 * Sets the raw price of one book level. The level first takes the current priceScale as its
	 * split factor, calling updatePrice when the factor changes. Only when the price differs does
	 * it call updatePrice, updatePriceChange with referencePrice, and updateAuction. The bid/ask
	 * ratios are then recomputed for any ordinal in range.
	 */
	public final void setEntryPrice(double price, int ordinal, boolean bid) {	
		
		if(ordinal == Integer.MIN_VALUE) return;
		
		ArrayList l = bid ? bidEntries : askEntries ;
		
		boolean changed = false;
		
		synchronized(l) {
			
			if(ordinal != Integer.MIN_VALUE && ordinal > -1 && ordinal < l.size()) {
			
				Quote ke = (Quote) l.get(ordinal);
				
				double newSplitFactor = priceScale;
				
				// A non-positive or NaN priceScale falls back to 1.0, because NaN also fails the
				// greater-than test.
				if(! (newSplitFactor > 0.0)) {
					newSplitFactor = 1.0D;
				}
				
				if(ke.splitFactor != newSplitFactor) {
					ke.splitFactor = newSplitFactor;
					ke.updatePrice();
				}
				
				ke = (Quote) l.get(ordinal);
				
				double rp = referencePrice;
				
				if(ke.rawPrice != price) {
					ke.rawPrice = price;
					ke.updatePrice();
					ke.updatePriceChange(rp);
					ke.updateAuction();
				}
				
				changed = true;
			}
		}

		if(changed) {
			updateBidAskRatios();
		}				
	}

	/**
	 * Copies the argument's milliseconds into the existing tradeTime object and notifies when they
	 * differ. The argument must be non-null: equals returns false for null and getTime then throws
	 * NullPointerException. The date setters down to setEndTimeVcm follow the same pattern.
	 */
	public final void setTradeTime(Date time) {
		if(!tradeTime.equals(time)) {
			tradeTime.setTime(time.getTime());
			notifyObservers(OrderField.TradeTime);
		}
	}

	public final void setTradeDate(Date date) {
		if(!tradeDate.equals(date)) {
			tradeDate.setTime(date.getTime());
			notifyObservers(OrderField.TradeDate);
		}
	}

	public final void setLastTradeDate(Date date) {
		
		if(!lastTradeDate.equals(date)) {
			lastTradeDate.setTime(date.getTime());
			notifyObservers(OrderField.LastTradeDate);
		}
	}

	public final void setExpiryDate(Date date) {
		
		if(!expiryDate.equals(date)) {
			expiryDate.setTime(date.getTime());
			notifyObservers(OrderField.ExpiryDate);
		}
	}

	public final void setPrevCloseDate(Date date) {
		if(!prevCloseDate.equals(date)) {
			prevCloseDate.setTime(date.getTime());
			notifyObservers(OrderField.PrevCloseDate);
		}
	}

	public final void setLifeHighDate(Date date) {
		
		if(!lifeHighDate.equals(date)) {
			lifeHighDate.setTime(date.getTime());
			notifyObservers(OrderField.LifeHighDate);
		}		
	}

	public final void setLifeLowDate(Date date) {
		if(!lifeLowDate.equals(date)) {
			lifeLowDate.setTime(date.getTime());
			notifyObservers(OrderField.LifeLowDate);
		}		
	}

	public final void setFirstTradeDate(Date date) {
		if(!firstTradeDate.equals(date)) {
			firstTradeDate.setTime(date.getTime());
			notifyObservers(OrderField.FirstTradeDate);
		}
	}

	public final void setStartTimeVcm(Date date) {
		if(!startTimeVcm.equals(date)) {
			startTimeVcm.setTime(date.getTime());
			notifyObservers(OrderField.StartTimeVCM);
		}
	}

	public final void setEndTimeVcm(Date date) {
		if(!endTimeVcm.equals(date)) {
			endTimeVcm.setTime(date.getTime());
			notifyObservers(OrderField.EndTimeVCM);
		}
	}

	public final void setRecType(short type) {
		
		if(recType != type) {
			recType = type;
			notifyObservers(OrderField.RecType);
		}
	}

	/**
	 * Unlike the other date setters, a null argument is replaced with the epochDate() value before
	 * comparing.
	 */
	public final void setQueryTime(Date date) {
		
		if(date == null) {
			date = android.support.v4.media.CompatUtils.epochDate();
		}
		
		if(!queryTime.equals(date)) {
			queryTime.setTime(date.getTime());
			notifyObservers(OrderField.QueryTime);
		}
	}

	/**
	 * A change of exchange also re-evaluates both at-flags before Exchange is notified.
	 */
	public final void setExchange(short exch) {
		
		if(exchange != exch) {
			exchange = exch;
			
			updateAtFlagBid();
			updateAtFlagAsk();
			
			notifyObservers(OrderField.Exchange);
		}
	}

	/**
	 * True only for record types 2 and 3.
	 */
	public final boolean isWarrant() {
		short type = recType;
		return type != -32768 && (type == 2 || type == 3);
	}

	/**
	 * True only for a warrant, by isWarrant, whose cbbcType is 11 or 12.
	 */
	public final boolean isCbbc() {
		if(isWarrant()) {
			short type = cbbcType;
			if(type != -32768 && (type == 11 || type == 12)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns "" when no localized text exists; otherwise it returns the text for the requested
	 * language, with a star prefix for symbols beginning "/" or "M#/". Example: ric "/ABC" with
	 * name "Fund" gives "*Fund", and "*Fund" comes back unchanged.
	 */
	public final String getLongName(Language language) {
		
		boolean hasText = localizedStrings.hasTexts();
		String empty = "";
		
		if(!hasText) {
			return "";
		}
		
		String name = localizedStrings.getText(language);
		String prefix;
		
		// these symbols get a leading star unless the name already has one
		if(!TextUtils.isEmpty(ric) && (ric.startsWith("/") || ric.startsWith("M#/"))) {
			prefix = "*";
			if(name.startsWith("*")) {
				prefix = "";
			}
		} else {
			prefix = "";
		}
		
		// An empty text for a starred symbol yields "*" alone.
		return String.format(Locale.US, "%s%s", prefix, !TextUtils.isEmpty(name) ? name : empty);
	}

	/**
	 * Switches priceScale to 1000 the first time it runs and rescales every paired display price
	 * from its raw value, notifying each field that changes; later calls do nothing. For example,
	 * a raw nominal of 12500 becomes 12.5. EMA and year high/low are not touched. Book levels and
	 * trade log entries pick up the new scale when setEntryPrice or setTradeLogs next reaches
	 * them.
	 */
	public final void setNominalScale(double price) {
		
		if(priceScale != 1000.0) {
			priceScale = 1000.0;
			
			double newNominal = scale(rawNominal);
			
			if(nominal != newNominal) {
				nominal = newNominal;
				notifyObservers(OrderField.Nominal);
			}
			
			double newNetChg = scale(rawNetChg);
			
			if(netChg != newNetChg) {
				netChg = newNetChg;
				notifyObservers(OrderField.NetChg);
			}
			
			double newPrevClose = scale(referencePrice);
			
			if(prevClose != newPrevClose) {
				prevClose = newPrevClose;
				notifyObservers(OrderField.PrevClose);
			}
			
			double newBasePrice = scale(rawBasePrice);
			
			if(basePrice != newBasePrice) {
				basePrice = newBasePrice;
				notifyObservers(OrderField.BasePrice);
			}
			
			double newPriceSS1 = scale(rawPriceSs1);
			
			if(priceSs1 != newPriceSS1) {
				priceSs1 = newPriceSS1;
				notifyObservers(OrderField.PriceSS1);
			}
			
			double newPriceSS2 = scale(rawPriceSs2);
			
			if(priceSs2 != newPriceSS2) {
				priceSs2 = newPriceSS2;
				notifyObservers(OrderField.PriceSS2);
			}
			
			double newAvgPrice = scale(rawAvgPrice);
			
			if(avgPrice != newAvgPrice) {
				avgPrice = newAvgPrice;
				notifyObservers(OrderField.AvgPrice);
			}
			
			double newOpen = scale(rawOpen);
			
			if(open != newOpen) {
				open = newOpen;
				notifyObservers(OrderField.Open);
			}
			
			double newHigh = scale(rawHigh);
			
			if(high != newHigh) {
				high = newHigh;
				notifyObservers(OrderField.High);
			}
			
			double newHigh1W = scale(rawHigh1W);
			
			if(high1W != newHigh1W) {
				high1W = newHigh1W;
				notifyObservers(OrderField.High1W);
			}
			
			double newHigh1M = scale(rawHigh1M);
			
			if(high1M != newHigh1M) {
				high1M = newHigh1M;
				notifyObservers(OrderField.High1M);
			}
			
			double newHigh3M = scale(rawHigh3M);
			
			if(high3M != newHigh3M) {
				high3M = newHigh3M;
				notifyObservers(OrderField.High3M);
			}
			
			double newLow = scale(rawLow);
			
			if(low != newLow) {
				low = newLow;
				notifyObservers(OrderField.Low);
			}
			
			double newLow1W = scale(rawLow1W);
			
			if(low1W != newLow1W) {
				low1W = newLow1W;
				notifyObservers(OrderField.Low1W);
			}
			
			double newLow1M = scale(rawLow1M);
			
			if(low1M != newLow1M) {
				low1M = newLow1M;
				notifyObservers(OrderField.Low1M);
			}
			
			double newLow3M = scale(rawLow3M);
			
			if(low3M != newLow3M) {
				low3M = newLow3M;
				notifyObservers(OrderField.Low3M);
			}
			
			double newFloor = scale(rawFloor);
			
			if(floor != newFloor) {
				floor = newFloor;
				notifyObservers(OrderField.Floor);
			}
			
			double newCeiling = scale(rawCeiling);
			
			if(ceiling != newCeiling) {
				ceiling = newCeiling;
				notifyObservers(OrderField.Ceiling);
			}
			
			double newExPrice = scale(rawExPrice);
			
			if(exPrice != newExPrice) {
				exPrice = newExPrice;
				notifyObservers(OrderField.ExPrice);
			}
			
			double newUdrlyNominal = scale(rawUdrlyNominal);
			
			if(udrlyNominal != newUdrlyNominal) {
				udrlyNominal = newUdrlyNominal;
				notifyObservers(OrderField.UdrlyNominal);
			}

			double newUdrlyPrevClose = scale(rawUdrlyPrevClose);
			
			if(udrlyPrevClose != newUdrlyPrevClose) {
				udrlyPrevClose = newUdrlyPrevClose;
				notifyObservers(OrderField.UdrlyPrevClose);
			}
			
			double newUdrlyNetChg = scale(rawUdrlyNetChg);
			
			if(udrlyNetChg != newUdrlyNetChg) {
				udrlyNetChg = newUdrlyNetChg;
				notifyObservers(OrderField.UdrlyNetChg);
			}
			
			double newTradeFloor = scale(rawTradeFloor);
			
			if(tradeFloor != newTradeFloor) {
				tradeFloor = newTradeFloor;
				notifyObservers(OrderField.TradeFloor);
			}

			double newTradeCeiling = scale(rawTradeCeiling);
			
			if(tradeCeiling != newTradeCeiling) {
				tradeCeiling = newTradeCeiling;
				notifyObservers(OrderField.TradeCeiling);
			}
			
			double newBidPrice = scale(rawBidPrice);
			
			if(bidPrice != newBidPrice) {
				bidPrice = newBidPrice;
				notifyObservers(OrderField.BidPrice);
			}

			double newAskPrice = scale(rawAskPrice);
			
			if(askPrice != newAskPrice) {
				askPrice = newAskPrice;
				notifyObservers(OrderField.AskPrice);
			}			

			double newProjPrice = scale(rawProjectedPrice);
			
			if(projectedPrice != newProjPrice) {
				projectedPrice = newProjPrice;
				notifyObservers(OrderField.ProjectedPrice);
			}
		}
	}

	/**
	 * Divides by priceScale and passes NaN through. With priceScale 1000, 12500 becomes 12.5. A
	 * primitive argument is boxed on every call because the parameter is a Double.
	 */
	public final double scale(Double val) {
		
		if(Double.isNaN(val.doubleValue())) {
			return val.doubleValue();
		} else {
			return val.doubleValue() / priceScale;
		}
	}

	/**
	 * Compares a raw price with a raw base. For example, 11 against 10 gives 1, 9 gives -1, and 10
	 * or 0 gives 0. A NaN on either side gives -32768.
	 */
	public final short compareFlag(double price, double base) {
		
		if(! Double.isNaN(price) && ! Double.isNaN(base)) {
			
			int flag = 0;
			
			if(price > 0.0 && base > 0.0) {
				if(price > base) {
					flag = 1;
				} else if(price < base) {
					flag = -1;
				}
			}
			
			return (short) flag;
		}
		
		return -32768;
	}

	/**
	 * Stores the raw EMA and divides it by 1000 for display only when thousandthsScale is set. For
	 * example, 12500 shows as 12.5 when the switch is on and as 12500 when it is off. setEma25,
	 * setEma50 and setEma75 follow the same rule.
	 */
	public final void setEma10(double ema) {
	
		if(rawEma10 != ema) {
			rawEma10 = ema;
			
			double newEma10 = rawEma10;
			
			if(thousandthsScale && ! Double.isNaN(ema)) {
				newEma10 = rawEma10 / 1000.0D;	
			}
				
			if(ema10 != newEma10) {
				ema10 = newEma10;
				notifyObservers(OrderField.EMA10);
			}
		}
	}

	public final void setEma25(double ema) {
	
		if(rawEma25 != ema) {
			rawEma25 = ema;
			
			double newEma25 = rawEma25;
			
			if(thousandthsScale && ! Double.isNaN(ema)) {
				newEma25 = rawEma25 / 1000.0D;	
			}
				
			if(ema25 != newEma25) {
				ema25 = newEma25;
				notifyObservers(OrderField.EMA25);
			}
		}
	}

	public final void setEma50(double ema) {
	
		if(rawEma50 != ema) {
			rawEma50 = ema;
			
			double newEma50 = rawEma50;
			
			if(thousandthsScale && ! Double.isNaN(ema)) {
				newEma50 = rawEma50 / 1000.0D;	
			}
				
			if(ema50 != newEma50) {
				ema50 = newEma50;
				notifyObservers(OrderField.EMA50);
			}
		}
	}

	public final void setEma75(double ema) {
	
		if(rawEma75 != ema) {
			rawEma75 = ema;
			
			double newEma75 = rawEma75;
			
			if(thousandthsScale && ! Double.isNaN(ema)) {
				newEma75 = rawEma75 / 1000.0D;	
			}
				
			if(ema75 != newEma75) {
				ema75 = newEma75;
				notifyObservers(OrderField.EMA75);
			}
		}
	}

	/**
	 * Same thousandths rule as the EMA setters; setYearLow mirrors it.
	 */
	public final void setYearHigh(double price) {
		
		if(rawYearHigh != price) {
			rawYearHigh = price;
			
			double newYearHigh = rawYearHigh;
			
			if(thousandthsScale && ! Double.isNaN(price)) {
				newYearHigh = rawYearHigh / 1000.0D;
			}
			
			if(yearHigh != newYearHigh) {
				yearHigh = newYearHigh;
				notifyObservers(OrderField.YearHigh);
			}
		}
	}

	public final void setYearLow(double price) {
		
		if(rawYearLow != price) {
			rawYearLow = price;
			
			double newYearLow = rawYearLow;
			
			if(thousandthsScale && ! Double.isNaN(price)) {
				newYearLow = rawYearLow / 1000.0D;
			}
			
			if(yearLow != newYearLow) {
				yearLow = newYearLow;
				notifyObservers(OrderField.YearLow);
			}
		}
	}

	/**
	 * Updates the raw nominal and everything derived from it. Example with priceScale 1000: old
	 * 100, new 102 and reference 98 give nominalPrevChg 2, rawNetChg 4, netChg 0.004, pctChg about
	 * 4.08 and nominal 0.102. The ceiling/floor flag is re-derived before Nominal is notified.
	 */
	public final void setNominal(double price) {

		if(rawNominal != price) {
			
			// The previous change must be taken before rawNominal is overwritten, otherwise it
			// would compare the new value with itself.
			double nomPrevChg = diff(price, rawNominal);
			
			rawNominal = price;
			
			if(nominalPrevChg != nomPrevChg) {
				nominalPrevChg = nomPrevChg;
				notifyObservers(OrderField.NominalPrevChg);
			}
			
			double newDiff = diff(rawNominal, referencePrice);
			double newPctChg = pctChange(newDiff, referencePrice);			
			
			if(rawNetChg != newDiff) {
				rawNetChg = newDiff;
				
				double newNetChg = scale(rawNetChg);
				
				if(netChg != newNetChg) {
					netChg = newNetChg;
					notifyObservers(OrderField.NetChg);
				}
			}
			
			if(pctChg != newPctChg) {
				pctChg = newPctChg;
				notifyObservers(OrderField.PctChg);
			}
			
			updateFlagCeFl();			
			
			double newNominal = scale(rawNominal);
			
			if(nominal != newNominal) {
				nominal = newNominal;
				notifyObservers(OrderField.Nominal);
			}			
		}
	}

	/**
	 * A new reference price changes every figure measured against it. The method recomputes the
	 * net and percent change of the nominal, the afe estimate and the futures price, the
	 * latest-trade change, each book level, each trade log entry, the nine comparison flags and
	 * the scaled previous close.
	 */
	public final void setReferencePrice(double price) {
		
		if(referencePrice != price) {
			referencePrice = price;
			
			double newDiff = diff(rawNominal, price);
			double newPctChg = pctChange(newDiff, referencePrice);
			
			if(rawNetChg != newDiff) {
				rawNetChg = newDiff;
				
				double newNetChg = scale(newDiff);
				
				if(netChg != newNetChg) {
					netChg = newNetChg;
					notifyObservers(OrderField.NetChg);
				}
			}
			
			if(pctChg != newPctChg) {
				pctChg = newPctChg;
				notifyObservers(OrderField.PctChg);
			}
			
			// The afe estimate and futures changes are stored unscaled, unlike netChg, which goes
			// through scale.
			double newDiff0 = diff(rawAfeEst, referencePrice);
			double newPctChg0 = pctChange(newDiff0, referencePrice);
			
			if(afeEstNetChg != newDiff0) {
				afeEstNetChg = newDiff0;
				notifyObservers(OrderField.AFEEstNetChg);
			}
			
			if(afeEstPctChg != newPctChg0) {
				afeEstPctChg = newPctChg0;
				notifyObservers(OrderField.AFEEstPctChg);
			}
			
			double newFutDiff0 = diff(rawFutures, referencePrice);
			double newFutPctChg0 = pctChange(newFutDiff0, referencePrice);
			
			if(futuresNetChg != newFutDiff0) {
				futuresNetChg = newFutDiff0;
				notifyObservers(OrderField.FuturesNetChg);
			}
			
			if(futuresPctChg != newFutPctChg0) {
				futuresPctChg = newFutPctChg0;
				notifyObservers(OrderField.FuturesPctChg);
			}
			
			updateLastPrice0Net();
			
			// Each book level recomputes its own change against the new reference under its list's
			// lock.
			propagateRefPrice(true);
			propagateRefPrice(false);
			
			double refPrice = referencePrice;
			
			// Each stored trade log entry gets its raw net change re-derived against the new
			// reference, and updateNetChange runs only when that value moved. Iterating the
			// ConcurrentHashMap key set does not throw if the map changes meanwhile.
			Iterator i = ((AbstractMap) tradeLogs).keySet().iterator();
			
			while(i.hasNext())  {
				
				Integer q = (Integer) i.next();
				
				Quote3 tl = tradeLogs.containsKey(q) ? (Quote3) tradeLogs.get(q) : (Quote3) null;
				
				if(tl != null) {
				
					double newTlDiff = diff(tl.rawPrice, refPrice);
					if(tl.rawNetChange != newTlDiff) {
						tl.rawNetChange = newTlDiff;
						tl.updateNetChange();
					}
				}
			}
			
			// The comparison flags are recomputed only here and in each price's own setter, so
			// they follow the reference price without waiting for a price update.
			short newFlagBid = compareFlag(rawBidPrice, referencePrice);
			if(flagBidPrice != newFlagBid) {
				flagBidPrice = newFlagBid;
				notifyObservers(OrderField.FlagBidPrice);
			}

			short newFlagAsk = compareFlag(rawAskPrice, referencePrice);
			if(flagAskPrice != newFlagAsk) {
				flagAskPrice = newFlagAsk;
				notifyObservers(OrderField.FlagAskPrice);
			}
			
			short newFlagOpen = compareFlag(rawOpen, referencePrice);
			if(flagOpen != newFlagOpen) {
				flagOpen = newFlagOpen;
				notifyObservers(OrderField.FlagOpen);
			}
			
			short newFlagHigh = compareFlag(rawHigh, referencePrice);
			if(flagHigh != newFlagHigh) {
				flagHigh = newFlagHigh;
				notifyObservers(OrderField.FlagHigh);
			}
			
			short newFlagLow = compareFlag(rawLow, referencePrice);
			if(flagLow != newFlagLow) {
				flagLow = newFlagLow;
				notifyObservers(OrderField.FlagLow);
			}
			
			short newFlagAvgPrice = compareFlag(rawAvgPrice, referencePrice);
			if(flagAvgPrice != newFlagAvgPrice) {
				flagAvgPrice = newFlagAvgPrice;
				notifyObservers(OrderField.FlagAvgPrice);
			}
			
			short newFlagPriceSS1 = compareFlag(rawPriceSs1, referencePrice);
			if(flagPriceSs1 != newFlagPriceSS1) {
				flagPriceSs1 = newFlagPriceSS1;
				notifyObservers(OrderField.FlagPriceSS1);
			}
			
			short newFlagPriceSS2 = compareFlag(rawPriceSs2, referencePrice);
			if(flagPriceSs2 != newFlagPriceSS2) {
				flagPriceSs2 = newFlagPriceSS2;
				notifyObservers(OrderField.FlagPriceSS2);
			}
			
			short newFlagBasePrice = compareFlag(rawBasePrice, referencePrice);
			if(flagBasePrice != newFlagBasePrice) {
				flagBasePrice = newFlagBasePrice;
				notifyObservers(OrderField.FlagBasePrice);
			}
			
			double newPrevClose = scale(referencePrice);
			if(prevClose != newPrevClose) {
				prevClose = newPrevClose;
				notifyObservers(OrderField.PrevClose);
			}
		}
	}

	/**
	 * Stores the raw bid, refreshes its comparison flag against referencePrice and the at-flag,
	 * then notifies BidPrice only if the scaled value changes. setAskPrice does the same for the
	 * ask.
	 */
	public final void setBidPrice(double price) {
		
		if(rawBidPrice != price) {
			rawBidPrice = price;
			
			short newFlagBidPrice = compareFlag(price, referencePrice);
			
			if(flagBidPrice != newFlagBidPrice) {
				flagBidPrice = newFlagBidPrice;
				notifyObservers(OrderField.FlagBidPrice);
			}
			
			updateAtFlagBid();			
	
			double newDisplayPrice = scale(rawBidPrice);
			
			if(bidPrice != newDisplayPrice) {
				bidPrice = newDisplayPrice;
				notifyObservers(OrderField.BidPrice);
			}			
		}
	}

	public final void setAskPrice(double price) {
		
		if(rawAskPrice != price) {
			rawAskPrice = price;
			
			short newFlagAskPrice = compareFlag(price, referencePrice);
			
			if(flagAskPrice != newFlagAskPrice) {
				flagAskPrice = newFlagAskPrice;
				notifyObservers(OrderField.FlagAskPrice);
			}
			
			updateAtFlagAsk();

			double newDisplayPrice = scale(rawAskPrice);
			
			if(askPrice != newDisplayPrice) {
				askPrice = newDisplayPrice;
				notifyObservers(OrderField.AskPrice);
			}			
		}				
	}

	public final void updateAtFlagAsk() {
		
		// True only for a known ask price of zero or below that carries a positive quantity. For
		// example, a raw ask of 0 with a quantity of 500 sets the flag, and the same price with a
		// quantity of 0 clears it.
		boolean newFlag = ! Double.isNaN(rawAskPrice) && rawAskPrice <= 0.0 && askQty > 0L;
		
		if(atFlagAsk != newFlag) {
			atFlagAsk = newFlag;
			notifyObservers(OrderField.ATFlagAsk);
		}
	}

	public final void updateAtFlagBid() {
		
		// Bid counterpart of updateAtFlagAsk, using rawBidPrice and bidQty.
		boolean newFlag = ! Double.isNaN(rawBidPrice) && rawBidPrice <= 0.0 && bidQty > 0L;
		
		if(atFlagBid != newFlag) {
			atFlagBid = newFlag;
			notifyObservers(OrderField.ATFlagBid);
		}
	}

	/**
	 * Stores the raw open, refreshes flagOpen against referencePrice and notifies Open when the
	 * scaled value changes. setHigh and setLow follow the same pattern.
	 */
	public final void setOpen(double open) {
			
		if(rawOpen != open) {
			rawOpen = open;
			
			short fg = compareFlag(open, referencePrice);
			
			if(flagOpen != fg) {
				flagOpen = fg;
				notifyObservers(OrderField.FlagOpen);
			}
			
			double newOpen = scale(rawOpen);
			
			if(this.open != newOpen) {
				this.open = newOpen;
				notifyObservers(OrderField.Open);
			}
		}
	}

	public final void setHigh(double high) {
		
		if(rawHigh != high) {
			rawHigh = high;
			
			short fg = compareFlag(high, referencePrice);
			
			if(flagHigh != fg) {
				flagHigh = fg;
				notifyObservers(OrderField.FlagHigh);
			}
			
			double newHigh = scale(rawHigh);
			
			if(this.high != newHigh) {
				this.high = newHigh;
				notifyObservers(OrderField.High);
			}
		}
	}

	public final void setLow(double low) {
		
		if(rawLow != low) {
			rawLow = low;
			
			short fg = compareFlag(low, referencePrice);
			
			if(flagLow != fg) {
				flagLow = fg;
				notifyObservers(OrderField.FlagLow);
			}
			
			double newLow = scale(rawLow);
			
			if(this.low != newLow) {
				this.low = newLow;
				notifyObservers(OrderField.Low);
			}
		}
	}

	/**
	 * Records a new raw volume. volPrevChg is the rise from the previous volume, so going from
	 * 1000 to 1500 gives 500. volNetChg measures against prevVolume, and volPerTrade is refreshed.
	 * Volume is notified on every change, since there is no separate display field.
	 */
	public final void setVolume(double volume) {
		
		double rawDiff = rawVolume;
		
		if(rawDiff != volume) {
			double newDiff = diff(volume, rawDiff);
			
			rawVolume = volume;
			
			if(volPrevChg != newDiff) {
				volPrevChg = newDiff;
				notifyObservers(OrderField.VolPrevChg);
			}

			notifyObservers(OrderField.Volume);
			
			newDiff = diff(rawVolume, prevVolume);
			
			if(volNetChg != newDiff) {
				volNetChg = newDiff;
				notifyObservers(OrderField.VolNetChg);
			}
			
			updateVolPerTrade();
		}		
	}

	/**
	 * Stores the bid quantity and its change from the previous one. The change is formed only when
	 * both are positive, so 500 to 700 gives 200 while 0 to 700 gives Long.MIN_VALUE. The at-flag
	 * is re-evaluated before BidQty is notified. setAskQty mirrors this.
	 */
	public final void setBidQty(long qty) {
		
		long oldQty = bidQty;
		
		if(oldQty != qty) {
			
			long deltaQty = Long.MIN_VALUE;
			
			if(qty != Long.MIN_VALUE && qty > 0 && oldQty != Long.MIN_VALUE && oldQty > 0) {
				deltaQty = qty - oldQty;
			}
			
			bidQty = qty;
			
			if(bidQtyPrevChg != deltaQty) {
				bidQtyPrevChg = deltaQty;
				notifyObservers(OrderField.BidQtyPrevChg);
			}			
			
			updateAtFlagBid();

			notifyObservers(OrderField.BidQty);
		}
	}

	public final void setAskQty(long qty) {
		
		long oldQty = askQty;
		
		if(oldQty != qty) {
			
			long deltaQty = Long.MIN_VALUE;
			
			if(qty != Long.MIN_VALUE && qty > 0 && oldQty != Long.MIN_VALUE && oldQty > 0) {
				deltaQty = qty - oldQty;
			}
			
			askQty = qty;
			
			if(askQtyPrevChg != deltaQty) {
				askQtyPrevChg = deltaQty;
				notifyObservers(OrderField.AskQtyPrevChg);
			}
			
			updateAtFlagAsk();

			notifyObservers(OrderField.AskQty);
		}
	}

	/**
	 * Unlike the quantity setters, zero is accepted as a base, so 0 to 300 gives a change of 300.
	 * Only a Long.MIN_VALUE on either side yields the Long.MIN_VALUE marker. setOfferV4 mirrors
	 * this.
	 */
	public final void setBidV4(long v4) {
		
		long oldV4 = bidV4;
		
		if(oldV4 != v4) {
			
			double newPrevChg = oldV4 != Long.MIN_VALUE && v4 != Long.MIN_VALUE ? v4 - oldV4 : Long.MIN_VALUE;
			
			if(bidV4PrevChg != newPrevChg) {
				bidV4PrevChg = newPrevChg;
				notifyObservers(OrderField.BidV4PrevChg);
			}
			
			bidV4 = v4;
			notifyObservers(OrderField.BidV4);
		}
	}

	public final void setOfferV4(long v4) {
		
		long oldV4 = offerV4;
		
		if(oldV4 != v4) {
			
			double newPrevChg = oldV4 != Long.MIN_VALUE && v4 != Long.MIN_VALUE ? v4 - oldV4 : Long.MIN_VALUE;
			
			if(offerV4PrevChg != newPrevChg) {
				offerV4PrevChg = newPrevChg;
				notifyObservers(OrderField.OfferV4PrevChg);
			}
			
			offerV4 = v4;
			notifyObservers(OrderField.OfferV4);
		}
	}

	/**
	 * A new trade count also refreshes volPerTrade.
	 */
	public final void setNumOfTrade(long count) {
		
		if(numOfTrade != count) {
			numOfTrade = count;
			notifyObservers(OrderField.NumOfTrade);
			
			updateVolPerTrade();
		}
	}

	/**
	 * A change of premium also refreshes premiumVn, which may follow it.
	 */
	public final void setPremium(double value) {
		
		if(premium != value) {
			premium = value;
			notifyObservers(OrderField.Premium);
			
			updatePremiumVn();
		}
	}

	public final void updatePremiumVn() {
		
		// Any estPremiumFlag other than 2, including the -32768 default, selects the traded
		// premium.
		double newPremiumVn = estPremiumFlag != 2 ? premium : estPremium;
		
		if(premiumVn != newPremiumVn) {
			premiumVn = newPremiumVn;
			notifyObservers(OrderField.PremiumVN);
		}
	}

	/**
	 * Copies the Vcm, Cas or Est reference price according to vcmState and notifies RefPriceHK
	 * when the selection changes its value. updateUpperPrice and updateLowerPrice apply the same
	 * rule to their own fields.
	 */
	public final void updateRefPriceHk() {
		
		short state = vcmState;
		double newRefPrice;
		
		if(state == 2) {
			newRefPrice = rawRefPriceVcm;
		} else if(state == 3) {
			newRefPrice = rawRefPriceCas;
		} else {
			newRefPrice = rawRefPriceEst;
		}
		
		if(refPriceHk != newRefPrice) {
			refPriceHk = newRefPrice;
			notifyObservers(OrderField.RefPriceHK);
		}
	}

	public final void updateUpperPrice() {
		
		short state = vcmState;
		double newUpperPrice;
		
		if(state == 2) {
			newUpperPrice = rawUpperPriceVcm;
		} else if(state == 3) {
			newUpperPrice = rawUpperPriceCas;
		} else {
			newUpperPrice = rawUpperPriceEst;
		}
		
		if(upperPrice != newUpperPrice) {
			upperPrice = newUpperPrice;
			notifyObservers(OrderField.UpperPrice);
		}
	}

	public final void updateLowerPrice() {
		
		short state = vcmState;
		double newLowerPrice;
		
		if(state == 2) {
			newLowerPrice = rawLowerPriceVcm;
		} else if(state == 3) {
			newLowerPrice = rawLowerPriceCas;
		} else {
			newLowerPrice = rawLowerPriceEst;
		}
		
		if(lowerPrice != newLowerPrice) {
			lowerPrice = newLowerPrice;
			notifyObservers(OrderField.LowerPrice);
		}
	}

	/**
	 * Multiplies the underlying's percent change by effGear and flips the sign when wntType is 1.
	 * Example: underlying 100 to 102 is 2 percent; with effGear 5 that gives 10, or -10 when
	 * wntType is 1. It reads the raw underlying fields directly, not the stored udrlyPctChg field.
	 */
	public final void updateTheorePctChg() {
		
		double udrlyDiff = diff(rawUdrlyNominal, rawUdrlyPrevClose);
		double udrlyPctChg = pctChange(udrlyDiff, rawUdrlyPrevClose);
		
		double theorePctChg = Double.NaN;
		
		if(! (Double.isNaN(udrlyPctChg) || Double.isNaN(effGear) || effGear <= 0.0D)) {
			
			theorePctChg = udrlyPctChg * effGear;
			
			if(wntType == (short) 1 && theorePctChg != 0.0D) {
				theorePctChg *= -1.0D;
			}
		}
		
		if(this.theorePctChg != theorePctChg) {
			this.theorePctChg = theorePctChg;
			notifyObservers(OrderField.TheorePctChg);
		}
	}

	/**
	 * Needs a positive nominal, ceiling and floor. Example: ceiling 110, floor 90 and nominal 110
	 * give 1, nominal 95 gives 0, and nominal 90 gives -1. The ceiling is tested first.
	 */
	public final void updateFlagCeFl() {
		
		int newFlagCeFl = -32768;
		
		if(! Double.isNaN(rawNominal) && rawNominal > 0.0D &&
		   ! Double.isNaN(rawCeiling) && rawCeiling > 0.0D &&
		   ! Double.isNaN(rawFloor  ) && rawFloor   > 0.0D) {
			
			newFlagCeFl = rawNominal >= rawCeiling ? 1 : (rawNominal <= rawFloor   ? -1 : 0 );
		}
		
		if(this.flagCeFl != newFlagCeFl) {
			this.flagCeFl =  (short) newFlagCeFl;
			notifyObservers(OrderField.FlagCE_FL);
		}
	}

	/**
	 * Merges a batch of trade log entries. Afterwards it refreshes the four last-price slots and
	 * notifies TLogs whenever it reset the log or received trades.
	 */
	public final void setTradeLogs(ArrayList trades, boolean reset, boolean incremental) {
		
		boolean hasTrades = trades != null && trades.size() > 0;
		
		if(hasTrades) {
			
			Quote3 first = (Quote3) android.support.v4.media.ValueUtils.firstOrNull(trades);
			Quote3 last = (Quote3) android.support.v4.media.ValueUtils.lastOrNull(trades);
			
			// A non-incremental batch restarts the log when it ends with id 1 or starts below
			// latestIndex. For example, with latestIndex 50, a batch starting at 40 clears the log
			// first.
			reset |= !incremental && (last.quoteId == 1 || first.quoteId < latestIndex);
			
			if(!reset) {
				
				for(Iterator i = trades.iterator(); i.hasNext();) {
					
					Quote3 tl = (Quote3) i.next();
					
					// an empty entry replaces the whole log
					if(tl.quoteId == 0 && tl.volume == 0L && (Double.isNaN(tl.rawPrice) || tl.rawPrice == 0.0)) {
						reset = true;
						break;
					}
				}
			}
		}
		
		// changed also covers a reset with no trades, so an empty reset batch still refreshes the
		// slots and notifies.
		boolean changed = reset || hasTrades;
		
		if(reset) {
			clearTradeLogs();
		}
		
		if(hasTrades) {
			
			for(Quote3 tl : (ArrayList<Quote3>) trades) {
				
				if(tl != null) {
					
					int seq = tl.quoteId;
					
					// Entries with id 0 or below are not stored; they matter only for the reset
					// test above.
					if(seq > 0) {
						
						double newNetChange = diff(tl.rawPrice, referencePrice);
						
						// Each entry takes the current priceScale as its divisor, with a
						// non-positive or NaN scale treated as 1.0. The divisor is refreshed
						// before its net change is compared.
						double newSplitFactor = priceScale;
						
						if(! (newSplitFactor > 0.0)) {
							newSplitFactor = 1.0;
						}
						
						if(tl.divisor != newSplitFactor) {
							tl.divisor = newSplitFactor;
							tl.updatePrice();
							tl.updateNetChange();
						}
						
						if(tl.rawNetChange != newNetChange) {
							tl.rawNetChange = newNetChange;
							tl.updateNetChange();
						}
						
						// The passed entry object itself is stored, replacing any earlier entry
						// with the same id.
						tradeLogs.put(seq, tl);
						
						// Tracks the highest and lowest stored id, with values below 1 meaning
						// unset. Ids 5, 7 and 6 arriving in an empty log give latestIndex 7 and
						// firstIndex 5.
						if(latestIndex < 1 || seq > latestIndex) {
							latestIndex = seq;
						}
						
						if(firstIndex < 1 || seq < firstIndex) {
							firstIndex = seq;
						}
					}
				}
			}
		}
		
		if(changed) {
			updateLastPrices();
			notifyObservers(OrderField.TLogs);
		}
	}

	/**
	 * Resets both indexes to 0 together with the map under the map's lock. It then empties the
	 * last-price slots through updateLastPrices and notifies TLogs, but only when the log was
	 * non-empty.
	 */
	public final void clearTradeLogs() {
		
		boolean changed = tradeLogs.size() > 0;
		
		if(changed) {
			synchronized(tradeLogs) {
				latestIndex = 0;
				firstIndex = 0;
				tradeLogs.clear();
			}
			
			updateLastPrices();
			notifyObservers(OrderField.TLogs);
		}
	}

	/**
	 * Takes the entry at latestIndex, or NaN when absent, and stores its raw change and percent
	 * change against referencePrice.
	 */
	public final void updateLastPrice0Net() {
		
		Integer key = latestIndex;
		
		Quote3 tl = tradeLogs.containsKey(key) ? (Quote3) tradeLogs.get(key) : (Quote3) null;
		
		double newNetChg = diff(tl != null ? tl.rawPrice : Double.NaN, referencePrice);
		double newPctChg = pctChange(newNetChg, referencePrice);
		
		if(lastPrice0NetChg != newNetChg) {
			lastPrice0NetChg = newNetChg;
			notifyObservers(OrderField.LastPrice0NetChg);
		}
		
		if(lastPrice0PctChg != newPctChg) {
			lastPrice0PctChg = newPctChg;
			notifyObservers(OrderField.LastPrice0PctChg);
		}
	}

	public final void updateLastPrices() {
		
		int latest = latestIndex;
		
		for(int offset = 0; offset < 4; offset++) {
			
			// Ids latest, latest-1, latest-2 and latest-3 are looked up directly, so a gap in the
			// ids leaves that slot NaN even when older entries exist.
			Integer key = latest - offset;
			
			Quote3 tl = tradeLogs.containsKey(key) ? (Quote3) tradeLogs.get(key) : (Quote3) null;
			
			long qty = Long.MIN_VALUE;
			double price = Double.NaN;
			
			if(tl != null) {
				
				long fallbackQty;
				
				// Because price is assigned inside the test, a stored price of 0 is still copied
				// and gets Long.MIN_VALUE as its fallback quantity, while a non-zero price gets 0.
				// For example, price 12.5 with volume Long.MIN_VALUE yields quantity 0.
				if(! Double.isNaN(tl.rawPrice) && (price = tl.rawPrice) != 0.0) {
					fallbackQty = 0L;
				} else {
					fallbackQty = Long.MIN_VALUE;
				}
				
				qty = tl.volume;
				
				if(qty == Long.MIN_VALUE) {
					qty = fallbackQty;
				}
			}
			
			switch(offset) {
				case 0: {
					// Compares the new slot price with the price the slot held before. For
					// example, 10.0 to 10.2 gives about 0.2, and the result is NaN when either
					// price is missing or not positive.
					double newPrevChg = diff(price, lastPrice0);
					if(lastPrice0PrevChg != newPrevChg) {
						lastPrice0PrevChg = newPrevChg;
						notifyObservers(OrderField.LastPrice0PrevChg);
					}
					if(lastPrice0 != price) {
						lastPrice0 = price;
						notifyObservers(OrderField.LastPrice0);
						// Only slot 0 also refreshes its change against referencePrice.
						updateLastPrice0Net();
					}
					if(lastQty0 != qty) {
						lastQty0 = qty;
						notifyObservers(OrderField.LastQty0);
					}
					break;
				}
				case 1: {
					double newPrevChg = diff(price, lastPrice1);
					if(lastPrice1PrevChg != newPrevChg) {
						lastPrice1PrevChg = newPrevChg;
						notifyObservers(OrderField.LastPrice1PrevChg);
					}
					if(lastPrice1 != price) {
						lastPrice1 = price;
						notifyObservers(OrderField.LastPrice1);
					}
					if(lastQty1 != qty) {
						lastQty1 = qty;
						notifyObservers(OrderField.LastQty1);
					}
					break;
				}
				case 2: {
					double newPrevChg = diff(price, lastPrice2);
					if(lastPrice2PrevChg != newPrevChg) {
						lastPrice2PrevChg = newPrevChg;
						notifyObservers(OrderField.LastPrice2PrevChg);
					}
					if(lastPrice2 != price) {
						lastPrice2 = price;
						notifyObservers(OrderField.LastPrice2);
					}
					if(lastQty2 != qty) {
						lastQty2 = qty;
						notifyObservers(OrderField.LastQty2);
					}
					break;
				}
				case 3: {
					double newPrevChg = diff(price, lastPrice3);
					if(lastPrice3PrevChg != newPrevChg) {
						lastPrice3PrevChg = newPrevChg;
						notifyObservers(OrderField.LastPrice3PrevChg);
					}
					if(lastPrice3 != price) {
						lastPrice3 = price;
						notifyObservers(OrderField.LastPrice3);
					}
					if(lastQty3 != qty) {
						lastQty3 = qty;
						notifyObservers(OrderField.LastQty3);
					}
					break;
				}
			}
		}
	}

	/**
	 * Rebuilds or extends the minute bar list, sizing it to minuteRequest and merging the incoming
	 * bars, and notifies MinTickChart once if anything changed. ticks must be non-null, because
	 * its size is read unconditionally.
	 */
	public final void setMinTickCharts(ArrayList ticks, int start, int minuteRequest) {
		
		boolean changed = false;
		
		synchronized(minTickCharts) {
			
			// A request starting at 0, or a minute count of 0, discards the existing bars before
			// anything else.
			if((start == 0 || minuteRequest == 0) && minTickCharts.size() > 0) {
				minTickCharts.clear();
				changed = true;
			}
			
			// Five stored bars with a request of 3 lose the last two; with a request of 8, new
			// bars numbered 5, 6 and 7 are appended.
			if(minuteRequest != Integer.MIN_VALUE && minuteRequest > 0) {
				
				int actualMinutes = minTickCharts.size();
				int diff = actualMinutes - minuteRequest;
				
				if(diff > 0) {
					for(int i = 0; i < diff; i++) {
						minTickCharts.remove(minTickCharts.size() - 1);
					}
					
					changed = true;
				} else {
					
					diff = minuteRequest - actualMinutes;
					
					if(diff > 0) {					
						for(int i = 0; i < diff; i++) {
							
							minTickCharts.add(new Bar(actualMinutes + i));
						}
						
						changed = true;
					}
				}
			}
			
			if(ticks.size() > 0) {
			
				for(Iterator<Bar> i = ticks.iterator(); i.hasNext();) { 
					
					Bar t0 = i.next();
					
					// Each incoming bar takes the current priceScale. A bar equal by Bar.equals to
					// a stored one is merged into it with merge(t0, true); otherwise it is
					// appended.
					t0.setSplitFactor(priceScale);				
					
					int s = minTickCharts.indexOf(t0);
					
					if(s > -1 && s < minTickCharts.size()) {
						Bar t1 = (Bar) minTickCharts.get(s);
						t1.merge(t0, true);
					} else {					
						minTickCharts.add(t0);
					}
				}
				
				changed = true;
			}
		}
		
		if(changed) {
			notifyObservers(OrderField.MinTickChart);
		}		
	}

	public final void clearMinTickCharts() {
		
		boolean changed = false;
		
		synchronized(minTickCharts) {
			if(minTickCharts.size() > 0) {
				minTickCharts.clear();
				changed = true;
			}
		}
		
		if(changed) {
			notifyObservers(OrderField.MinTickChart);
		}		
	}

	/**
	 * Empties the month chart under its lock and notifies MonthChart afterwards, only if bars were
	 * removed.
	 */
	public final void clearMonthCharts() {
		
		boolean changed = false;
		
		synchronized(monthChart) {
			if(monthChart.size() > 0) {
				monthChart.clear();				
				changed = true;
			}
		}
		
		if(changed) {
			notifyObservers(OrderField.MonthChart);
		}		
	}

	public final void setMtcLabels(ArrayList labels) {
	
		boolean changed = false;
		
		synchronized(mtcLabels) {
				
			// The list is emptied before the loop, so indexOf can find only labels added earlier
			// in this same batch; a later equal label is merged into the first with assign. labels
			// must be non-null.
			if(mtcLabels.size() > 0) {
				mtcLabels.clear();
				changed = true;
			}
			
			if(labels.size() > 0) {
				
				for(Iterator i = labels.iterator(); i.hasNext();) {
					
					Trade t = (Trade) i.next();
					
					int s = mtcLabels.indexOf(t);
					
					if(s > -1 && s < mtcLabels.size()) {
						
						((Trade) mtcLabels.get(s)).assign(t);
					} else {
						
						// Labels whose seq is Integer.MIN_VALUE are dropped, yet they still mark
						// the call as a change.
						if(t.seq != Integer.MIN_VALUE) {
							
							mtcLabels.add(t);
						}						
					}
					
					changed = true;
				}					
			}				
		}
		
		if(changed) {
			notifyObservers(OrderField.MTCLabelX);
		}		
	}
	
	public final void clearMtcLabels() {
		
		boolean changed = false;
		
		synchronized(mtcLabels) {
			if(mtcLabels.size() > 0) {
				mtcLabels.clear();
				changed = true;
			}
		}
		
		if(changed) {
			notifyObservers(OrderField.MTCLabelX);
		}		
	}

	/**
	 * Ignores Language.None and null names. Otherwise it stores the text for that language and
	 * notifies LongName even when the text is unchanged.
	 */
	public final void setLongName(Language lang, String name) {
		
		if(lang == Language.None || name == null) {
			return;
		}
			
		localizedStrings.setText(lang, name);
		
		notifyObservers(OrderField.LongName);
	}

	public final void setUdrlySymbol(String sym) {
		
		// A null old or new value always counts as a change; setUdrlySymbolRaw applies the same
		// rule.
		if(udrlySymbol == null || sym == null || !udrlySymbol.equals(sym)) {
			udrlySymbol = sym;
			notifyObservers(OrderField.UdrlySymbol);
		}
	}

	public final void setUdrlySymbolRaw(String raw) {
		
		if(udrlySymbolRaw == null || raw == null || !udrlySymbolRaw.equals(raw)) {
			udrlySymbolRaw = raw;
			notifyObservers(OrderField.UdrlySymbolRaw);
		}		
	}

	/**
	 * Has every level of one book recompute its change against the current referencePrice, holding
	 * that book's lock for the whole pass.
	 */
	public final void propagateRefPrice(boolean bid) {
		
		ArrayList l = bid ? bidEntries : askEntries;
		
		synchronized(l) {
			
			for(Iterator i = l.iterator(); i.hasNext();) {
				
				Quote ke = (Quote) i.next();
				
				ke.updatePriceChange(referencePrice);
			}
		}
	}

	/**
	 * Calls reset on every level of one book under its lock, keeping the level objects and their
	 * positions.
	 */
	public final void resetEntries(boolean bid) {
		
		ArrayList l = bid ? bidEntries : askEntries;
		
		synchronized(l) {
			
			for(Iterator i = l.iterator(); i.hasNext();) {
				
				Quote ke = (Quote) i.next();
				
				ke.reset();
			}
		}
	}

	/**
	 * Gives the copy its own containers. The symbol and broker lists become new lists holding the
	 * same elements, while book levels, chart bars, labels, warrant links, trade log entries,
	 * dates, names and the snapshot are each cloned. Fields not handled here come from
	 * super.clone.
	 */
	@Override
	public final Object clone() {
		
		Quote2 copy = (Quote2) super.clone();
		
		copy.ricList = new ArrayList<>(ricList);
		copy.bidBrokers = new ArrayList<>(bidBrokers);
		copy.askBrokers = new ArrayList<>(askBrokers);
		copy.hlBrokers = new ArrayList<>(hlBrokers);
		
		copy.quote3List = new ArrayList<>();
		for(Quote3 tl : (ArrayList<Quote3>) quote3List) {
			copy.quote3List.add((Quote3) tl.clone());
		}
		
		copy.bidEntries = new ArrayList<>();
		for(Quote ke : (ArrayList<Quote>) bidEntries) {
			copy.bidEntries.add((Quote) ke.clone());
		}
		
		copy.askEntries = new ArrayList<>();
		for(Quote ke : (ArrayList<Quote>) askEntries) {
			copy.askEntries.add((Quote) ke.clone());
		}
		
		copy.warrantLinks = new ArrayList<>();
		for(Iterator i = warrantLinks.iterator(); i.hasNext();) {
			ObserverRegistry link = (TradeRecord) i.next();
			copy.warrantLinks.add((TradeRecord) link.clone());
		}
		
		copy.monthChart = new ArrayList<>();
		for(Bar bar : monthChart) {
			copy.monthChart.add((Bar) bar.clone());
		}
		
		copy.minTickCharts = new ArrayList<>();
		for(Bar bar : (ArrayList<Bar>) minTickCharts) {
			copy.minTickCharts.add((Bar) bar.clone());
		}
		
		copy.mtcLabels = new ArrayList<>();
		for(Trade t : (ArrayList<Trade>) mtcLabels) {
			copy.mtcLabels.add((Trade) t.clone());
		}
		
		// tradeLogs is rebuilt as a new ConcurrentHashMap, with each entry cloned under the same
		// key.
		copy.tradeLogs = new ConcurrentHashMap<>();
		for(Iterator i = ((AbstractMap) tradeLogs).keySet().iterator(); i.hasNext();) {
			Integer key = (Integer) i.next();
			copy.tradeLogs.put(key, (Quote3) ((Quote3) tradeLogs.get(key)).clone());
		}
		
		copy.tradeDate = (Date) tradeDate.clone();
		copy.tradeTime = (Date) tradeTime.clone();
		copy.lastTradeDate = (Date) lastTradeDate.clone();
		copy.expiryDate = (Date) expiryDate.clone();
		copy.prevCloseDate = (Date) prevCloseDate.clone();
		copy.lifeHighDate = (Date) lifeHighDate.clone();
		copy.lifeLowDate = (Date) lifeLowDate.clone();
		copy.firstTradeDate = (Date) firstTradeDate.clone();
		copy.startTimeVcm = (Date) startTimeVcm.clone();
		copy.endTimeVcm = (Date) endTimeVcm.clone();
		copy.localizedStrings = (LocalizedStrings) localizedStrings.clone();
		copy.snapshot = (Snapshot) snapshot.clone();
		copy.queryTime = (Date) queryTime.clone();
		copy.exDate = (Date) exDate.clone();
		
		return copy;
	}

	@Override
	public final boolean equals(Object o) {
		// Compares symbols only, so two quotes for the same ric are equal even when their data
		// differs; non-Quote2 objects and null give false.
		return o != null && o instanceof Quote2 ? ((Quote2) o).ric.equals(ric) : false;
	}

	@Override
	public final int hashCode() {
		return ric.hashCode();
	}

}
