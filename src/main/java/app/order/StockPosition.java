/*
 * Holds one account's position in one stock as many quantity and price fields, each starting at an
 * unset sentinel: Long.MIN_VALUE for longs, NaN for doubles, MarketCode.None, 0 for exchange and
 * null for currency. applyChanges merges an incoming StockPosition with the same positionKey field
 * by field, skipping its unset values and notifying observers with an OrderField tag for each
 * field that changes. Derived totals (netQty, sellingQty, onHoldQty, receivingQty, position,
 * assetQty) and the multiplier-scaled prices are recomputed by update methods that call into one
 * another. Two static flags, shared by every instance, decide when isValid is recomputed and which
 * quantities it checks.
 */
package app.order;

import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.cache.key.OptionalKey;
import app.localization.LocalizedStrings;
import app.lang.Language;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.util2.DataUtils;

/**
 * One position row per account, stock and optional sub-account, identified only by positionKey;
 * field changes reach observers through the inherited notifyObservers.
 */
public final class StockPosition extends ObserverRegistry
{
    // Selects which quantities decide validity, see updateValidity()
    public static boolean dueUpdateEnabled;
    /**
     * Static, so it switches every instance at once. When true, most quantity changes in
     * applyChanges recompute isValid, and updateValidity uses its "any quantity > 0" rule.
     */
    public static boolean realtimeUpdateEnabled;

    public final String accountId;
    public final String subAccount;
    public final String stockCode;
    /**
     * Integer.MIN_VALUE is the fallback passed to DataUtils.toIntOr, and it is the value the
     * no-argument constructor stores directly.
     */
    public final int stockCodeHash;

    /**
     * Built once from the normalized identity strings; equals and hashCode depend on it alone, so
     * it decides which positions applyChanges will merge.
     */
    public final OptionalKey positionKey;

    public short exchange = 0;
    public MarketCode market = MarketCode.None;

    /**
     * Long.MIN_VALUE marks a quantity as not received yet. applyChanges never copies it over a set
     * value, so a merge cannot clear a field back to unset.
     */
    public long unsettledSoldT3 = Long.MIN_VALUE;
    public long unsettledSoldT2 = Long.MIN_VALUE;
    public long unsettledSoldT1 = Long.MIN_VALUE;
    public long dueBoughtQty = Long.MIN_VALUE;
    public long dueSoldQty = Long.MIN_VALUE;
    public long depositWithdrawal = Long.MIN_VALUE;
    public long onHandQty = Long.MIN_VALUE;
    public double holdingPct = Double.NaN;
    public long openQty = Long.MIN_VALUE;
    public long marginQty = Long.MIN_VALUE;
    public long creditQty = Long.MIN_VALUE;
    public long rightsQty = Long.MIN_VALUE;
    public double loanRatio = Double.NaN;
    public double assetValue = Double.NaN;
    public long depositRights = Long.MIN_VALUE;
    public double prevClose = Double.NaN;
    public double prevCloseRaw = Double.NaN;
    public double marginPrice = Double.NaN;
    public double marginPriceRaw = Double.NaN;
    public double marginRatio = Double.NaN;
    public double marginValue = Double.NaN;
    public double marketValue = Double.NaN;
    public double stockMarketValue = Double.NaN;
    public long availMarginQty = Long.MIN_VALUE;
    public double availMarginValue = Double.NaN;
    public long mortgageQty = Long.MIN_VALUE;
    public long soldMortgage = Long.MIN_VALUE;
    public LocalizedStrings stockName = new LocalizedStrings();
    public String currency = null;
    public long unsettledQtyT2 = Long.MIN_VALUE;
    public long unsettledQtyT1 = Long.MIN_VALUE;
    public long dueQty = Long.MIN_VALUE;
    public long unavailQty = Long.MIN_VALUE;
    public long settledQty = Long.MIN_VALUE;
    public long availQty = Long.MIN_VALUE;
    public long buyQty = Long.MIN_VALUE;
    public long sellQty = Long.MIN_VALUE;
    public long sellUnMatch = Long.MIN_VALUE;
    public long holdForBlock = Long.MIN_VALUE;
    public long holdForTemp = Long.MIN_VALUE;
    public long holdForTrade = Long.MIN_VALUE;
    public long holdForSettle = Long.MIN_VALUE;
    public long bonusQty = Long.MIN_VALUE;
    public long subscribedQty = Long.MIN_VALUE;
    public long unsettledBoughtT1 = Long.MIN_VALUE;
    public long unsettledBoughtT2 = Long.MIN_VALUE;
    public long unsettledBoughtT3 = Long.MIN_VALUE;
    public double availStockMarginValue = Double.NaN;
    public long ledgerBalQty = Long.MIN_VALUE;
    public long underdueRecQty = Long.MIN_VALUE;
    public long underduePayQty = Long.MIN_VALUE;
    public long bfQty = Long.MIN_VALUE;
    public long longQty = Long.MIN_VALUE;
    public long shortQty = Long.MIN_VALUE;
    /**
     * Boxed Double rather than double, so every comparison below goes through doubleValue(); NaN
     * plays the same unset role as for the primitive fields.
     */
    public Double avgPrice = Double.NaN;
    public Double totalCost = Double.NaN;
    public Double nominal = Double.NaN;
    public Double contractValue = Double.NaN;
    public Double realizedPL = Double.NaN;
    public Double unrealizedPL = Double.NaN;
    public long coverQty = Long.MIN_VALUE;
    public long sellingQty = Long.MIN_VALUE;
    /**
     * Derived as buyQty - sellQty inside applyChanges, with an unset side counted as 0.
     */
    public long netQty = Long.MIN_VALUE;
    public long onHoldQty = Long.MIN_VALUE;
    public long assetQty = Long.MIN_VALUE;
    public long pendingQty = Long.MIN_VALUE;
    public long receivingQty = Long.MIN_VALUE;
    /**
     * Derived by updatePosition; stays Long.MIN_VALUE only until the first recompute, because
     * every sum starts at 0.
     */
    public long position = Long.MIN_VALUE;

