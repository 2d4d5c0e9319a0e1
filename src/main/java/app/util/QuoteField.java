/*
 * Declares a closed set of named constants and a static accessor that returns them as an array.
 * The constants carry no data or behavior of their own; each is identified only by its name and
 * its position in the declaration. allValues builds a fresh array from a hand-written list that
 * repeats the declaration in the same order, so that list and the declaration must be edited
 * together.
 */
package app.util;

/**
 * The constants below are the only instances, so they can be compared with == and used as switch
 * labels or as keys in EnumMap and EnumSet.
 */
public enum QuoteField {
    /**
     * Ordinals follow declaration order across all lines. FormatDef is 0, FormatCharges is 1,
     * FormatAvgPrice is 6 and FormatQty is 7. Inserting or removing a constant anywhere shifts the
     * ordinal of every constant after it, which changes anything stored or compared by ordinal.
     */
    FormatDef, FormatCharges, FormatPrice, FormatTablePrice, FormatTableNChg, TicketPrice, FormatAvgPrice,
    FormatQty, FormatSellableQty, ExecQty, FormatExecPrice, FormatExecAmount,
    
    FormatExerciseQty, FormatExercisableQty, FormatExerciseAmount,
    FormatLot, FormatLotsize, FormatKMBT, FormatBuyPower, FormatCashAmtKMBT, FormatCashAmount, FormatAvailCash, FormatExecTime, FormatGTD, FormatExchgRate,
    Nominal, FormatIndexNominal, FormatIndexOpen, FormatIndexHigh, FormatIndexLow, FormatIndexPrvClose, IndexPrvCloseDate, FormatIndexYearHigh, FormatIndexYearLow, FormatIndexLifeHigh, IndexLifeHighDate, FormatIndexLifeLow, IndexLifeLowDate, FormatFuturesNominal,
    Open, High, Low, Volume, Turnover, FormatMktCap, NetChg, FormatIndexNChg, PctChg, FormatYearHigh, FormatYearLow, FormatMonthHigh, FormatMonthLow, FormatAFEFF, FormatLifeHigh, FormatLifeLow, FuturesExpiryDate,
    FormatPrvVol, VolChg,
    FormatOI, OIChg,
    FormatNumOfTrade, VolPerTrade,
    FuturesVolume, FormatFuturesNChg, FormatFuturesPremium, FuturesPremiumWithLabel, PctRemain, 
    FormatDQBal,
    NumUp, NumDown, NumNoChg, VWap, FormatRSI14, FormatMA10, FormatMA50, FormatPBook, FormatPE, FormatEPS, FormatDPS, FormatYield, FormatSpread, FormatUdrlyPChg, FormatTheorePChg,
    CallPrice, FormatIV, FormatDelta, FormatEffGear, Moneyness, FormatEstPremium, FormatPremium, OMV, FormatOMVPChg, ExRatio, FormatCVRatio, FormatSubRatio,
    LastTradeDate, TradeDate,FormatInfoTradeDate, FormatInfoPrice, FormatInfoExPrice, InfoServerTime, InfoServerDate,
    NewsHeadlineDateTime,
    ChartDate, Date, BOVol, BOQty, FormatTLVol,
    FormatBidQSpread, FormatAskQSpread,
    FormatBrokerID, FormatSymbol, FormatUdrlyRic, FormatIndexRic,
    
    CumFF5D, CumFF10D,
    VolReview, RSIGL,
    PMUpdDateTime,
    FuturesPrice, FuturesQty, FuturesTurnover,
    
    PTVolume, PTValue, RelVol, PctBidAsk, ExPrice,
    NumCE, NumFL,

    IndexFBuyVol,IndexFSellVol,IndexFBuyPrice,IndexFSellPrice, // index

    IssuedSh, FmtTypeValue, INav, IIndex, FRoom, FBuyVol, FSellVol,
    VND,
    
    UnrealizedPL, RealizedPL, FormatProfit, FormatProfitKMBT, // for profit and loss calculation
    TotalUnrealizedPL, TotalRealizedPL, TotalPL,
    TotalAsset, TotalCashBalance, TotalMarketValue, TotalFee, TotalCost, TotalBoughtConsideration, TotalSoldConsideration,
    SoldFee, BoughtFee, CashDividend, Deposit, Withdraw, 
    TicketQty, ReceivingQty, OnHoldQty, TotalBoughtQty, TotalSoldQty, InfobarPremium,
    UnrealizedPLPct, Weight, TotalPLPct, PctOmv,
    PFluct, //Position Fluctuation (PF)
    AvgBoughtPrice, AvgSoldPrice,
    OrderAvgPrice, // order statistics
    TicketCharges, TicketAmount, Amount, AmountRAW,
    BidAskPrice, PrevClose, RefPrice, UpperPrice, LowerPrice, IEP, Ceiling, Floor, PriceSS1, PriceSS2,
    ChartPrice, MarketPrice,
    FutureMonth,
    Origin, Matches,
    TranCode, HrMin,
    /**
     * valueOf matches a name exactly and by case, so ExecTime and FormatExecTime are separate
     * constants with separate ordinals. A string that names no constant, such as "exectime", makes
     * valueOf throw IllegalArgumentException.
     */
    Time, ExecTime, InstrTime, InputTime, 
    DateWithTime,DateWithTimeNoSec, MthDay, DayMth, YearMth, TimeIntervalSec,
    MarginRatio,
    QuoteCount,
    IEV,
    /**
     * The semicolon after PageNo ends the constant list and is required because the enum body
     * declares a method after the constants. PageNo is last, so it has the highest ordinal and is
     * the final element of both values() and allValues().
     */
    PageNo;
    
