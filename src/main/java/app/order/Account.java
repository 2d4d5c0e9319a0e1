/*
 * Keeps one account's figures as doubles that start at NaN, which marks a value as not yet set,
 * together with a map of CurrencyBalance objects keyed by currency code and a list of symbol
 * codes. Each setter writes and calls notifyChanged only when the new value differs from the
 * stored one. The map and the list are guarded by synchronizing on the collection objects
 * themselves: getBalance creates missing balances on demand under that lock, and clone copies the
 * map under it. Two accounts are equal when their accountId strings are equal.
 */
package app.order;

import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.model2.OrderField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class Account extends ObserverRegistry {
    public final String accountId;
    /**
     * Maps a currency code to its CurrencyBalance; getBalance and clone read or change it only
     * while holding this map's own monitor.
     */
    public HashMap balances = new HashMap();
    /**
     * Symbol codes in insertion order; addSymbol changes it only while holding this list's own
     * monitor.
     */
    public ArrayList symbols = new ArrayList();
    /**
     * Every figure starts at NaN. Because NaN != NaN is true in Java, setting NaN on a field that
     * already holds NaN still passes the setters' check and notifies again.
     */
    public double totalEquity = Double.NaN;
    public double totalMarketValue = Double.NaN;
    public double totalCash = Double.NaN;
    public double stockValue = Double.NaN;
    public double netValue = Double.NaN;
    public double marginValue = Double.NaN;
    public double buyingPower = Double.NaN;
    public double dayTradeValue = Double.NaN;
    public double unrealizedPnl = Double.NaN;
    public double availStockMarginValue = Double.NaN;
    public double maintenanceRatio = Double.NaN;
    public double extraCredit = Double.NaN;
    public double remainMarginLimit = Double.NaN;
    public double remainCreditLimit = Double.NaN;
    public double collateralValue = Double.NaN;
    public double frozenCash = Double.NaN;
    public double pendingSettle = Double.NaN;
    public double reservedAmount = Double.NaN;
    public double feeTotal = Double.NaN;
    public double taxTotal = Double.NaN;
    public double interestAccrued = Double.NaN;
    public double dividendDue = Double.NaN;
    public double rebateAmount = Double.NaN;
    public double depositAmount = Double.NaN;
    public double withdrawAmount = Double.NaN;
    public double loanAmount = Double.NaN;
    public double repayAmount = Double.NaN;
    public double haircutValue = Double.NaN;
    public double marginCallAmount = Double.NaN;
    public double forceSellValue = Double.NaN;
    public double exposureRatio = Double.NaN;
    public double buyingPowerCny = Double.NaN;
    public java.lang.String currency;
    public String branchCode = null;
    public String officerName = null;
    public String remarks = null;
    public String settlementCycle = null;
    public String statusCode = null;
    public String statusText = null;

    /**
     * Stores the value only when it differs. For example, 1.5 over 1.5 does nothing, while 2.0
     * over 1.5 stores 2.0 and notifies AvailStockMarginValue.
     */
    public final void setAvailStockMarginValue(double value) {
        if (availStockMarginValue != value) {
            availStockMarginValue = value;
            notifyChanged(OrderField.AvailStockMarginValue);
        }
    }

    public final void setExtraCredit(double value) {
        if (extraCredit != value) {
            extraCredit = value;
            notifyChanged(OrderField.ExtraCredit);
        }
    }

    public final void setRemainCreditLimit(double value) {
        if (remainCreditLimit != value) {
            remainCreditLimit = value;
            notifyChanged(OrderField.RemainCreditLimit);
        }
    }

    public final void setRemainMarginLimit(double value) {
        if (remainMarginLimit != value) {
            remainMarginLimit = value;
            notifyChanged(OrderField.RemainMarginLimit);
        }
    }

    public final void addSymbol(String code) {
        boolean bl;
        ArrayList arrayList = this.symbols;
        synchronized (arrayList) {
            this.symbols.size();
            // The list keeps each code once. Codes for which TextUtils.isEmpty returns true are never added.
            bl = !TextUtils.isEmpty(code) && !this.symbols.contains(code) ? this.symbols.add(code) : false;
        }
        // The notification is sent after the lock is released, and only when a new code was
        // actually added.
        if (bl) {
            notifyChanged(OrderField.CurrencyList);
        }
    }

    /** Returns the balance for the currency, creating it first when {@code create} is set. */
    public final CurrencyBalance getBalance(String currency, boolean create) {
        CurrencyBalance currencyBalance = null;
        // No balance is looked up or created for a currency for which TextUtils.isEmpty returns true.
        if (TextUtils.isEmpty(currency)) {
            return null;
        }
        HashMap hashMap = this.balances;
        synchronized (hashMap) {
            // Creation and lookup share one synchronized block, so two callers that ask to create
            // the same currency get the same instance.
            if (!this.balances.containsKey(currency) && create) {
                // The new balance carries this account's id, so it belongs to this account.
                CurrencyBalance currencyBalance2 = new CurrencyBalance(this.accountId, currency);
                this.balances.put(currency, currencyBalance2);
            }
            if (this.balances.containsKey(currency)) {
                currencyBalance = (CurrencyBalance)this.balances.get(currency);
            }
            // This is null when the currency is absent and create was false.
            return currencyBalance;
        }
    }

    public Account() {
        this.accountId = "";
    }

    /**
     * super.clone copies only the references. The clone therefore gets a new map holding a clone
     * of each CurrencyBalance, taken under this map's lock, and a new list holding the same code
     * strings.
     */
    public final Object clone() {
        Account c = (Account)super.clone();
        c.balances = new HashMap();
        synchronized (this.balances) {
            for (String key : (Set<String>)this.balances.keySet()) {
                c.balances.put(key, (CurrencyBalance)((CurrencyBalance)this.balances.get(key)).clone());
            }
        }
        c.symbols = new ArrayList(this.symbols);
        return c;
    }

    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Account)) {
            return false;
        }
        Account acct = (Account)obj;
        // Only accountId is compared. Two accounts built from null ids both hold "" and compare
        // equal.
        if (this.accountId != null && this.accountId.equals(acct.accountId)) {
            return true;
        }
        return false;
    }

    /**
     * A null id becomes "", so accountId is non-null after either constructor.
     */
    public Account(String string) {
        String string2 = string;
        if (string2 == null) {
            string2 = "";
        }
        this.accountId = string2;
    }
}
