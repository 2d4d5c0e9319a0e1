/*
 * Holds one transaction record and the rules for updating it field by field. merge folds an
 * incoming record with the same key into this one. Each field it copies raises notifyObservers
 * with an OrderField, so observers learn exactly which fields changed. The public setters are the
 * single-field route, and merge reuses several of them so that both paths compare and notify the
 * same way. Date fields are Date objects owned by the record whose times are overwritten in place,
 * and clone gives a copy its own Dates and remark.
 */
package app.order;

import java.util.Date;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model2.OrderField;

/**
 * Observable transaction record. Identity is the key alone. The other fields start at a sentinel
 * that merge treats as "not set": null strings, NaN doubles, MIN_VALUE integers, 1 for status and
 * transMode, and the CompatUtils.epochDate() value for dates.
 */
public final class Transaction extends ObserverRegistry {
    /**
     * Final identity. Null or empty inputs become an empty string, so equals and hashCode never
     * meet null.
     */
    public final String key;
    /**
     * Null unless the two-argument constructor is used. That constructor turns a null or empty
     * clientId into an empty string, which isComplete still rejects.
     */
    public String clientId = null;
    public String transferId = null;
    public String entId = null;
    public String seqNum = null;
    public Date transDate = CompatUtils.epochDate();
    public Date valueDate = CompatUtils.epochDate();
    public int bankId = Integer.MIN_VALUE;
    public String bankName = null;
    public String accountNo = null;
    public String transCode = null;
    /**
     * merge never copies an incoming status of 1, so merge cannot return a status to 1 once it has
     * another value. transMode follows the same rule.
     */
    public int status = 1;
    public double amount = Double.NaN;
    public double subscriptionAmt = Double.NaN;
    public long qty = Long.MIN_VALUE;
    public long exerciseQty = Long.MIN_VALUE;
    public String stockCode = null;
    public String createdBy = null;
    public Date createdOn = CompatUtils.epochDate();
    public String updatedBy = null;
    public Date updatedOn = CompatUtils.epochDate();
    public Date detailCreatedOn = CompatUtils.epochDate();
    public Date detailUpdatedOn = CompatUtils.epochDate();
    /**
     * Changed in place by addRemark and merge. Only clone replaces the object.
     */
    public LocalizedStrings remark = new LocalizedStrings();
    public String currency = null;
    public String settleLocateId = null;
    public String transLocateId = null;
    public String payee = null;
    /**
     * Short.MIN_VALUE marks an unset exchange and is the value merge skips.
     */
    public short exchange = Short.MIN_VALUE;
    public String exchangeRaw = null;
    public String lkTypeRaw = null;
    public String linkupId = null;
    public int transMode = 1;

    public Transaction() {
        this.key = "";
    }

    public Transaction(String key) {
        this.key = TextUtils.isEmpty(key) ? "" : key;
    }

    public Transaction(String key, String clientId) {
        this.key = TextUtils.isEmpty(key) ? "" : key;
        this.clientId = TextUtils.isEmpty(clientId) ? "" : clientId;
    }

    /**
     * Language.None and null text are ignored. Otherwise the text for that language is stored and
     * Remark is notified even when the text was already there.
     */
    public final void addRemark(Language language, String text) {
        if (!Language.None.equals(language) && text != null) {
            this.remark.setText(language, text);
            notifyObservers(OrderField.Remark);
        }
    }