    /**
     * Returns the constants in declaration order, matching values() element for element: index 0
     * is FormatDef and the last index is PageNo. The list is typed out separately rather than
     * taken from values(). A constant added to the enum but not to this list is missing from the
     * result, and the two orders drift apart if either one is rearranged.
     */
    public static QuoteField[] allValues() {
        // A new array is allocated on each call, so a caller may sort or overwrite its copy
        // without affecting other callers. The constants inside it are the shared enum instances.
        return new QuoteField[]{FormatDef, FormatCharges, FormatPrice, FormatTablePrice, FormatTableNChg, TicketPrice, FormatAvgPrice,
            FormatQty, FormatSellableQty, ExecQty, FormatExecPrice, FormatExecAmount,
            FormatExerciseQty, FormatExercisableQty, FormatExerciseAmount,
            FormatLot, FormatLotsize, FormatKMBT, FormatBuyPower, FormatCashAmtKMBT, FormatCashAmount, FormatAvailCash, FormatExecTime, FormatGTD, FormatExchgRate,
            Nominal, FormatIndexNominal, FormatIndexOpen, FormatIndexHigh, FormatIndexLow, FormatIndexPrvClose, IndexPrvCloseDate, FormatIndexYearHigh, FormatIndexYearLow, FormatIndexLifeHigh, IndexLifeHighDate, FormatIndexLifeLow, IndexLifeLowDate, FormatFuturesNominal,
            Open, High, Low, Volume, Turnover, FormatMktCap, NetChg, FormatIndexNChg, PctChg, FormatYearHigh, FormatYearLow, FormatMonthHigh, FormatMonthLow, FormatAFEFF, FormatLifeHigh, FormatLifeLow, FuturesExpiryDate,
            FormatPrvVol, VolChg,
            FormatOI, OIChg,
            FormatNumOfTrade, VolPerTrade,
            FuturesVolume, FormatFuturesNChg, FormatFuturesPremium, FuturesPremiumWithLabel, PctRemain, 
            FormatDQBal,
            NumUp, NumDown, NumNoChg, VWap, FormatRSI14, FormatMA10, FormatMA50, FormatPBook, FormatPE, FormatEPS, FormatDPS, FormatYield, FormatSpread, FormatUdrlyPChg, FormatTheorePChg,
            CallPrice, FormatIV, FormatDelta, FormatEffGear, Moneyness, FormatEstPremium, FormatPremium, OMV, FormatOMVPChg, ExRatio, FormatCVRatio, FormatSubRatio,
            LastTradeDate, TradeDate,FormatInfoTradeDate, FormatInfoPrice, FormatInfoExPrice, InfoServerTime, InfoServerDate,
            NewsHeadlineDateTime,
            ChartDate, Date, BOVol, BOQty, FormatTLVol,
            FormatBidQSpread, FormatAskQSpread,
            FormatBrokerID, FormatSymbol, FormatUdrlyRic, FormatIndexRic,
            CumFF5D, CumFF10D,
            VolReview, RSIGL,
            PMUpdDateTime,
            FuturesPrice, FuturesQty, FuturesTurnover,

            PTVolume, PTValue, RelVol, PctBidAsk, ExPrice,
            NumCE, NumFL,
            IndexFBuyVol, IndexFSellVol, IndexFBuyPrice, IndexFSellPrice,// index
            IssuedSh, FmtTypeValue, INav, IIndex, FRoom, FBuyVol, FSellVol,
            VND,
            UnrealizedPL, RealizedPL, FormatProfit, FormatProfitKMBT, // for profit and loss calculation
            TotalUnrealizedPL, TotalRealizedPL, TotalPL,
            TotalAsset, TotalCashBalance, TotalMarketValue, TotalFee, TotalCost, TotalBoughtConsideration, TotalSoldConsideration,
            SoldFee, BoughtFee, CashDividend, Deposit, Withdraw, 
            TicketQty, ReceivingQty, OnHoldQty, TotalBoughtQty, TotalSoldQty, InfobarPremium,
            UnrealizedPLPct, Weight, TotalPLPct, PctOmv, 
            PFluct, //Position Fluctuation (PF)
            AvgBoughtPrice, AvgSoldPrice,
            OrderAvgPrice, // order statistics
            TicketCharges, TicketAmount, Amount, AmountRAW, BidAskPrice, PrevClose, RefPrice, UpperPrice, LowerPrice, IEP, Ceiling, Floor, PriceSS1, PriceSS2,
            ChartPrice, MarketPrice,
            FutureMonth, 
            Origin, Matches,
            TranCode, HrMin,
            Time, ExecTime, InstrTime, InputTime,
            DateWithTime,DateWithTimeNoSec, MthDay, DayMth, YearMth, TimeIntervalSec,
            MarginRatio,
            QuoteCount,
            IEV,
            PageNo
        };
    }
}