    /**
     * Recomputed by updateValidity; observers get OrderField.IsValid only when it flips.
     */
    public boolean isValid = false;
    // Divisor applied to raw prices
    public double multiplier = 1.0;

    public StockPosition(String accountId, String stockCode, String subAccount)
    {
        // Null or empty ids become "", so positionKey is always built from non-null account and
        // stock strings; subAccount is kept as passed and may be null.
        if (TextUtils.isEmpty(accountId))
            accountId = "";
        this.accountId = accountId;
        if (TextUtils.isEmpty(stockCode))
            stockCode = "";
        this.stockCode = stockCode;
        this.subAccount = subAccount;
        this.stockCodeHash = DataUtils.toIntOr(Integer.MIN_VALUE, stockCode, false);

        // The three-part key includes subAccount, so positions that differ only in sub-account are
        // not equal and are not merged together.
        this.positionKey = new OptionalKey(accountId, stockCode, subAccount);
    }

    public StockPosition(String accountId, String stockCode)
    {
        if (TextUtils.isEmpty(accountId))
            accountId = "";
        this.accountId = accountId;
        if (TextUtils.isEmpty(stockCode))
            stockCode = "";
        this.stockCode = stockCode;
        this.subAccount = null;
        this.stockCodeHash = DataUtils.toIntOr(Integer.MIN_VALUE, stockCode, false);

        // The two-argument form builds a two-part key and leaves subAccount null.
        this.positionKey = new OptionalKey(accountId, stockCode);
    }

    public StockPosition()
    {
        this.accountId = "";
        this.stockCode = "";
        this.subAccount = null;
        this.stockCodeHash = Integer.MIN_VALUE;

        // An empty placeholder: its key is built from two empty strings, so it equals only other
        // positions with empty account and stock ids.
        this.positionKey = new OptionalKey("", "");
    }