    @Override
    public final Object clone() {
        // Each Date and the remark are replaced with clones, so that setTime or remark edits on
        // the copy do not reach the original.
        Transaction transaction = (Transaction) super.clone();
        transaction.remark = (LocalizedStrings) this.remark.clone();
        transaction.transDate = (Date) this.transDate.clone();
        transaction.valueDate = (Date) this.valueDate.clone();
        transaction.createdOn = (Date) this.createdOn.clone();
        transaction.updatedOn = (Date) this.updatedOn.clone();
        transaction.detailCreatedOn = (Date) this.detailCreatedOn.clone();
        transaction.detailUpdatedOn = (Date) this.detailUpdatedOn.clone();
        return transaction;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Transaction) {
            // Equality uses only the key, so two records with the same key but different contents
            // are equal. hashCode below agrees with this.
            return ((Transaction) obj).key.equals(this.key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    public final boolean isComplete() {
        // Complete means both the key and the clientId fail the TextUtils.isEmpty check. The no-arg
        // constructor fills only the key.
        return !TextUtils.isEmpty(this.key) && !TextUtils.isEmpty(this.clientId);
    }

    public final void merge(Transaction other) {
        // A record with a different key leaves this one untouched and sends nothing. Since equals
        // compares keys only, a matching key is enough for every field to be considered.
        if (other.equals(this)) {
            // The remark is copied whenever the incoming one has texts, and Remark is notified
            // without comparing the old and new texts.
            if (other.remark.hasTexts()) {
                if (other.remark != null) {
                    this.remark.copyFrom(other.remark);
                } else {
                    this.remark.clear();
                }
                notifyObservers(OrderField.Remark);
            }
            // String fields share one rule: a null incoming value is skipped, and a different
            // value is copied and notified. A null current value counts as different.
            if (other.clientId != null && (this.clientId == null || !this.clientId.equals(other.clientId))) {
                this.clientId = other.clientId;
                notifyObservers(OrderField.ClientID);
            }
            if (other.transferId != null && (this.transferId == null || !this.transferId.equals(other.transferId))) {
                this.transferId = other.transferId;
                notifyObservers(OrderField.TransferID);
            }
            if (other.entId != null && (this.entId == null || !this.entId.equals(other.entId))) {
                this.entId = other.entId;
                notifyObservers(OrderField.EntID);
            }
            // seqNum, bankName, accountNo, transCode and payee go through their setters, which do
            // the comparison and notification themselves.
            if (other.seqNum != null) {
                this.setSeqNum(other.seqNum);
            }
            // Dates that CompatUtils.isNullOrEpoch accepts are skipped. The setter copies the time into this object's
            // own Date, so the incoming Date is not kept.
            if (!CompatUtils.isNullOrEpoch(other.transDate)) {
                this.setTransDate(other.transDate);
            }
            if (!CompatUtils.isNullOrEpoch(other.valueDate)) {
                this.setValueDate(other.valueDate);
            }
            // Integer.MIN_VALUE marks an unset bankId and is never copied.
            if (other.bankId != Integer.MIN_VALUE && this.bankId != other.bankId) {
                this.bankId = other.bankId;
                notifyObservers(OrderField.BankID);
            }
            if (other.bankName != null) {
                this.setBankName(other.bankName);
            }
            if (other.accountNo != null) {
                this.setAccountNo(other.accountNo);
            }
            if (other.transCode != null) {
                this.setTransCode(other.transCode);
            }
            if (other.status != 1 && this.status != other.status) {
                this.status = other.status;
                notifyObservers(OrderField.Status);
            }
            // NaN is the unset marker. A NaN current amount compares unequal to any number, so the
            // first real amount always lands and notifies Amount.
            if (!Double.isNaN(other.amount) && this.amount != other.amount) {
                this.amount = other.amount;
                notifyObservers(OrderField.Amount);
            }
            if (!Double.isNaN(other.subscriptionAmt) && this.subscriptionAmt != other.subscriptionAmt) {
                this.subscriptionAmt = other.subscriptionAmt;
                notifyObservers(OrderField.SubscriptionAmt);
            }
            // Long.MIN_VALUE marks an unset quantity. For example, an incoming qty of 0 is a real
            // value and replaces a current 5.
            if (other.qty != Long.MIN_VALUE && this.qty != other.qty) {
                this.qty = other.qty;
                notifyObservers(OrderField.Qty);
            }
            if (other.exerciseQty != Long.MIN_VALUE && this.exerciseQty != other.exerciseQty) {
                this.exerciseQty = other.exerciseQty;
                notifyObservers(OrderField.ExerciseQty);
            }
            if (other.stockCode != null && (this.stockCode == null || !this.stockCode.equals(other.stockCode))) {
                this.stockCode = other.stockCode;
                notifyObservers(OrderField.StockCode);
            }
            if (other.createdBy != null && (this.createdBy == null || !this.createdBy.equals(other.createdBy))) {
                this.createdBy = other.createdBy;
                notifyObservers(OrderField.CreatedBy);
            }
            // createdOn, updatedOn, detailCreatedOn and detailUpdatedOn use their setters, which
            // compare times and notify only on change.
            if (!CompatUtils.isNullOrEpoch(other.createdOn)) {
                this.setCreatedOn(other.createdOn);
            }
            if (other.updatedBy != null && (this.updatedBy == null || !this.updatedBy.equals(other.updatedBy))) {
                this.updatedBy = other.updatedBy;
                notifyObservers(OrderField.UpdatedBy);
            }
            if (!CompatUtils.isNullOrEpoch(other.updatedOn)) {
                this.setUpdatedOn(other.updatedOn);
            }
            if (!CompatUtils.isNullOrEpoch(other.detailCreatedOn)) {
                this.setDetailCreatedOn(other.detailCreatedOn);
            }
            if (!CompatUtils.isNullOrEpoch(other.detailUpdatedOn)) {
                this.setDetailUpdatedOn(other.detailUpdatedOn);
            }
            if (other.currency != null && (this.currency == null || !this.currency.equals(other.currency))) {
                this.currency = other.currency;
                notifyObservers(OrderField.Currency);
            }
            if (other.settleLocateId != null && (this.settleLocateId == null || !this.settleLocateId.equals(other.settleLocateId))) {
                this.settleLocateId = other.settleLocateId;
                notifyObservers(OrderField.SettleLocateID);
            }
            if (other.transLocateId != null && (this.transLocateId == null || !this.transLocateId.equals(other.transLocateId))) {
                this.transLocateId = other.transLocateId;
                notifyObservers(OrderField.TransLocateID);
            }
            if (other.payee != null) {
                this.setPayee(other.payee);
            }
            // Both exchange values are compared, so an incoming exchange equal to the current one
            // sends nothing.
            if (other.exchange != Short.MIN_VALUE && this.exchange != other.exchange) {
                this.exchange = other.exchange;
                notifyObservers(OrderField.Exchange);
            }
            if (other.exchangeRaw != null && (this.exchangeRaw == null || !this.exchangeRaw.equals(other.exchangeRaw))) {
                this.exchangeRaw = other.exchangeRaw;
                notifyObservers(OrderField.Exchange);
            }
            if (other.lkTypeRaw != null && (this.lkTypeRaw == null || !this.lkTypeRaw.equals(other.lkTypeRaw))) {
                this.lkTypeRaw = other.lkTypeRaw;
                notifyObservers(OrderField.LkTypeRaw);
            }
            if (other.linkupId != null && (this.linkupId == null || !this.linkupId.equals(other.linkupId))) {
                this.linkupId = other.linkupId;
                notifyObservers(OrderField.LinkupID);
            }
            // An incoming transMode of 1 is treated as unset and skipped.
            if (other.transMode != 1 && this.transMode != other.transMode) {
                this.transMode = other.transMode;
                notifyObservers(OrderField.TransMode);
            }
        }
    }

    public final void setAccountNo(String accountNo) {
        // Equal non-null values are ignored. Any case involving null counts as a change, so
        // setting null over null still notifies AccountNo. The other string setters behave the
        // same way.
        if (this.accountNo == null || accountNo == null || !this.accountNo.equals(accountNo)) {
            this.accountNo = accountNo;
            notifyObservers(OrderField.AccountNo);
        }
    }

    public final void setBankName(String bankName) {
        if (this.bankName == null || bankName == null || !this.bankName.equals(bankName)) {
            this.bankName = bankName;
            notifyObservers(OrderField.BankName);
        }
    }

    public final void setCreatedOn(Date createdOn) {
        // A null date is replaced by the CompatUtils.epochDate() value instead of being stored, so the field never
        // holds null. The time is copied into the existing Date, which keeps the object that other
        // holders reference. The other date setters work the same way.
        if (createdOn == null) {
            createdOn = CompatUtils.epochDate();
        }
        // Date.equals compares millisecond times, so a different Date object with the same time
        // sends nothing.
        if (!this.createdOn.equals(createdOn)) {
            this.createdOn.setTime(createdOn.getTime());
            notifyObservers(OrderField.CreatedOn);
        }
    }

    public final void setDetailCreatedOn(Date detailCreatedOn) {
        // A null argument resets the field to the epochDate time. That notifies only if the field
        // held some other time.
        if (detailCreatedOn == null) {
            detailCreatedOn = CompatUtils.epochDate();
        }
        if (!this.detailCreatedOn.equals(detailCreatedOn)) {
            this.detailCreatedOn.setTime(detailCreatedOn.getTime());
            notifyObservers(OrderField.DetailCreatedOn);
        }
    }

    public final void setDetailUpdatedOn(Date detailUpdatedOn) {
        if (detailUpdatedOn == null) {
            detailUpdatedOn = CompatUtils.epochDate();
        }
        if (!this.detailUpdatedOn.equals(detailUpdatedOn)) {
            this.detailUpdatedOn.setTime(detailUpdatedOn.getTime());
            notifyObservers(OrderField.DetailUpdatedOn);
        }
    }

    public final void setPayee(String payee) {
        if (this.payee == null || payee == null || !this.payee.equals(payee)) {
            this.payee = payee;
            notifyObservers(OrderField.Payee);
        }
    }

    public final void setSeqNum(String seqNum) {
        if (this.seqNum == null || seqNum == null || !this.seqNum.equals(seqNum)) {
            this.seqNum = seqNum;
            notifyObservers(OrderField.SeqNum);
        }
    }

    public final void setTransCode(String transCode) {
        if (this.transCode == null || transCode == null || !this.transCode.equals(transCode)) {
            this.transCode = transCode;
            notifyObservers(OrderField.TransCode);
        }
    }

    public final void setTransDate(Date transDate) {
        if (transDate == null) {
            // Example: setTransDate(null) on a record whose transDate is already at the epochDate
            // time sends nothing. On a record with a real transDate it resets the time and
            // notifies TransDate.
            transDate = CompatUtils.epochDate();
        }
        if (!this.transDate.equals(transDate)) {
            this.transDate.setTime(transDate.getTime());
            notifyObservers(OrderField.TransDate);
        }
    }

    public final void setUpdatedOn(Date updatedOn) {
        if (updatedOn == null) {
            // As with the other date setters, only the time is taken from updatedOn, and the
            // caller's Date object is not stored.
            updatedOn = CompatUtils.epochDate();
        }
        if (!this.updatedOn.equals(updatedOn)) {
            this.updatedOn.setTime(updatedOn.getTime());
            notifyObservers(OrderField.UpdatedOn);
        }
    }

    public final void setValueDate(Date valueDate) {
        if (valueDate == null) {
            valueDate = CompatUtils.epochDate();
        }
        if (!this.valueDate.equals(valueDate)) {
            // Writing through setTime keeps the same valueDate object, which clone relies on when
            // it gives each copy its own Date.
            this.valueDate.setTime(valueDate.getTime());
            notifyObservers(OrderField.ValueDate);
        }
    }
}
