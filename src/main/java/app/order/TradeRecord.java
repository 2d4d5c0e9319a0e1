/*
 * Holds one transaction record, identified by a code and number through a TimedKey, together with
 * its dates, client, stock, quantity, cash amounts, exchange, currency and multilingual
 * description. Setters and mergeFrom change a field only when the new value differs, then notify
 * ObserverRegistry observers with that field's OrderField. mergeFrom accepts only a record with an
 * equal key and skips source fields that still hold their unset markers. The two dates and the
 * description are mutable objects the record changes in place, which is why clone copies all
 * three.
 */
package app.order;

import java.util.Date;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.cache.key.TimedKey;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model2.OrderField;
import app.model2.TransactionType;

/**
 * Logical trade record displayed inside the system.
 */
public final class TradeRecord extends ObserverRegistry {

    // exposed value objects
    public final String code;
    public final long number;
    /**
     * True only for a positive number: 42 gives true, while 0 and the default Long.MIN_VALUE give
     * false.
     */
    public final boolean isNumbered;
    /**
     * Built from code and number; equals and hashCode both go through it.
     */
    public final TimedKey key;

    // attributes
    public LocalizedStrings description; // description of the transaction
    public TransactionType ledgerKind; // ledger type
    public int transactionType; // transaction type
    public Date tradeDate; // transaction date
    public Date settleDate; // settlement date
    public String clientId; // ID of client related to this record
    public String stockCode; // stock code related to this trade
    public long qty; // transaction quantity
    public double deposit; // incoming cash
    public double withdraw; // outgoing cash
    public short exchangeId; // the ID of exchange which the trade occurs on
    public String exchangeName; // the name of the exchange which the trade occurs on
    public String currency; // currency of the trade
    /**
     * A plain flag with no unset marker, so mergeFrom copies it whenever it differs.
     */
    public boolean hasBreakDown;

    /**
     * Default record. Long.MIN_VALUE, NaN, Short.MIN_VALUE, null, TransactionType.None and
     * transactionType 1 mark a field as unset, and mergeFrom skips source fields that still hold
     * them. Both dates start from CompatUtils.epochDate().
     */
    public TradeRecord() {
        ledgerKind = TransactionType.None;
        transactionType = 1;
        tradeDate = CompatUtils.epochDate();
        settleDate = CompatUtils.epochDate();
        clientId = null;
        stockCode = null;
        qty = Long.MIN_VALUE;
        deposit = Double.NaN;
        withdraw = Double.NaN;
        description = new LocalizedStrings();
        exchangeId = Short.MIN_VALUE;
        exchangeName = null;
        currency = null;
        hasBreakDown = false;
        code = "";
        number = Long.MIN_VALUE;
        key = new TimedKey("", Long.MIN_VALUE);
        isNumbered = false;
    }

    public TradeRecord(String orderCode, long orderNumber) {
        ledgerKind = TransactionType.None;
        transactionType = 1;
        tradeDate = CompatUtils.epochDate();
        settleDate = CompatUtils.epochDate();
        clientId = null;
        stockCode = null;
        qty = Long.MIN_VALUE;
        deposit = Double.NaN;
        withdraw = Double.NaN;
        description = new LocalizedStrings();
        exchangeId = Short.MIN_VALUE;
        exchangeName = null;
        currency = null;
        hasBreakDown = false;
        code = TextUtils.isEmpty(orderCode) ? "" : orderCode;
        number = orderNumber;
        // Empty and null codes are both stored as the empty string before the key is built.
        key = new TimedKey(code, number);
        isNumbered = number > 0;
    }

