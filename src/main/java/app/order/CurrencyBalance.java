/*
 * Holds one currency's balance figures for one account, with NaN marking a figure that is not yet
 * set. Two setters store cash and available balance and report changes through notifyChanged.
 * Three update methods each derive a total from a pair of component fields. The account id and
 * currency are fixed at construction and together decide equality.
 */
package app.order;

import app.base.ObserverRegistry;
import app.model2.OrderField;

public final class CurrencyBalance extends ObserverRegistry {
    /**
     * Set once in a constructor and never null afterwards; together with currency it forms the
     * equality key.
     */
    public final String accountId;
    public final String currency;
    /**
     * NaN means no value. Because NaN != NaN is true, setting NaN on a NaN field still notifies.
     */
    public double tradeAmount = Double.NaN;
    public double netAmount = Double.NaN;
    public double grossAmount = Double.NaN;
    public double feeAmount = Double.NaN;
    public double taxAmount = Double.NaN;
    public double interestAmount = Double.NaN;
    public double openBalanceBase = Double.NaN;
    public double settledAmount = Double.NaN;
    public double cashOutflow = Double.NaN;
    public double cashInflow = Double.NaN;
    public double cashBalance = Double.NaN;
    public double unsettledAmount = Double.NaN;
    public double frozenAmount = Double.NaN;
    public double pendingCash = Double.NaN;
    public double dueAmount = Double.NaN;
    public double creditAmount = Double.NaN;
    public double debitAmount = Double.NaN;
    public double availBalance = Double.NaN;
    public double holdValue = Double.NaN;
    public double pendingCredit = Double.NaN;
    public double pendingDebit = Double.NaN;
    public double marginUsed = Double.NaN;
    public double marginLimit = Double.NaN;
    public double rebate = Double.NaN;
    public double discount = Double.NaN;
    public double penalty = Double.NaN;
    public double commission = Double.NaN;
    public double exchangeFee = Double.NaN;
    public double clearingFee = Double.NaN;
    public double stampDuty = Double.NaN;
    public double levyFee = Double.NaN;
    public double rebateRate = Double.NaN;
    public double dividendAmount = Double.NaN;
    public double bonusAmount = Double.NaN;
    public double overdueBase = Double.NaN;
    public double overdueDebtBase = Double.NaN;
    public double interestDue = Double.NaN;
    public double overdueDebt = Double.NaN;
    public double accruedInterest = Double.NaN;
    /**
     * Unlike the numeric fields, the label starts as an empty string rather than an unset marker.
     */
    public String label = "";
    public double rate0 = Double.NaN;
    public double rate1 = Double.NaN;
    public double rate2 = Double.NaN;
    public double rate3 = Double.NaN;
    public double rate4 = Double.NaN;
    public double sdBase = Double.NaN;
    public double sdTotal = Double.NaN;
    public double sdFeeRate = Double.NaN;
    public double basePriceA = Double.NaN;
    public double sdFeeBase = Double.NaN;
    public double sdFeeAdj = Double.NaN;
    public double accruedSDFee = Double.NaN;
    public double sdRateAdj = Double.NaN;
    public double openBalanceAdj = Double.NaN;
    public double openBalanceFW = Double.NaN;
    public double fwRate = Double.NaN;
    public double fwAdjust = Double.NaN;
    public double fwCharge = Double.NaN;
    public double fwTotal = Double.NaN;
    public double optionValue = Double.NaN;
    public double optionRate = Double.NaN;
    public double optionFee = Double.NaN;
    public double optionAdj = Double.NaN;
    public double settleAdj = Double.NaN;
    public double settleFee = Double.NaN;
    public double settleRate = Double.NaN;
    public double bondValue = Double.NaN;
    public double bondRate = Double.NaN;
    public double bondFee = Double.NaN;
    public double bondAdj = Double.NaN;
    public double fundValue = Double.NaN;
    public double fundRate = Double.NaN;
    public double fundFee = Double.NaN;
    public double fundAdj = Double.NaN;
    public double warrantValue = Double.NaN;
    public double warrantRate = Double.NaN;
    public double warrantFee = Double.NaN;
    public double warrantAdj = Double.NaN;
    public double futuresValue = Double.NaN;
    public double futuresRate = Double.NaN;
    public double futuresFee = Double.NaN;
    public double futuresAdj = Double.NaN;
    public double ipoValue = Double.NaN;
    public double ipoRate = Double.NaN;
    public double ipoFee = Double.NaN;
    /**
     * Starts at 1; nothing in this class changes it.
     */
    public int tradeLevel = 1;
    public double lockedAmount = Double.NaN;
    public double lockedFee = Double.NaN;
    public double lockedAdj = Double.NaN;

