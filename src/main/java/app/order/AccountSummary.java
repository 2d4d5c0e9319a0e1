/*
 * Holds one portfolio's account-wide totals and starting date, and tells observers registered
 * through ObserverRegistry which OrderField changed. Every number starts as NaN and the date
 * starts at CompatUtils.epochDate(). mergeFrom treats those values as unset, copies only the
 * source's set values that differ, and notifies once per changed field. Equality rests on code
 * alone. The starting date is a mutable Date this object keeps: setStartingDate changes it in
 * place, and clone gives each copy its own Date.
 */
package app.order;

import java.util.Date;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.model2.OrderField;

/**
 * Class containing account summary information.
 */
public final class AccountSummary extends ObserverRegistry {

    // immutable value object(s)
    public final String code;
    // attributes
    public Date startingDate; // starting date
    /**
     * Each double below holds NaN until a value arrives. NaN is the unset marker that mergeFrom
     * skips, so a merge can fill or change a total but cannot set it back to NaN.
     */
    public double totalUnrealizedPl; // total unrealized PL
    public double totalRealizedPl; // total realized PL
    public double totalPl; // total P/L
    public double totalPlPct;  // total P/L %
    public double accruedFee; // accrued fee
    public double accruedCost; // accrued cost
    public double totalAsset;  // total asset
    public double totalCashBal;  // total cash balance
    public double totalMarketValue;  // total market value
    public double maxAvailBal;  // max. available balance
    public double bookClosePayable;   // book close payable

    /**
     * Used when no portfolio is known. Because the field is final, the code stays empty for the
     * life of the object.
     */
    public AccountSummary() {
        startingDate = CompatUtils.epochDate();
        totalUnrealizedPl = Double.NaN;
        totalRealizedPl = Double.NaN;
        totalPl = Double.NaN;
        totalPlPct = Double.NaN;
        accruedFee = Double.NaN;
        accruedCost = Double.NaN;
        totalAsset = Double.NaN;
        totalCashBal = Double.NaN;
        totalMarketValue = Double.NaN;
        maxAvailBal = Double.NaN;
        bookClosePayable = Double.NaN;
        code = "";
    }

    public AccountSummary(String portfolioCode) {
        startingDate = CompatUtils.epochDate();
        totalUnrealizedPl = Double.NaN;
        totalRealizedPl = Double.NaN;
        totalPl = Double.NaN;
        totalPlPct = Double.NaN;
        accruedFee = Double.NaN;
        accruedCost = Double.NaN;
        totalAsset = Double.NaN;
        totalCashBal = Double.NaN;
        totalMarketValue = Double.NaN;
        maxAvailBal = Double.NaN;
        bookClosePayable = Double.NaN;
        // Null and empty codes are both stored as the empty string, so code is never null and
        // equals can call code.equals without a null check.
        code = TextUtils.isEmpty(portfolioCode) ? "" : portfolioCode;
    }

    @Override
    public final Object clone() {
        final AccountSummary s = (AccountSummary) super.clone();
        // Gives the copy its own Date. Without it, setStartingDate on either object would change
        // the other's date as well, because that setter mutates the Date in place.
        s.startingDate = (Date) this.startingDate.clone();
        return s;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof AccountSummary) {
            final AccountSummary s = (AccountSummary) o;
            // Compares codes only. A summary whose code makes TextUtils.isEmpty true never equals anything,
            // not even itself.
            return !TextUtils.isEmpty(s.code) && s.code.equals(code);
        }
        return false;
    }

    public final void setStartingDate(Date d) {
        // A null date is replaced by CompatUtils.epochDate(). The time is copied into the Date this summary owns,
        // and the caller's object is not kept.
        final Date tDate = (d == null) ? CompatUtils.epochDate() : d;
        // Date.equals compares millisecond times, so a Date with the same time as the current one
        // changes nothing and sends no notification.
        if (!startingDate.equals(tDate)) {
            startingDate.setTime(tDate.getTime());
            notifyObservers(OrderField.StartingDate);
        }
    }

    /**
     * Reads summary's fields directly, so summary must not be null. Codes are not compared here.
     */
    public final void mergeFrom(AccountSummary summary) {
        // A null or epoch source date counts as unset and is skipped, so merging cannot reset the
        // date, although setStartingDate called directly would accept null and store the epoch.
        if (!CompatUtils.isNullOrEpoch(summary.startingDate)) {
            setStartingDate(summary.startingDate);
        }
        // Worked case: if this totalUnrealizedPl is NaN and the source holds 1250.0, NaN != 1250.0
        // is true, so the value is copied and TotalUnrealizedPL is sent. If the source holds NaN,
        // the field keeps its current value. The same rule applies to each total below.
        if (!Double.isNaN(summary.totalUnrealizedPl)
                && totalUnrealizedPl != summary.totalUnrealizedPl) {
            totalUnrealizedPl = summary.totalUnrealizedPl;
            notifyObservers(OrderField.TotalUnrealizedPL);
        }
        if (!Double.isNaN(summary.totalRealizedPl)
                && totalRealizedPl != summary.totalRealizedPl) {
            totalRealizedPl = summary.totalRealizedPl;
            notifyObservers(OrderField.TotalRealizedPL);
        }
        if (!Double.isNaN(summary.totalPl) && totalPl != summary.totalPl) {
            totalPl = summary.totalPl;
            notifyObservers(OrderField.TotalPL);
        }
        if (!Double.isNaN(summary.totalPlPct) && totalPlPct != summary.totalPlPct) {
            totalPlPct = summary.totalPlPct;
            notifyObservers(OrderField.TotalPLPct);
        }
        if (!Double.isNaN(summary.accruedFee) && accruedFee != summary.accruedFee) {
            accruedFee = summary.accruedFee;
            notifyObservers(OrderField.AccruedFee);
        }
        if (!Double.isNaN(summary.accruedCost) && accruedCost != summary.accruedCost) {
            accruedCost = summary.accruedCost;
            notifyObservers(OrderField.AccruedCost);
        }
        if (!Double.isNaN(summary.totalAsset) && totalAsset != summary.totalAsset) {
            totalAsset = summary.totalAsset;
            notifyObservers(OrderField.TotalAsset);
        }
        if (!Double.isNaN(summary.totalCashBal) && totalCashBal != summary.totalCashBal) {
            totalCashBal = summary.totalCashBal;
            notifyObservers(OrderField.TotalCashBal);
        }
        if (!Double.isNaN(summary.totalMarketValue)
                && totalMarketValue != summary.totalMarketValue) {
            totalMarketValue = summary.totalMarketValue;
            notifyObservers(OrderField.TotalMarketValue);
        }
        if (!Double.isNaN(summary.maxAvailBal) && maxAvailBal != summary.maxAvailBal) {
            maxAvailBal = summary.maxAvailBal;
            notifyObservers(OrderField.MaxAvailBal);
        }
        if (!Double.isNaN(summary.bookClosePayable)
                && bookClosePayable != summary.bookClosePayable) {
            bookClosePayable = summary.bookClosePayable;
            notifyObservers(OrderField.BookClosePayable);
        }
    }
}