    @Override
    public final Object clone() {
        final TradeRecord r = (TradeRecord) super.clone();
        // Copies the description and both dates, so setDescription, setTradeDate and
        // setSettleDate, which change these objects in place, cannot affect the other record.
        r.description = (LocalizedStrings) this.description.clone();
        r.tradeDate = (Date) this.tradeDate.clone();
        r.settleDate = (Date) this.settleDate.clone();
        return r;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof TradeRecord) {
            return ((TradeRecord) o).key.equals(key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    public final void setDescription(Language lang, String text) {
        // Text for Language.None, or null text, is ignored. Any other call notifies Description
        // even when the text is unchanged, because no comparison is made.
        if (lang != Language.None && text != null) {
            description.setText(lang, text);
            notifyObservers(OrderField.Description);
        }
    }

    public final void setClientId(String id) {
        // Like the other string setters, it assigns and notifies whenever either side is null, so
        // setting null over null still sends ClientID.
        if (clientId == null || id == null || !clientId.equals(id)) {
            clientId = id;
            notifyObservers(OrderField.ClientID);
        }
    }

    public final void setSettleDate(Date date) {
        Date tDate = (date == null) ? CompatUtils.epochDate() : date;
        // The time is copied into the Date this record owns, and the caller's object is not kept.
        // Later changes to the argument therefore never reach this record. A null argument is
        // replaced by CompatUtils.epochDate().
        if (!settleDate.equals(tDate)) {
            settleDate.setTime(tDate.getTime());
            notifyObservers(OrderField.SettleDate);
        }
    }

    public final void setTradeDate(Date date) {
        // Follows the same in-place copy and null rule as setSettleDate.
        Date tDate = (date == null) ? CompatUtils.epochDate() : date;
        if (!tradeDate.equals(tDate)) {
            tradeDate.setTime(tDate.getTime());
            notifyObservers(OrderField.TradeDate);
        }
    }

    public final void mergeFrom(TradeRecord record) {
        if (!record.equals(this)) {
            return;
        }
        // Copies the description whenever the source has any text, and sends Description even if
        // the texts already match.
        if (record.description.hasTexts()) {
            if (record.description != null) {
                description.copyFrom(record.description);
            } else {
                description.clear();
            }
            notifyObservers(OrderField.Description);
        }
        if (record.ledgerKind != TransactionType.None && ledgerKind != record.ledgerKind) {
            ledgerKind = record.ledgerKind;
            notifyObservers(OrderField.LkType);
        }
        // transactionType 1 is the unset value from the constructors, so a source that still holds
        // 1 cannot overwrite a type already set.
        if (record.transactionType != 1
                && transactionType != record.transactionType) {
            transactionType = record.transactionType;
            notifyObservers(OrderField.TrType);
        }
        // Null or epoch source dates are skipped, so a merge never clears a date. The setters copy
        // the time rather than sharing the source's Date.
        if (!CompatUtils.isNullOrEpoch(record.tradeDate)) {
            setTradeDate(record.tradeDate);
        }
        if (!CompatUtils.isNullOrEpoch(record.settleDate)) {
            setSettleDate(record.settleDate);
        }
        if (record.clientId != null) {
            setClientId(record.clientId);
        }
        if (record.stockCode != null
                && (stockCode == null || !stockCode.equals(record.stockCode))) {
            stockCode = record.stockCode;
            notifyObservers(OrderField.StockCode);
        }
        if (record.qty != Long.MIN_VALUE && qty != record.qty) {
            qty = record.qty;
            notifyObservers(OrderField.Qty);
        }
        if (!Double.isNaN(record.deposit) && deposit != record.deposit) {
            deposit = record.deposit;
            notifyObservers(OrderField.Deposit);
        }
        if (!Double.isNaN(record.withdraw) && withdraw != record.withdraw) {
            withdraw = record.withdraw;
            notifyObservers(OrderField.Withdraw);
        }
        // exchangeId and exchangeName both report OrderField.Exchange, so a merge that changes
        // both sends that field twice.
        if (record.exchangeId != Short.MIN_VALUE && exchangeId != record.exchangeId) {
            exchangeId = record.exchangeId;
            notifyObservers(OrderField.Exchange);
        }
        if (record.exchangeName != null
                && (exchangeName == null || !exchangeName.equals(record.exchangeName))) {
            exchangeName = record.exchangeName;
            notifyObservers(OrderField.Exchange);
        }
        if (record.currency != null
                && (currency == null || !currency.equals(record.currency))) {
            currency = record.currency;
            notifyObservers(OrderField.Currency);
        }
        if (hasBreakDown != record.hasBreakDown) {
            hasBreakDown = record.hasBreakDown;
            notifyObservers(OrderField.HasBreakDown);
        }
    }
}