    /**
     * Stores the value and notifies CashBalance only when it differs from the stored one.
     */
    public final void setCashBalance(double value) {
        if (cashBalance != value) {
            cashBalance = value;
            notifyChanged(OrderField.CashBalance);
        }
    }

    public final void setAvailBalance(double value) {
        if (availBalance != value) {
            availBalance = value;
            notifyChanged(OrderField.AvailBalance);
        }
    }

    /** Sums the parts, treating NaN as zero. */
    public final void updateAccruedSDFee() {
        // For example, sdFeeBase 2.5 and sdFeeAdj NaN give 2.5. When both are NaN the result is
        // 0.0, so after any call accruedSDFee is no longer NaN, and the first call always
        // notifies.
        double total = 0.0;
        if (!Double.isNaN(sdFeeBase)) total += sdFeeBase;
        if (!Double.isNaN(sdFeeAdj)) total += sdFeeAdj;
        if (accruedSDFee != total) {
            accruedSDFee = total;
            notifyChanged(OrderField.AccruedSDFee);
        }
    }

    /**
     * openBalanceFW becomes openBalanceBase plus openBalanceAdj, with NaN parts skipped. For
     * example, 100 and -20 give 80, and notifies OpenBalanceFW when that differs.
     */
    public final void updateOpenBalanceFW() {
        double sum = 0.0;
        if (!Double.isNaN(openBalanceBase)) sum += openBalanceBase;
        if (!Double.isNaN(openBalanceAdj)) sum += openBalanceAdj;
        if (openBalanceFW != sum) {
            openBalanceFW = sum;
            notifyChanged(OrderField.OpenBalanceFW);
        }
    }

    /**
     * overdueDebt becomes overdueDebtBase plus overdueBase, with NaN parts skipped. For example,
     * 50 and NaN give 50.
     */
    public final void updateOverdueDebt() {
        double total = 0.0;
        if (!Double.isNaN(overdueDebtBase)) total += overdueDebtBase;
        if (!Double.isNaN(overdueBase)) total += overdueBase;
        if (overdueDebt != total) {
            overdueDebt = total;
            notifyChanged(OrderField.OverdueDebt);
        }
    }

    public CurrencyBalance() {
        this.accountId = "";
        this.currency = "";
    }

    /**
     * Null arguments become "", so the equality key never holds null.
     */
    public CurrencyBalance(String accountId, String currency) {
        this.accountId = accountId == null ? "" : accountId;
        this.currency = currency == null ? "" : currency;
    }

    /**
     * Every field is a primitive or an immutable String, so the shallow copy from super.clone
     * already leaves the clone's figures independent.
     */
    public final Object clone() {
        CurrencyBalance c = (CurrencyBalance)super.clone();
        return c;
    }

    public final boolean equals(Object obj) {
        if (obj == null || obj instanceof CurrencyBalance == false) {
            return false;
        }
        CurrencyBalance bal = (CurrencyBalance)obj;
        // Both the account id and the currency must match. The same currency under another account
        // is a different balance.
        if (this.accountId != null && this.accountId.equals(bal.accountId) && this.currency != null && this.currency.equals(bal.currency)) {
            return true;
        }
        return false;
    }
}
