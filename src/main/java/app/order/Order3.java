/*
 * Holds one order's state in mostly public fields and keeps derived fields in step with their
 * sources, telling the inherited observer registry which OrderField changed, usually only when a
 * setter finds a real change. Raw prices divided by priceMultiplier give price, executedPrice and
 * avgPrice. rawStatus gives statusDetail and statusGroup, the four side flags with bsType give
 * smfType, and status with amendBlocked gives isAllowAmendOrCancel. Orders are identified by code
 * alone, and merge folds a newer snapshot with the same code into this one field by field,
 * skipping unset markers. The exec and instruction lists are changed while holding a lock on the
 * list itself, and observers are notified after that lock is released.
 */
package app.order;

import java.util.ArrayList;
import java.util.Date;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.util2.DataUtils;

public final class Order3 extends ObserverRegistry
{
    /**
     * Starts fields at the unset markers that merge and the setters treat as absent: NaN for
     * doubles, MIN_VALUE for counts and codes, None or Unknown for enums, and
     * CompatUtils.epochDate() for dates.
     */
    public Order3(String bsoCode)
    {
        clientId = null;
        symbol = null;
        symbolCode = Integer.MIN_VALUE;
        price = Double.NaN;
        rawPrice = Double.NaN;
        executedPrice = Double.NaN;
        rawExecutedPrice = Double.NaN;
        qty = Long.MIN_VALUE;
        orderType = null;
        orderTypeGroup = null;
        status = statusDetail = statusGroup = rawStatus = OrderStatus.Unknown;
        execQty = Long.MIN_VALUE;
        cancelledQty = Long.MIN_VALUE;
        originalQty = Long.MIN_VALUE;
        outstanding = Long.MIN_VALUE;
        matches = Integer.MIN_VALUE;
        avgPrice = Double.NaN;
        rawAvgPrice = Double.NaN;
        // setInputTime, setLastInstrTime and merge change these Date objects in place with setTime
        // instead of replacing them, which is why clone copies them.
        inputTime = CompatUtils.epochDate();
        bsType = OrderSide.None;
        origin = null;
        orderRouteDest = null;
        lastInstrTime = CompatUtils.epochDate();
        validity = CompatUtils.epochDate();

        smfType = OrderSide.None;

        forceBuy = false;
        forceSell = false;
        mortgageSell = false;
        shortSellBuy = false;

        isAllowAmendOrCancel = false;
        amendBlocked = false;
        isOrderT1 = false;
        // -32768 is Short.MIN_VALUE, the same value updateFlagAvgPrice stores when either raw
        // price is NaN.
        flagAvgPrice = -32768;
        // A multiplier of 1 leaves each derived price equal to its raw price until
        // setPriceMultiplier changes it.
        priceMultiplier = 1;
        shortList = new ArrayList<>();
        // Normalising to "" keeps code non-null, so hashCode can call code.hashCode() without a
        // null check.
        if(TextUtils.isEmpty(bsoCode)) bsoCode = "";
        code = bsoCode;
        // baseCode is the text before the first dash. For example, "A12-3" gives "A12" and "-3"
        // gives "". A code without a dash leaves baseCode null.
        if(!TextUtils.isEmpty(bsoCode) && bsoCode.contains("-"))
        {
            String s = bsoCode;
            s = s.substring(0, s.indexOf("-"));
            baseCode = s;
        }
    }
    /**
     * Same markers as the other constructor, but code is "" and baseCode stays null. Because
     * equals then never holds, merge called on this order, or with it as the source, does nothing.
     */
    public Order3()
    {
        clientId = null;
        symbol = null;
        symbolCode = Integer.MIN_VALUE;
        price = Double.NaN;
        rawPrice = Double.NaN;
        executedPrice = Double.NaN;
        rawExecutedPrice = Double.NaN;
        qty = Long.MIN_VALUE;
        orderType = null;
        orderTypeGroup = null;
        status = statusDetail = statusGroup = rawStatus = OrderStatus.Unknown;
        execQty = Long.MIN_VALUE;
        cancelledQty = Long.MIN_VALUE;
        originalQty = Long.MIN_VALUE;
        outstanding = Long.MIN_VALUE;
        matches = Integer.MIN_VALUE;
        avgPrice = Double.NaN;
        rawAvgPrice = Double.NaN;
        inputTime = CompatUtils.epochDate();
        bsType = OrderSide.None;
        origin = null;
        orderRouteDest = null;
        lastInstrTime = CompatUtils.epochDate();
        validity = CompatUtils.epochDate();

        smfType = OrderSide.None;

        forceBuy = false;
        forceSell = false;
        mortgageSell = false;
        shortSellBuy = false;

        isAllowAmendOrCancel = false;
        amendBlocked = false;
        isOrderT1 = false;
        flagAvgPrice = -32768;
        priceMultiplier = 1;
        shortList = new ArrayList<>();
        code = "";
    }
    /**
     * Adds the exec, or merges it into the equal one already held, which execs.indexOf finds
     * through Order.equals. Null execs are ignored, and so are execs whose orderId makes
     * TextUtils.isEmpty true. The passed object itself is stored, not a copy. Only an addition
     * sends OrderExecs. A merge through mergeFrom changes the held object and sends nothing from
     * here.
     */
    public final void addExec(Order paramOrder)
    {
        boolean bool = false;
        synchronized(execs)
        {
            if((paramOrder != null) && !TextUtils.isEmpty(paramOrder.orderId))
            {
                int i = execs.indexOf(paramOrder);
                // indexOf gives -1 when no equal exec is held, which sends control to the add
                // branch.
                if((i > -1) && (i < execs.size()))
                {
                    Order localOrderInternal = (Order)execs.get(i);
                    localOrderInternal.mergeFrom(paramOrder);
                }
                else
                {
                    execs.add(paramOrder);
                    bool = true;
                }
            }
        }
        // Notifying after the synchronized block means observer callbacks run without the execs
        // lock held.
        if(bool) this.notifyObservers(OrderField.OrderExecs);
    }
    /**
     * Ignores Language.None and null or empty text. Otherwise it stores the text for that language
     * and sends LongName, even when the same text was already stored.
     */
    public final void addLongName(Language paramLanguage, String paramString)
    {
        if((paramLanguage != Language.None) && (paramString != null) && (paramString.length() > 0))
        {
            longNames.setText(paramLanguage, paramString);
            this.notifyObservers(OrderField.LongName);
        }
    }
    /**
     * Replaces each mutable field of the copy returned by super.clone() with a new object: the
     * three LocalizedStrings, the three Dates and the three lists. The Dates need copying because
     * the setters move their time in place, which would otherwise change both orders at once.
     * Execs and instructions are cloned one by one. shortList elements are Short values, which
     * cannot change, so only the list itself is new.
     */
    @Override
    public final Object clone()
    {
        Order3 localOrderData;
        localOrderData = (Order3)super.clone();
        localOrderData.longNames = (LocalizedStrings)longNames.clone();
        localOrderData.inputTime = (Date)inputTime.clone();
        localOrderData.lastInstrTime = (Date)lastInstrTime.clone();
        localOrderData.validity = (Date)validity.clone();
        localOrderData.stockNames = (LocalizedStrings)stockNames.clone();
        localOrderData.comments = (LocalizedStrings)comments.clone();
        localOrderData.execs = new ArrayList<>();
        for(int i = 0; i < execs.size(); ++i)
        {
            Order localOrderInternal = (Order)execs.get(i);
            Order localOrderInternal2 = (Order)localOrderInternal.clone();
            localOrderData.execs.add(localOrderInternal2);
        }
        localOrderData.instrs = new ArrayList<>();
        for (int i = 0; i < instrs.size(); ++i)
        {
            OrderInstruction localOrderInternal2_0 = (OrderInstruction)instrs.get(i);
            OrderInstruction localOrderInternal2_1 = (OrderInstruction)localOrderInternal2_0.clone();
            localOrderData.instrs.add(localOrderInternal2_1);
        }
        localOrderData.shortList = new ArrayList<>();
        for(int i = 0; i < shortList.size(); ++i)
        {
            Short s = (Short)shortList.get(i);
            localOrderData.shortList.add(s);
        }
        return localOrderData;
    }
    /**
     * Sends OrderExecs only when the list held something, so clearing an empty list is silent.
     */
    public final void clearExecs()
    {
        boolean bool = false;
        synchronized(execs)
        {
            if(execs.size() > 0)
            {
                execs.clear();
                bool = true;
            }
        }
        if(bool) this.notifyObservers(OrderField.OrderExecs);
    }
    /**
     * Compares code alone. Status, execs and every other field play no part, which lets merge
     * accept a newer snapshot of the same order.
     */
    @Override
    public final boolean equals(Object paramObject)
    {
        boolean bool = false;
        if(paramObject instanceof Order3)
        {
            Order3 localOrderData = (Order3)paramObject;
            final String code = this.code;
            // An order whose code satisfies TextUtils.isEmpty equals no order, itself included.
            bool = !TextUtils.isEmpty(code) && code.equals(localOrderData.code);
        }
        return bool;
    }
    public final Order getOrAddExec(final String paramString)
    {
        // Returns null when TextUtils.isEmpty holds for the code. Otherwise it returns the existing equal
        // exec, or a new one added under that code, notifying only when one is added.
        if(TextUtils.isEmpty(paramString)) return null;
        boolean bool = false;
        Order localOrderInternal = null;
        final Order localOrderInternal2;
        // The lookup probe is built before the lock is taken. When no equal exec exists, this same
        // object is added and returned.
        localOrderInternal2 = new Order(paramString);
        synchronized(execs)
        {
            int i = execs.indexOf(localOrderInternal2);
            if((i > -1) && (i < execs.size()))
            {
                localOrderInternal = (Order)execs.get(i);
            }
            else
            {
                localOrderInternal = localOrderInternal2;
                execs.add(localOrderInternal);
                bool = true;
            }
        }
        if(bool) this.notifyObservers(OrderField.OrderExecs);
        return localOrderInternal;
    }
    /**
     * Agrees with equals because both use code only. code is final and the constructors never
     * leave it null.
     */
    @Override
    public final int hashCode()
    {
        return code.hashCode();
    }
    /**
     * Replaces the list contents: everything held is dropped first, then the input entries are
     * added by reference. After merge calls this, both orders hold the same Order objects.
     * OrderExecs is sent once at the end if anything was cleared or added. A null or empty input
     * on an already empty list sends nothing.
     */
    public final void setExecs(final ArrayList paramArrayList)
    {
        boolean bool = false;
        synchronized (execs)
        {
            if (execs.size() > 0)
            {
                execs.clear();
                bool = true;
            }
            // A null or empty input leaves the list cleared.
            if ((paramArrayList != null) && (paramArrayList.size() > 0))
            {
                for (int i = 0; i < paramArrayList.size(); i++)
                {
                    Order localOrderInternal1 = (Order)paramArrayList.get(i);
                    // Null entries and codes for which TextUtils.isEmpty holds are skipped. Duplicates within
                    // the input are folded into the first one through addExec.
                    if ((localOrderInternal1 == null) || (TextUtils.isEmpty(localOrderInternal1.orderId))) {
                        continue;
                    }
                    // The list was just cleared, so only earlier entries of this same input can be
                    // found here.
                    int j = execs.indexOf(localOrderInternal1);
                    if ((j > -1) && (j < execs.size()))
                    {
                        Order localOrderInternal2 = (Order)execs.get(j);
                        localOrderInternal2.mergeFrom(localOrderInternal1);
                    }
                    else
                    {
                        execs.add(localOrderInternal1);
                        bool = true;
                    }
                }
            }
        }
        if (bool) notifyObservers(OrderField.OrderExecs);
    }
    /**
     * Works like setExecs for OrderInstruction entries: it clears the list, then adds entries by
     * reference. Null entries are skipped, and so are entries whose createTime is null or the
     * epoch according to CompatUtils.isNullOrEpoch. Repeats within the input are found through
     * indexOf and folded into the first with copyFrom. OrderInstrs is sent once afterwards when
     * anything was cleared or added.
     */
    public final void setInstrs(ArrayList paramArrayList)
    {
        boolean bool = false;
        synchronized (instrs)
        {
            if (instrs.size() > 0)
            {
                instrs.clear();
                bool = true;
            }
            if ((paramArrayList != null) && (paramArrayList.size() > 0))
            {
                for (int i = 0; i < paramArrayList.size(); i++)
                {
                    OrderInstruction localOrderInternal1 = (OrderInstruction)paramArrayList.get(i);
                    if ((localOrderInternal1 == null) || (CompatUtils.isNullOrEpoch(localOrderInternal1.createTime))) {
                        continue;
                    }
                    int j = instrs.indexOf(localOrderInternal1);
                    if ((j > -1) && (j < instrs.size()))
                    {
                        OrderInstruction localOrderInternal2 = (OrderInstruction)instrs.get(j);
                        localOrderInternal2.copyFrom(localOrderInternal1);
                    }
                    else
                    {
                        instrs.add(localOrderInternal1);
                        bool = true;
                    }
                }
            }
        }
        if (bool) this.notifyObservers(OrderField.OrderInstrs);
    }
    // copies every set value of an equal order into this one
    public final void merge(Order3 paramOrderData)
    {
        // Nothing is merged unless equals holds. Source values at their unset markers (NaN,
        // MIN_VALUE, None, Unknown, or strings for which TextUtils.isEmpty holds) are skipped, so merge never
        // clears a field.
        if (paramOrderData.equals(this))
        {
            if (!TextUtils.isEmpty(paramOrderData.exchange)) setExchange(paramOrderData.exchange);
            MarketCode localMarket = paramOrderData.market;
            if (localMarket != MarketCode.None) setMarket(localMarket);
            // Runs only when the source has texts. copyFrom then replaces this order's stock names
            // as a whole, and StockName is sent even if the texts were already the same.
            if (paramOrderData.stockNames.hasTexts())
            {
                LocalizedStrings localNames = paramOrderData.stockNames;
                if (localNames != null) stockNames.copyFrom(localNames);
                else stockNames.clear();
                notifyObservers(OrderField.StockName);
            }
            if (paramOrderData.comments.hasTexts())
            {
                LocalizedStrings localComments = paramOrderData.comments;
                if (localComments != null) comments.copyFrom(localComments);
                else comments.clear();
                notifyObservers(OrderField.Comment);
            }
            // Lists are only replaced when the source has entries, because setExecs and setInstrs
            // clear this order's list on empty input.
            if (paramOrderData.execs.size() > 0) setExecs(paramOrderData.execs);
            if (paramOrderData.instrs.size() > 0) setInstrs(paramOrderData.instrs);
            if (!TextUtils.isEmpty(paramOrderData.orderRefNum)) setOrderRefNum(paramOrderData.orderRefNum);
            if (!TextUtils.isEmpty(paramOrderData.orderSerialNum))
            {
                String paramString = paramOrderData.orderSerialNum;
                // Inline form of the usual setter test. While this order's orderSerialNum is still
                // null, the new value is always stored and OSN sent.
                boolean bool = (orderSerialNum != null) && (paramString != null) && (orderSerialNum.equals(paramString));
                if (!bool)
                {
                    orderSerialNum = paramString;
                    notifyObservers(OrderField.OSN);
                }
            }
            OrderSide localOrderSide = paramOrderData.bsType;
            // bsType is merged before the status fields, so a completed rawStatus below picks
            // CompleteSell or CompleteBuy from the source's side.
            if (localOrderSide != OrderSide.None) setBsType(localOrderSide);
            if (!TextUtils.isEmpty(paramOrderData.clientId)) setClientId(paramOrderData.clientId);
            if (!TextUtils.isEmpty(paramOrderData.symbol)) setSymbol(paramOrderData.symbol);
            // setRawPrice divides by this order's current multiplier. The setPriceMultiplier call
            // at the end recomputes price if the source's multiplier differs. Example: raw 1500,
            // this order's multiplier 1 and the source's 100 sends price 1500 here, then 15 at the
            // end.
            if (!Double.isNaN(paramOrderData.rawPrice)) setRawPrice(paramOrderData.rawPrice);
            // rawExecutedPrice plays no part in flagAvgPrice, so only updateExecutedPrice runs.
            if (!Double.isNaN(paramOrderData.rawExecutedPrice))
            {
                double d = paramOrderData.rawExecutedPrice;
                if (rawExecutedPrice != d)
                {
                    rawExecutedPrice = d;
                    updateExecutedPrice();
                }
            }
            // Counts are copied unless they equal Long.MIN_VALUE, so a real 0 from the source does
            // overwrite.
            long localQty = paramOrderData.qty;
            if ((localQty != Long.MIN_VALUE) && (qty != localQty))
            {
                qty = localQty;
                notifyObservers(OrderField.Qty);
            }
            if (!TextUtils.isEmpty(paramOrderData.orderType)) setOrderType(paramOrderData.orderType);
            if (!TextUtils.isEmpty(paramOrderData.orderTypeGroup))
            {
                String paramString = paramOrderData.orderTypeGroup;
                boolean bool = (orderTypeGroup != null) && (paramString != null) && (orderTypeGroup.equals(paramString));
                if (!bool)
                {
                    orderTypeGroup = paramString;
                    notifyObservers(OrderField.OrderTypeGrp);
                }
            }
            // setStatus refreshes isAllowAmendOrCancel and setRawStatus refreshes statusDetail and
            // statusGroup. Neither reads the other's field, so the order of the two calls does not
            // change the result.
            OrderStatus localStatus = paramOrderData.status;
            if (localStatus != OrderStatus.Unknown) setStatus(localStatus);
            OrderStatus localRawStatus = paramOrderData.rawStatus;
            if (localRawStatus != OrderStatus.Unknown) setRawStatus(localRawStatus);
            long localExecQty = paramOrderData.execQty;
            if ((localExecQty != Long.MIN_VALUE) && (execQty != localExecQty))
            {
                execQty = localExecQty;
                notifyObservers(OrderField.ExecQty);
            }
            long localCancelledQty = paramOrderData.cancelledQty;
            if ((localCancelledQty != Long.MIN_VALUE) && (cancelledQty != localCancelledQty))
            {
                cancelledQty = localCancelledQty;
                notifyObservers(OrderField.CancelledQty);
            }
            long localOriginalQty = paramOrderData.originalQty;
            if ((localOriginalQty != Long.MIN_VALUE) && (originalQty != localOriginalQty))
            {
                originalQty = localOriginalQty;
                notifyObservers(OrderField.OriginalQty);
            }
            long localOutstanding = paramOrderData.outstanding;
            if ((localOutstanding != Long.MIN_VALUE) && (outstanding != localOutstanding))
            {
                outstanding = localOutstanding;
                notifyObservers(OrderField.Outstanding);
            }
            int localMatches = paramOrderData.matches;
            if ((localMatches != Integer.MIN_VALUE) && (matches != localMatches))
            {
                matches = localMatches;
                notifyObservers(OrderField.Matches);
            }
            // updateFlagAvgPrice runs before updateAvgPrice. It compares raw values, so the
            // multiplier has no effect on the flag.
            if (!Double.isNaN(paramOrderData.rawAvgPrice))
            {
                double d = paramOrderData.rawAvgPrice;
                if (rawAvgPrice != d)
                {
                    rawAvgPrice = d;
                    updateFlagAvgPrice();
                    updateAvgPrice();
                }
            }
            // Dates that are null or at the epoch count as unset and are skipped.
            Date localInputTime = paramOrderData.inputTime;
            if (!CompatUtils.isNullOrEpoch(localInputTime)) setInputTime(localInputTime);
            Date localLastInstrTime = paramOrderData.lastInstrTime;
            if (!CompatUtils.isNullOrEpoch(localLastInstrTime)) setLastInstrTime(localLastInstrTime);
            Date paramDate = paramOrderData.validity;
            if (!CompatUtils.isNullOrEpoch(paramDate))
            {
                if (paramDate == null) paramDate = CompatUtils.epochDate();
                if (!validity.equals(paramDate))
                {
                    validity.setTime(paramDate.getTime());
                    notifyObservers(OrderField.Validity);
                }
            }
            if (!TextUtils.isEmpty(paramOrderData.origin))
            {
                String paramString = paramOrderData.origin;
                boolean bool = (origin != null) && (paramString != null) && (origin.equals(paramString));
                if (!bool)
                {
                    origin = paramString;
                    notifyObservers(OrderField.Origin);
                }
            }
            if (!TextUtils.isEmpty(paramOrderData.orderRouteDest))
            {
                String paramString = paramOrderData.orderRouteDest;
                boolean bool = (orderRouteDest != null) && (paramString != null) && (orderRouteDest.equals(paramString));
                if (!bool)
                {
                    orderRouteDest = paramString;
                    notifyObservers(OrderField.OrderRouteDest);
                }
            }
            // Unlike the other fields, the four side flags and isOrderT1 have no unset marker, so
            // a false in the source clears a true here. Each flag that differs causes its own
            // updateSmfType call.
            if (forceBuy != paramOrderData.forceBuy)
            {
                forceBuy = paramOrderData.forceBuy;
                updateSmfType();
                notifyObservers(OrderField.ForceBuy);
            }
            if (forceSell != paramOrderData.forceSell)
            {
                forceSell = paramOrderData.forceSell;
                updateSmfType();
                notifyObservers(OrderField.ForceSell);
            }
            if (mortgageSell != paramOrderData.mortgageSell)
            {
                mortgageSell = paramOrderData.mortgageSell;
                updateSmfType();
                notifyObservers(OrderField.MortgageSell);
            }
            if (shortSellBuy != paramOrderData.shortSellBuy)
            {
                shortSellBuy = paramOrderData.shortSellBuy;
                updateSmfType();
                notifyObservers(OrderField.ShortSellBuy);
            }
            if (isOrderT1 != paramOrderData.isOrderT1)
            {
                isOrderT1 = paramOrderData.isOrderT1;
                updateAllowAmendOrCancel();
                notifyObservers(OrderField.IsOrderT1);
            }
            // Runs on every merge. A source multiplier that is zero, negative or NaN resets this
            // order's multiplier to 1.
            setPriceMultiplier(paramOrderData.priceMultiplier);
        }
    }
    /**
     * The value counts as unchanged only when both values are non-null and equal. So storing null
     * over null, or any value over null, still sends ORN. setOrderType, setSymbol, setClientId and
     * setExchange use the same test.
     */
    public final void setOrderRefNum(String paramString)
    {
        final boolean equal;
        equal = ((orderRefNum != null) && (paramString != null) && (orderRefNum.equals(paramString)));
        if (!equal)
        {
            orderRefNum = paramString;
            notifyObservers(OrderField.ORN);
        }
    }
    public final void setOrderType(String paramString)
    {
        boolean bool = (orderType != null) && (paramString != null) && (orderType.equals(paramString));
        if (!bool)
        {
            orderType = paramString;
            notifyObservers(OrderField.OrderType);
        }
    }
    /**
     * symbolCode is recomputed from the new symbol through DataUtils.toIntOr, with
     * Integer.MIN_VALUE passed as its first argument. SymbolCode is sent first, and only when that
     * number changes. StockCode is sent for every symbol change.
     */
    public final void setSymbol(String paramString)
    {
        final boolean bool = (symbol != null) && (paramString != null) && (symbol.equals(paramString));
        if (!bool)
        {
            symbol = paramString;
            final int i;
            if (symbolCode != (i = DataUtils.toIntOr(Integer.MIN_VALUE, paramString, false)))
            {
                symbolCode = i;
                notifyObservers(OrderField.SymbolCode);
            }
            notifyObservers(OrderField.StockCode);
        }
    }
    /**
     * Refreshes flagAvgPrice and then price, since both read rawPrice. NaN never compares equal,
     * so passing NaN always runs both updates.
     */
    public final void setRawPrice(double paramDouble)
    {
        if (rawPrice != paramDouble)
        {
            rawPrice = paramDouble;
            updateFlagAvgPrice();
            updatePrice();
        }
    }
    /**
     * price is rawPrice divided by priceMultiplier, and stays NaN while rawPrice is NaN. Example:
     * rawPrice 2500 with multiplier 100 gives 25.0. Because NaN != NaN is true, a NaN price is
     * reassigned and Price sent on every call.
     */
    public final void updatePrice()
    {
        double d;
        if (Double.isNaN(rawPrice)) d = rawPrice;
        else d = rawPrice / priceMultiplier;
        if (price != d)
        {
            price = d;
            notifyObservers(OrderField.Price);
        }
    }
    /**
     * Same division as updatePrice, applied to rawExecutedPrice. For example, 990 with a
     * multiplier of 10 gives 99.0.
     */
    public final void updateExecutedPrice()
    {
        double d;
        if (Double.isNaN(rawExecutedPrice)) d = rawExecutedPrice;
        else d = rawExecutedPrice / priceMultiplier;
        if (executedPrice != d)
        {
            executedPrice = d;
            notifyObservers(OrderField.ExecutedPrice);
        }
    }
    public final void setPriceMultiplier(double paramDouble)
    {
        // !(p > 0.0) is true for zero, negatives and NaN, so each of these becomes 1. The update
        // methods therefore never divide by them.
        if (!(paramDouble > 0.0D)) paramDouble = 1.0D;
        // On a change all three derived prices are recomputed. flagAvgPrice is not, because it
        // uses raw values only.
        if (priceMultiplier != paramDouble)
        {
            priceMultiplier = paramDouble;
            updatePrice();
            updateExecutedPrice();
            updateAvgPrice();
        }
    }
    public final void setInputTime(Date paramDate)
    {
        // null is replaced with CompatUtils.epochDate(). The held Date is updated in place with setTime, so the
        // argument is never retained and holders of inputTime see the new time.
        if (paramDate == null) paramDate = CompatUtils.epochDate();
        // Date.equals compares millisecond times, so setting an equal time sends no InputTime.
        if (!inputTime.equals(paramDate))
        {
            inputTime.setTime(paramDate.getTime());
            notifyObservers(OrderField.InputTime);
        }
    }
    /**
     * bsType feeds both smfType and statusDetail, where the completed case is split by side. Both
     * are therefore recomputed before BSType is sent.
     */
    public final void setBsType(OrderSide paramOrderSide2)
    {
        if (bsType != paramOrderSide2)
        {
            bsType = paramOrderSide2;
            updateSmfType();
            updateStatusDetail();
            notifyObservers(OrderField.BSType);
        }
    }
    public final void setClientId(String paramString)
    {
        boolean bool = (clientId != null) && (paramString != null) && (clientId.equals(paramString));
        if (!bool)
        {
            clientId = paramString;
            notifyObservers(OrderField.ClientID);
        }
    }
    /**
     * Only isAllowAmendOrCancel depends on status. rawStatus and the fields derived from it are
     * left untouched.
     */
    public final void setStatus(OrderStatus paramOrderStatus)
    {
        if (status != paramOrderStatus)
        {
            status = paramOrderStatus;
            updateAllowAmendOrCancel();
            notifyObservers(OrderField.Status);
        }
    }
    /**
     * Recomputes statusDetail first, then statusGroup from the ordinal table. Ordinals not listed
     * pass through as rawStatus itself. StatusDetailRaw is sent on every change of rawStatus, and
     * StatusGrp only when the group differs. The table follows the declaration order of
     * OrderStatus, so reordering its constants changes the mapping.
     */
    public final void setRawStatus(OrderStatus paramOrderStatus)
    {
        if (rawStatus != paramOrderStatus)
        {
            rawStatus = paramOrderStatus;
            updateStatusDetail();
            OrderStatus localOrderStatus;
            // status group by raw status ordinal
            switch (rawStatus.ordinal())
            {
                case 7:
                case 26:
                case 46:
                case 50:
                    localOrderStatus = OrderStatus.Pending;
                    break;
                case 27:
                case 28:
                case 29:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 37:
                case 39:
                case 40:
                case 41:
                case 54:
                    localOrderStatus = OrderStatus.NewOrAmend;
                    break;
                case 30:
                case 36:
                case 38:
                    localOrderStatus = OrderStatus.Cancel;
                    break;
                case 20:
                case 21:
                case 22:
                case 23:
                    localOrderStatus = OrderStatus.Rejected;
                    break;
                case 17:
                case 18:
                    localOrderStatus = OrderStatus.Processing;
                    break;
                default:
                    localOrderStatus = rawStatus;
            }
            if (statusGroup != localOrderStatus)
            {
                statusGroup = localOrderStatus;
                notifyObservers(OrderField.StatusGrp);
            }
            notifyObservers(OrderField.StatusDetailRaw);
        }
    }
    /**
     * Ordinal 2 is split by side: Sell gives CompleteSell, and any other side, None included,
     * gives CompleteBuy. setRawStatus and setBsType both call this because it reads both fields.
     */
    public final void updateStatusDetail()
    {
        OrderStatus localOrderStatus;
        // status detail by raw status ordinal
        switch(rawStatus.ordinal())
        {
            case 20:
            case 21:
            case 22:
                localOrderStatus = OrderStatus.Rejected;
                break;
            case 2:
            {
                if(bsType == OrderSide.Sell) localOrderStatus = OrderStatus.CompleteSell;
                else localOrderStatus = OrderStatus.CompleteBuy;
                break;
            }
            case 17:
            case 18:
                localOrderStatus = OrderStatus.Processing;
                break;
            default:
                localOrderStatus = rawStatus;
        }
        if(statusDetail != localOrderStatus)
        {
            statusDetail = localOrderStatus;
            notifyObservers(OrderField.StatusDetail);
        }
    }
    /**
     * Same division as updatePrice, applied to rawAvgPrice. NaN stays NaN.
     */
    public final void updateAvgPrice()
    {
        double d;
        if (Double.isNaN(rawAvgPrice)) d = rawAvgPrice;
        else d = rawAvgPrice / priceMultiplier;
        if (avgPrice != d)
        {
            avgPrice = d;
            notifyObservers(OrderField.AvgPrice);
        }
    }
    /**
     * Compares the raw average price with the raw order price. The flag is -32768 when either is
     * NaN, 0 when either is zero or negative, and otherwise the sign given by Double.compare.
     * Example: with rawPrice 10.0, a rawAvgPrice of 10.5 gives a positive flag, 9.8 a negative one
     * and 10.0 gives 0.
     */
    public final void updateFlagAvgPrice()
    {
        double d1 = rawAvgPrice;
        double d2 = rawPrice;
        short s;
        if ((Double.isNaN(d1)) || (Double.isNaN(d2))) s = -32768;
        else if ((d1 <= 0.0D) || (d2 <= 0.0D)) s = 0;
        else s = (short)Double.compare(d1, d2);
        if (flagAvgPrice != s)
        {
            flagAvgPrice = s;
            notifyObservers(OrderField.FlagAvgPrice);
        }
    }
    /**
     * Same in-place update as setInputTime. null becomes the epoch, and the argument itself is not
     * kept.
     */
    public final void setLastInstrTime(Date paramDate)
    {
        if (paramDate == null) paramDate = CompatUtils.epochDate();
        if (!lastInstrTime.equals(paramDate))
        {
            lastInstrTime.setTime(paramDate.getTime());
            notifyObservers(OrderField.LastInstrTime);
        }
    }
    /**
     * Each else binds to the nearest if. With shortSellBuy set, forceBuy gives bsType, or FS when
     * bsType is Sell, and no forceBuy gives SS. Without shortSellBuy, mortgageSell gives MS, then
     * forceSell gives FS, and otherwise smfType is bsType. Example: shortSellBuy and forceBuy with
     * bsType Sell give FS, while forceBuy alone leaves smfType equal to bsType. The initial FS is
     * overwritten on every path.
     */
    public final void updateSmfType()
    {
        OrderSide localOrderSide = OrderSide.FS;
        if (shortSellBuy) if (forceBuy) localOrderSide = bsType != OrderSide.Sell ? bsType : OrderSide.FS;
        else localOrderSide = OrderSide.SS;
        else if (mortgageSell) localOrderSide = OrderSide.MS;
        else if (forceSell) localOrderSide = OrderSide.FS;
        else localOrderSide = bsType;
        if (smfType != localOrderSide)
        {
            smfType = localOrderSide;
            notifyObservers(OrderField.SMF);
        }
    }
    /**
     * amendBlocked overrides the status table. It is a public field with no setter here, so a
     * direct change to it takes effect only at the next call of this method. setStatus makes that
     * call, and so does merge when isOrderT1 changes.
     */
    public final void updateAllowAmendOrCancel()
    {
        boolean bool;
        // statuses, by ordinal, that still allow amend or cancel
        switch(status.ordinal())
        {
            case 1:
            case 7:
            case 13:
            case 14:
            case 15:
            case 47:
            case 50:
            case 54:
                bool = true;
                break;
            default:
                bool = false;
        }
        bool = bool & !amendBlocked;
        if (isAllowAmendOrCancel != bool)
        {
            isAllowAmendOrCancel = bool;
            notifyObservers(OrderField.IsAllowAmendOrCancel);
        }
    }
    /**
     * MarketCode.None is the unset value that merge skips.
     */
    public final void setMarket(MarketCode paramEx)
    {
        if (market != paramEx)
        {
            market = paramEx;
            notifyObservers(OrderField.Market);
        }
    }
    /**
     * Same test as setOrderRefNum: a null on either side counts as a change.
     */
    public final void setExchange(String paramString)
    {
        boolean bool = (exchange != null) && (paramString != null) && (exchange.equals(paramString));
        if (!bool)
        {
            exchange = paramString;
            notifyObservers(OrderField.Exchange);
        }
    }
    // fields
    public final String code;
    /**
     * addExec, clearExecs, getOrAddExec and setExecs change it only while holding a lock on this
     * list. Lookups go through indexOf.
     */
    public ArrayList execs = new ArrayList<>(); // instances of Order
    /**
     * setInstrs changes it only while holding a lock on this list.
     */
    public ArrayList instrs = new ArrayList<>(); // instances of OrderInstruction
    public OrderSide bsType;
    public String exchange;
    public MarketCode market = MarketCode.None;
    public String orderRefNum;
    public String orderSerialNum;
    public LocalizedStrings longNames = new LocalizedStrings();
    public LocalizedStrings stockNames = new LocalizedStrings();
    public LocalizedStrings comments = new LocalizedStrings();
    public String clientId;
    public String symbol;
    /**
     * Derived from symbol by setSymbol, and Integer.MIN_VALUE until a symbol is set.
     */
    public int symbolCode;
    /**
     * Derived by updatePrice from rawPrice and priceMultiplier. A direct write is overwritten by
     * the next update.
     */
    public double price;
    public double rawPrice;
    public double executedPrice;
    public double rawExecutedPrice;
    public long qty;
    public String orderType;
    public String orderTypeGroup;
    public OrderStatus status;
    /**
     * Source for statusDetail and statusGroup. Changing it through setRawStatus keeps both in
     * step.
     */
    public OrderStatus rawStatus;
    public OrderStatus statusDetail;
    public OrderStatus statusGroup;
    public long execQty;
    public long cancelledQty;
    public long originalQty;
    public long outstanding;
    public int matches;
    public double avgPrice;
    public double rawAvgPrice;
    public Date inputTime;
    public String origin;
    public String orderRouteDest;
    public Date lastInstrTime;
    public Date validity;
    /**
     * Derived from the four side flags and bsType by updateSmfType.
     */
    public OrderSide smfType;
    public boolean forceBuy;
    public boolean forceSell;
    public boolean mortgageSell;
    public boolean shortSellBuy;
    /**
     * Holds Short values. Outside the constructors only clone uses it, copying the elements into a
     * new list.
     */
    public ArrayList shortList;
    /**
     * Derived by updateAllowAmendOrCancel from status and amendBlocked.
     */
    public boolean isAllowAmendOrCancel;
    public boolean amendBlocked;
    public boolean isOrderT1;
    /**
     * Set by updateFlagAvgPrice to Short.MIN_VALUE, 0, or the sign of rawAvgPrice compared with
     * rawPrice.
     */
    public short flagAvgPrice;
    /**
     * Kept positive by setPriceMultiplier. All three derived prices divide by it.
     */
    public double priceMultiplier;
    /**
     * Text before the first dash of code, or null when code has no dash.
     */
    public String baseCode;
}