    public final void applyChanges(StockPosition other)
    {
        // A position with a different key is ignored without any error, so none of the fields
        // below change.
        if (other.equals(this))
        {
            // exchange 0 means unset; setExchange handles the change check, the notification and
            // the realtime validity recompute.
            if (other.exchange != 0)
                setExchange(other.exchange);
            // Each block below follows one rule: copy only when the incoming value is set and
            // differs from the current one, notify that field, then run whatever recompute depends
            // on it.
            if ((other.market != MarketCode.None) && (this.market != other.market))
            {
                this.market = other.market;
                notifyObservers(OrderField.Market);
            }
            if ((other.unsettledSoldT3 != Long.MIN_VALUE) && (this.unsettledSoldT3 != other.unsettledSoldT3))
            {
                this.unsettledSoldT3 = other.unsettledSoldT3;
                notifyObservers(OrderField.UnsettledSoldT3);
                // unsettledSoldT3 is subtracted in sellingQty, so it must be recomputed here;
                // updateSellingQty in turn refreshes assetQty.
                updateSellingQty();
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.unsettledSoldT2 != Long.MIN_VALUE) && (this.unsettledSoldT2 != other.unsettledSoldT2))
            {
                this.unsettledSoldT2 = other.unsettledSoldT2;
                notifyObservers(OrderField.UnsettledSoldT2);
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.unsettledSoldT1 != Long.MIN_VALUE) && (this.unsettledSoldT1 != other.unsettledSoldT1))
            {
                this.unsettledSoldT1 = other.unsettledSoldT1;
                notifyObservers(OrderField.UnsettledSoldT1);
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.dueBoughtQty != Long.MIN_VALUE) && (this.dueBoughtQty != other.dueBoughtQty))
            {
                this.dueBoughtQty = other.dueBoughtQty;
                notifyObservers(OrderField.DueBoughtQty);
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.dueSoldQty != Long.MIN_VALUE) && (this.dueSoldQty != other.dueSoldQty))
            {
                this.dueSoldQty = other.dueSoldQty;
                notifyObservers(OrderField.DueSoldQty);
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.depositWithdrawal != Long.MIN_VALUE) && (this.depositWithdrawal != other.depositWithdrawal))
            {
                this.depositWithdrawal = other.depositWithdrawal;
                notifyObservers(OrderField.DepositWithdrawal);
            }
            if ((other.onHandQty != Long.MIN_VALUE) && (this.onHandQty != other.onHandQty))
            {
                this.onHandQty = other.onHandQty;
                notifyObservers(OrderField.OnHandQty);
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((!Double.isNaN(other.holdingPct)) && (this.holdingPct != other.holdingPct))
            {
                this.holdingPct = other.holdingPct;
                notifyObservers(OrderField.HoldingPct);
            }
            if ((other.openQty != Long.MIN_VALUE) && (this.openQty != other.openQty))
            {
                this.openQty = other.openQty;
                notifyObservers(OrderField.OpenQty);
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.marginQty != Long.MIN_VALUE) && (this.marginQty != other.marginQty))
            {
                this.marginQty = other.marginQty;
                notifyObservers(OrderField.MarginQty);
            }
            if ((other.creditQty != Long.MIN_VALUE) && (this.creditQty != other.creditQty))
            {
                this.creditQty = other.creditQty;
                notifyObservers(OrderField.CreditQty);
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.rightsQty != Long.MIN_VALUE) && (this.rightsQty != other.rightsQty))
            {
                this.rightsQty = other.rightsQty;
                notifyObservers(OrderField.RightsQty);
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((!Double.isNaN(other.loanRatio)) && (this.loanRatio != other.loanRatio))
            {
                this.loanRatio = other.loanRatio;
                notifyObservers(OrderField.LoanRatio);
            }
            if ((!Double.isNaN(other.assetValue)) && (this.assetValue != other.assetValue))
            {
                this.assetValue = other.assetValue;
                notifyObservers(OrderField.AssetValue);
            }
            if ((other.depositRights != Long.MIN_VALUE) && (this.depositRights != other.depositRights))
            {
                this.depositRights = other.depositRights;
                notifyObservers(OrderField.DepositRights);
            }
            // Only the raw price is stored from the incoming position; updatePrevClose derives
            // prevClose by dividing by this.multiplier, which at this point is still the old one
            // if the multiplier is also changing.
            if ((!Double.isNaN(other.prevCloseRaw)) && (this.prevCloseRaw != other.prevCloseRaw))
            {
                this.prevCloseRaw = other.prevCloseRaw;
                updatePrevClose();
            }
            if ((!Double.isNaN(other.marginPriceRaw)) && (this.marginPriceRaw != other.marginPriceRaw))
            {
                this.marginPriceRaw = other.marginPriceRaw;
                updateMarginPrice();
            }
            if ((!Double.isNaN(other.marginRatio)) && (this.marginRatio != other.marginRatio))
            {
                this.marginRatio = other.marginRatio;
                notifyObservers(OrderField.MarginRatio);
            }
            if ((!Double.isNaN(other.marginValue)) && (this.marginValue != other.marginValue))
            {
                this.marginValue = other.marginValue;
                notifyObservers(OrderField.MarginValue);
            }
            if ((!Double.isNaN(other.marketValue)) && (this.marketValue != other.marketValue))
            {
                this.marketValue = other.marketValue;
                notifyObservers(OrderField.MarketValue);
            }
            // setStockMarketValue repeats the change check and sends the notification.
            if (!Double.isNaN(other.stockMarketValue))
                setStockMarketValue(other.stockMarketValue);
            if ((other.availMarginQty != Long.MIN_VALUE) && (this.availMarginQty != other.availMarginQty))
            {
                this.availMarginQty = other.availMarginQty;
                notifyObservers(OrderField.AvailMarginQty);
            }
            if ((!Double.isNaN(other.availMarginValue)) && (this.availMarginValue != other.availMarginValue))
            {
                this.availMarginValue = other.availMarginValue;
                notifyObservers(OrderField.AvailMarginValue);
            }
            if ((other.mortgageQty != Long.MIN_VALUE) && (this.mortgageQty != other.mortgageQty))
            {
                this.mortgageQty = other.mortgageQty;
                notifyObservers(OrderField.MortgageQty);
                // mortgageQty is part of onHoldQty, which feeds both position and assetQty.
                updateOnHold();
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.soldMortgage != Long.MIN_VALUE) && (this.soldMortgage != other.soldMortgage))
            {
                this.soldMortgage = other.soldMortgage;
                notifyObservers(OrderField.SoldMortgage);
            }
            // Names are copied on every merge without a StockName notification; the setStockName
            // overloads are the notifying path.
            this.stockName.copyFrom(other.stockName);
            if (!TextUtils.isEmpty(other.currency))
                setCurrency(other.currency);
            if ((other.unsettledQtyT2 != Long.MIN_VALUE) && (this.unsettledQtyT2 != other.unsettledQtyT2))
            {
                this.unsettledQtyT2 = other.unsettledQtyT2;
                notifyObservers(OrderField.UnsettledQtyT2);
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.unsettledQtyT1 != Long.MIN_VALUE) && (this.unsettledQtyT1 != other.unsettledQtyT1))
            {
                this.unsettledQtyT1 = other.unsettledQtyT1;
                notifyObservers(OrderField.UnsettledQtyT1);
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.dueQty != Long.MIN_VALUE) && (this.dueQty != other.dueQty))
            {
                this.dueQty = other.dueQty;
                notifyObservers(OrderField.DueQty);
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.unavailQty != Long.MIN_VALUE) && (this.unavailQty != other.unavailQty))
            {
                this.unavailQty = other.unavailQty;
                notifyObservers(OrderField.UnavailQty);
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.settledQty != Long.MIN_VALUE) && (this.settledQty != other.settledQty))
            {
                this.settledQty = other.settledQty;
                notifyObservers(OrderField.SettledQty);
            }
            // availQty feeds position, assetQty and both validity rules, so validity is recomputed
            // here without checking either flag.
            if ((other.availQty != Long.MIN_VALUE) && (this.availQty != other.availQty))
            {
                this.availQty = other.availQty;
                notifyObservers(OrderField.AvailQty);
                updatePosition();
                updateAssetQty();
                updateValidity();
            }
            if ((other.buyQty != Long.MIN_VALUE) && (this.buyQty != other.buyQty))
            {
                this.buyQty = other.buyQty;
                notifyObservers(OrderField.BuyQty);
                // netQty is rebuilt from both sides each time. Example: buyQty 500 and sellQty 200
                // give 300; with sellQty unset it would be 500.
                long l = 0L;
                if (this.buyQty != Long.MIN_VALUE)
                    l += this.buyQty;
                if (this.sellQty != Long.MIN_VALUE)
                    l -= this.sellQty;
                if (this.netQty != l)
                {
                    this.netQty = l;
                    notifyObservers(OrderField.NetQty);
                    // unrealizedPL depends on netQty, so it is recomputed as soon as netQty
                    // changes.
                    updateContractValue();
                    if (realtimeUpdateEnabled)
                        updateValidity();
                }
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.sellQty != Long.MIN_VALUE) && (this.sellQty != other.sellQty))
            {
                this.sellQty = other.sellQty;
                notifyObservers(OrderField.SellQty);
                long l = 0L;
                if (this.buyQty != Long.MIN_VALUE)
                    l += this.buyQty;
                if (this.sellQty != Long.MIN_VALUE)
                    l -= this.sellQty;
                if (this.netQty != l)
                {
                    this.netQty = l;
                    notifyObservers(OrderField.NetQty);
                    updateContractValue();
                    if (realtimeUpdateEnabled)
                        updateValidity();
                }
                // Only the sell side feeds sellingQty, so the buyQty block does not need this
                // call.
                updateSellingQty();
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.sellUnMatch != Long.MIN_VALUE) && (this.sellUnMatch != other.sellUnMatch))
            {
                this.sellUnMatch = other.sellUnMatch;
                notifyObservers(OrderField.SellUnMatch);
            }
            if ((other.holdForBlock != Long.MIN_VALUE) && (this.holdForBlock != other.holdForBlock))
            {
                this.holdForBlock = other.holdForBlock;
                notifyObservers(OrderField.HoldForBlock);
                // holdForBlock and holdForTemp, like mortgageQty, are summed into onHoldQty.
                updateOnHold();
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.holdForTemp != Long.MIN_VALUE) && (this.holdForTemp != other.holdForTemp))
            {
                this.holdForTemp = other.holdForTemp;
                notifyObservers(OrderField.HoldForTemp);
                updateOnHold();
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.holdForTrade != Long.MIN_VALUE) && (this.holdForTrade != other.holdForTrade))
            {
                this.holdForTrade = other.holdForTrade;
                notifyObservers(OrderField.HoldForTrade);
                // holdForTrade, holdForSettle, bonusQty and subscribedQty are summed into
                // receivingQty, which updateReceiving then pushes into position.
                updateReceiving();
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.holdForSettle != Long.MIN_VALUE) && (this.holdForSettle != other.holdForSettle))
            {
                this.holdForSettle = other.holdForSettle;
                notifyObservers(OrderField.HoldForSettle);
                updateReceiving();
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.bonusQty != Long.MIN_VALUE) && (this.bonusQty != other.bonusQty))
            {
                this.bonusQty = other.bonusQty;
                notifyObservers(OrderField.BonusQty);
                updateReceiving();
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.subscribedQty != Long.MIN_VALUE) && (this.subscribedQty != other.subscribedQty))
            {
                this.subscribedQty = other.subscribedQty;
                notifyObservers(OrderField.SubscribedQty);
                updateReceiving();
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.unsettledBoughtT1 != Long.MIN_VALUE) && (this.unsettledBoughtT1 != other.unsettledBoughtT1))
            {
                this.unsettledBoughtT1 = other.unsettledBoughtT1;
                notifyObservers(OrderField.UnsettledBoughtT1);
                // Each unsettled-bought bucket is added straight into position.
                updatePosition();
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.unsettledBoughtT2 != Long.MIN_VALUE) && (this.unsettledBoughtT2 != other.unsettledBoughtT2))
            {
                this.unsettledBoughtT2 = other.unsettledBoughtT2;
                notifyObservers(OrderField.UnsettledBoughtT2);
                updatePosition();
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((other.unsettledBoughtT3 != Long.MIN_VALUE) && (this.unsettledBoughtT3 != other.unsettledBoughtT3))
            {
                this.unsettledBoughtT3 = other.unsettledBoughtT3;
                notifyObservers(OrderField.UnsettledBoughtT3);
                updatePosition();
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            if ((!Double.isNaN(other.availStockMarginValue)) && (this.availStockMarginValue != other.availStockMarginValue))
            {
                this.availStockMarginValue = other.availStockMarginValue;
                notifyObservers(OrderField.AvailStockMarginValue);
            }
            if ((other.ledgerBalQty != Long.MIN_VALUE) && (this.ledgerBalQty != other.ledgerBalQty))
            {
                this.ledgerBalQty = other.ledgerBalQty;
                notifyObservers(OrderField.LedgerBalQty);
                // These three fields are checked only by the non-realtime rule in updateValidity,
                // so they trigger a recompute under dueUpdateEnabled instead of
                // realtimeUpdateEnabled.
                if (dueUpdateEnabled)
                    updateValidity();
            }
            if ((other.underdueRecQty != Long.MIN_VALUE) && (this.underdueRecQty != other.underdueRecQty))
            {
                this.underdueRecQty = other.underdueRecQty;
                notifyObservers(OrderField.UnderdueRecQty);
                if (dueUpdateEnabled)
                    updateValidity();
            }
            if ((other.underduePayQty != Long.MIN_VALUE) && (this.underduePayQty != other.underduePayQty))
            {
                this.underduePayQty = other.underduePayQty;
                notifyObservers(OrderField.UnderduePayQty);
                if (dueUpdateEnabled)
                    updateValidity();
            }
            if ((other.bfQty != Long.MIN_VALUE) && (this.bfQty != other.bfQty))
            {
                this.bfQty = other.bfQty;
                notifyObservers(OrderField.BFQty);
            }
            if ((other.longQty != Long.MIN_VALUE) && (this.longQty != other.longQty))
            {
                this.longQty = other.longQty;
                notifyObservers(OrderField.LongQty);
            }
            if ((other.shortQty != Long.MIN_VALUE) && (this.shortQty != other.shortQty))
            {
                this.shortQty = other.shortQty;
                notifyObservers(OrderField.ShortQty);
            }
            // totalCost and nominal are applied before contractValue, so the updateContractValue
            // call in the contractValue block sees the new values.
            if (!Double.isNaN(other.totalCost.doubleValue()))
                setTotalCost(other.totalCost.doubleValue());
            if (!Double.isNaN(other.nominal.doubleValue()))
                setNominal(other.nominal.doubleValue());
            if ((!Double.isNaN(other.contractValue.doubleValue())) && (this.contractValue.doubleValue() != other.contractValue.doubleValue()))
            {
                this.contractValue = other.contractValue;
                notifyObservers(OrderField.ContractValue);
                // The stored contractValue replaces unrealizedPL with a computed figure; the
                // unrealizedPL block below runs after it, so an incoming unrealizedPL that differs
                // from the computed one takes precedence.
                updateContractValue();
            }
            if (!Double.isNaN(other.realizedPL.doubleValue()))
                setRealizedPL(other.realizedPL.doubleValue());
            if ((!Double.isNaN(other.unrealizedPL.doubleValue())) && (this.unrealizedPL.doubleValue() != other.unrealizedPL.doubleValue()))
            {
                this.unrealizedPL = other.unrealizedPL;
                notifyObservers(OrderField.UnrealizedPL);
            }
            if ((other.coverQty != Long.MIN_VALUE) && (this.coverQty != other.coverQty))
            {
                this.coverQty = other.coverQty;
                notifyObservers(OrderField.CoverQty);
            }
            // Unlike the other fields, multiplier has no unset sentinel: the incoming value is
            // always applied, so an incoming position left at the default 1.0 sets this one back
            // to 1.0.
            double d = other.multiplier;
            // The negated comparison also catches NaN, since NaN > 0 is false; zero, negative and
            // NaN all become 1.0, which keeps the divisions below defined.
            if (!(d > 0.0D))
                d = 1.0D;
            // Runs last so that raw prices copied above are rescaled once with the final
            // multiplier. Example: prevCloseRaw 1250 with multiplier 100 gives prevClose 12.5.
            if (this.multiplier != d)
            {
                this.multiplier = d;
                updatePrevClose();
                updateMarginPrice();
                updateAvgPrice();
            }
        }
    }

    /**
     * Sums availQty, sellingQty, onHoldQty and pendingQty, each counted only when set. Example:
     * 1000 + 200 + 150 + unset gives 1150. Called after any of these parts changes.
     */
    public final void updateAssetQty()
    {
        long l = 0L;
        if (this.availQty != Long.MIN_VALUE)
            l = l + this.availQty;
        if (this.sellingQty != Long.MIN_VALUE)
            l += this.sellingQty;
        if (this.onHoldQty != Long.MIN_VALUE)
            l += this.onHoldQty;
        if (this.pendingQty != Long.MIN_VALUE)
            l += this.pendingQty;
        if (this.assetQty != l)
        {
            this.assetQty = l;
            notifyObservers(OrderField.AssetQty);
        }
    }

    /**
     * Derives avgPrice as totalCost / multiplier, and leaves it NaN when totalCost is unset.
     */
    public final void updateAvgPrice()
    {
        double d;
        if (Double.isNaN(this.totalCost.doubleValue()))
            d = this.totalCost.doubleValue();
        else
            d = this.totalCost.doubleValue() / this.multiplier;
        // NaN never compares equal, so when totalCost stays NaN this branch still runs on every
        // call and sends AvgPrice again.
        if (this.avgPrice.doubleValue() != d)
        {
            this.avgPrice = d;
            notifyObservers(OrderField.AvgPrice);
        }
    }

    /**
     * Computes unrealizedPL as contractValue * (nominal - totalCost) * netQty, or NaN when any
     * input is unset or not positive (netQty needs only to be set, so a negative netQty gives a
     * negative result).
     */
    public final void updateContractValue()
    {
        double d = Double.NaN;
        // Example: contractValue 10, nominal 12.5, totalCost 12 and netQty 300 give 10 * (0.5 *
        // 300) = 1500.
        if ((!Double.isNaN(this.contractValue.doubleValue())) && (this.contractValue.doubleValue() > 0.0D) && (!Double.isNaN(this.nominal.doubleValue())) && (this.nominal.doubleValue() > 0.0D) && (!Double.isNaN(this.totalCost.doubleValue())) && (this.totalCost.doubleValue() > 0.0D) && (this.netQty != Long.MIN_VALUE))
            d = this.contractValue.doubleValue() * ((this.nominal.doubleValue() - this.totalCost.doubleValue()) * this.netQty);
        // The value is assigned without an UnrealizedPL notification.
        this.unrealizedPL = d;
    }

    /**
     * Same scaling as updatePrevClose: marginPriceRaw / multiplier, with NaN passed through
     * unchanged.
     */
    public final void updateMarginPrice()
    {
        double d;
        if (Double.isNaN(this.marginPriceRaw))
            d = this.marginPriceRaw;
        else
            d = this.marginPriceRaw / this.multiplier;
        if (this.marginPrice != d)
        {
            this.marginPrice = d;
            notifyObservers(OrderField.MarginPrice);
        }
    }

    /**
     * onHoldQty = holdForBlock + holdForTemp + mortgageQty, treating unset as 0. Example: 100 + 50
     * + unset gives 150.
     */
    public final void updateOnHold()
    {
        long l = 0L;
        if (this.holdForBlock != Long.MIN_VALUE)
            l += this.holdForBlock;
        if (this.holdForTemp != Long.MIN_VALUE)
            l += this.holdForTemp;
        if (this.mortgageQty != Long.MIN_VALUE)
            l += this.mortgageQty;
        if (this.onHoldQty != l)
        {
            this.onHoldQty = l;
            notifyObservers(OrderField.OnHoldQty);
            // onHoldQty is a part of both position and assetQty, so both are refreshed only when
            // it actually changes.
            updatePosition();
            updateAssetQty();
        }
    }

    /**
     * position = availQty + unsettledBoughtT1..T3 + onHoldQty + receivingQty, treating unset as 0.
     * Example: 1000 + 0 + 200 + 0 + 150 + 50 gives 1400.
     */
    public final void updatePosition()
    {
        long l = 0L;
        if (this.availQty != Long.MIN_VALUE)
            l += this.availQty;
        if (this.unsettledBoughtT1 != Long.MIN_VALUE)
            l += this.unsettledBoughtT1;
        if (this.unsettledBoughtT2 != Long.MIN_VALUE)
            l += this.unsettledBoughtT2;
        if (this.unsettledBoughtT3 != Long.MIN_VALUE)
            l += this.unsettledBoughtT3;
        if (this.onHoldQty != Long.MIN_VALUE)
            l += this.onHoldQty;
        if (this.receivingQty != Long.MIN_VALUE)
            l += this.receivingQty;
        if (this.position != l)
        {
            this.position = l;
            notifyObservers(OrderField.Position);
        }
    }

    /**
     * prevClose = prevCloseRaw / multiplier; called when either the raw price or the multiplier
     * changes.
     */
    public final void updatePrevClose()
    {
        double d;
        if (Double.isNaN(this.prevCloseRaw))
            d = this.prevCloseRaw;
        else
            d = this.prevCloseRaw / this.multiplier;
        if (this.prevClose != d)
        {
            this.prevClose = d;
            notifyObservers(OrderField.PrevClose);
        }
    }

    /**
     * receivingQty = bonusQty + subscribedQty + holdForTrade + holdForSettle, treating unset as 0;
     * a change is passed on to position.
     */
    public final void updateReceiving()
    {
        long l = 0L;
        if (this.bonusQty != Long.MIN_VALUE)
            l += this.bonusQty;
        if (this.subscribedQty != Long.MIN_VALUE)
            l += this.subscribedQty;
        if (this.holdForTrade != Long.MIN_VALUE)
            l += this.holdForTrade;
        if (this.holdForSettle != Long.MIN_VALUE)
            l += this.holdForSettle;
        if (this.receivingQty != l)
        {
            this.receivingQty = l;
            notifyObservers(OrderField.ReceivingQty);
            updatePosition();
        }
    }

    /**
     * sellingQty = sellQty - unsettledSoldT3, treating unset as 0. Example: sellQty 300 and
     * unsettledSoldT3 100 give 200.
     */
    public final void updateSellingQty()
    {
        long l = 0L;
        if (this.sellQty != Long.MIN_VALUE)
            l += this.sellQty;
        if (this.unsettledSoldT3 != Long.MIN_VALUE)
            l -= this.unsettledSoldT3;
        if (this.sellingQty != l)
        {
            if (this.sellingQty != l)
            {
                this.sellingQty = l;
                notifyObservers(OrderField.SellingQty);
                if (realtimeUpdateEnabled)
                    updateValidity();
            }
            // sellingQty is a part of assetQty, so assetQty is refreshed after every change here.
            updateAssetQty();
        }
    }

    /**
     * Two rules. In realtime mode the position is valid if any listed quantity is positive; unset
     * fields hold Long.MIN_VALUE, which is negative, so they never count. Otherwise it checks only
     * four fields.
     */
    public final void updateValidity()
    {
        boolean valid;
        if (realtimeUpdateEnabled)
        {
            // Under the realtime rule, exchange 4 makes the position valid regardless of its
            // quantities.
            if (this.exchange == 4)
            {
                valid = true;
            } else
            {
                valid = this.availQty > 0L || this.buyQty > 0L || this.sellQty > 0L || this.unsettledBoughtT3 > 0L || this.unsettledSoldT3 > 0L || this.unsettledBoughtT2 > 0L || this.unsettledSoldT2 > 0L || this.unsettledQtyT2 > 0L || this.unsettledBoughtT1 > 0L || this.unsettledSoldT1 > 0L || this.unsettledQtyT1 > 0L || this.dueBoughtQty > 0L || this.dueSoldQty > 0L || this.dueQty > 0L || this.holdForBlock > 0L || this.holdForTemp > 0L || this.holdForTrade > 0L || this.holdForSettle > 0L || this.subscribedQty > 0L || this.onHandQty > 0L || this.openQty > 0L || this.creditQty > 0L || this.bonusQty > 0L || this.rightsQty > 0L || this.mortgageQty > 0L || this.netQty > 0L || this.sellingQty > 0L || this.unavailQty > 0L;
            }
        } else
        {
            // Here any set, non-zero value counts, negative included. Example: availQty -5 makes
            // the position valid, while availQty 0 with the other three fields unset does not.
            valid = this.availQty != Long.MIN_VALUE && this.availQty != 0L || this.ledgerBalQty != Long.MIN_VALUE && this.ledgerBalQty != 0L ||  this.underdueRecQty != Long.MIN_VALUE && this.underdueRecQty != 0L ||  this.underduePayQty != Long.MIN_VALUE && this.underduePayQty != 0L;
        }
        if (this.isValid != valid)
        {
            this.isValid = valid;
            notifyObservers(OrderField.IsValid);
        }
    }

    /**
     * Gives the copy a cloned stockName so it does not hold this object's LocalizedStrings
     * instance.
     */
    @Override
    public final Object clone()
    {
        StockPosition copy = (StockPosition)super.clone();
        copy.stockName = ((LocalizedStrings)this.stockName.clone());
        return copy;
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Equality ignores every quantity and price; two positions are equal when their keys are,
        // which is what lets applyChanges merge a fresh update into a stored position.
        return ((obj instanceof StockPosition)) && (((StockPosition)obj).positionKey.equals(this.positionKey));
    }

    @Override
    public final int hashCode()
    {
        // Consistent with equals, so positions can serve as hash keys even though their other
        // fields change.
        return this.positionKey.hashCode();
    }

    /**
     * A null current value always counts as a change, so the first call notifies even when it sets
     * null.
     */
    public final void setCurrency(String currency)
    {
        if ((this.currency == null) || (!this.currency.equals(currency)))
        {
            this.currency = currency;
            notifyObservers(OrderField.Currency);
        }
    }

    public final void setExchange(short exchange)
    {
        if (this.exchange != exchange)
        {
            this.exchange = exchange;
            notifyObservers(OrderField.Exchange);
            // exchange matters only to the realtime validity rule, so validity is recomputed only
            // in that mode.
            if (realtimeUpdateEnabled)
                updateValidity();
        }
    }

    /**
     * Plain equality check on doubles: NaN is never equal to itself, so passing NaN always stores
     * it and notifies.
     */
    public final void setStockMarketValue(double value)
    {
        if (this.stockMarketValue != value)
        {
            this.stockMarketValue = value;
            notifyObservers(OrderField.StockMarketValue);
        }
    }

    /**
     * nominal is an input to unrealizedPL, hence the recompute after the change.
     */
    public final void setNominal(double value)
    {
        if (this.nominal.doubleValue() != value)
        {
            this.nominal = value;
            notifyObservers(OrderField.Nominal);
            updateContractValue();
        }
    }

    public final void setRealizedPL(double value)
    {
        if (this.realizedPL.doubleValue() != value)
        {
            this.realizedPL = value;
            notifyObservers(OrderField.RealizedPL);
        }
    }

    /**
     * Notifies StockName on every call, without checking whether the text changed.
     */
    public final void setStockName(Language lang, String value)
    {
        this.stockName.setText(lang, value);
        notifyObservers(OrderField.StockName);
    }

    /**
     * Copies the names into the existing stockName object rather than replacing it, then always
     * notifies.
     */
    public final void setStockName(LocalizedStrings value)
    {
        this.stockName.copyFrom(value);
        notifyObservers(OrderField.StockName);
    }

    /**
     * No TotalCost notification is sent; the change reaches observers through AvgPrice, because
     * avgPrice is derived from totalCost.
     */
    public final void setTotalCost(double value)
    {
        if (this.totalCost.doubleValue() != value)
        {
            this.totalCost = value;
            // Both derived values read totalCost, so both are refreshed here.
            updateAvgPrice();
            updateContractValue();
        }
    }
}
