/*
 * Holds one client's bank account details, identified by a key built from code and name, and
 * notifies ObserverRegistry observers with the OrderField of each field that changes. The setters
 * and mergeFrom assign a value only when it differs. A change to an address line also rebuilds
 * addressAll through updateAddressAll. Equality and hash codes both come from the key, so two
 * accounts with the same code and name match no matter what their other fields hold.
 */
package app.order;

import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.cache.key.StrictPairKey;
import app.model2.OrderField;

/**
 * Class to represent bank account information of an client.
 */
public final class BankAccount extends ObserverRegistry {

    // immutable value objects
    public final String code;
    public final String name;
    /**
     * Built from the normalized code and name in each constructor; equals, hashCode and isValid
     * all go through it.
     */
    public final StrictPairKey key;

    // attributes
    public String bankNameRaw = null;
    public String bankName = null; // bank name
    public String accountNo = null; // bank account no.
    public String accountName = null; // bank account name
    public String address1 = null; // address line
    public String address2 = null; // address line
    public String address3 = null; // address line
    public String address4 = null; // address line
    /**
     * Starts null and is written by updateAddressAll from the four address lines.
     */
    public String addressAll = null; // all address lines joined
    /**
     * A boolean has no unset marker, so mergeFrom copies this flag whenever the source's value
     * differs.
     */
    public boolean isTempRecord = false;

    public BankAccount() {
        code = "";
        name = "";
        key = new StrictPairKey("", "");
    }

    public BankAccount(String code, String name) {
        // Null and empty inputs become the empty string before the key is built, so the key never
        // receives a null part.
        this.code = TextUtils.isEmpty(code) ? "" : code;
        this.name = TextUtils.isEmpty(name) ? "" : name;
        key = new StrictPairKey(this.code, this.name);
    }

    @Override
    public final Object clone() {
        return super.clone();
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof BankAccount) {
            return ((BankAccount) o).key.equals(key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    public final boolean isValid() {
        return key != null && key.isValid();
    }

    public final void setBankName(String name) {
        // Assigns and notifies whenever either side is null, even when both are, so
        // setBankName(null) on an account whose bankName is already null still sends BankName.
        // Otherwise it notifies only when the text differs. The other setters follow the same
        // rule.
        if (bankName == null || name == null || !bankName.equals(name)) {
            bankName = name;
            notifyObservers(OrderField.BankName);
        }
    }

    public final void setAccountNo(String account) {
        if (accountNo == null || account == null || !accountNo.equals(account)) {
            accountNo = account;
            notifyObservers(OrderField.AccountNo);
        }
    }

    public final void setAccountName(String name) {
        if (accountName == null || name == null || !accountName.equals(name)) {
            accountName = name;
            notifyObservers(OrderField.AccountName);
        }
    }

    public final void setAddress1(String line) {
        if (address1 == null || line == null || !address1.equals(line)) {
            address1 = line;
            notifyObservers(OrderField.Address1);
            // Runs after the Address1 notification, so an observer reacting to Address1 still
            // reads the old addressAll.
            updateAddressAll();
        }
    }

    /**
     * Joins, in order and with single spaces, the lines for which TextUtils.isEmpty is false. For example,
     * "Unit 5" and "Lake Rd" with the other two lines skipped give "Unit 5 Lake Rd". The trailing
     * space is trimmed away. The first call always notifies because addressAll starts null.
     */
    public final void updateAddressAll() {
        final StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(address1)) {
            builder.append(address1).append(" ");
        }
        if (!TextUtils.isEmpty(address2)) {
            builder.append(address2).append(" ");
        }
        if (!TextUtils.isEmpty(address3)) {
            builder.append(address3).append(" ");
        }
        if (!TextUtils.isEmpty(address4)) {
            builder.append(address4).append(" ");
        }
        final String updatedAddressAll = builder.toString().trim();
        if (addressAll == null || updatedAddressAll == null
                || !addressAll.equals(updatedAddressAll)) {
            addressAll = updatedAddressAll;
            notifyObservers(OrderField.AddressAll);
        }
    }

    /**
     * Unlike the setters, mergeFrom skips a null in the source rather than copying it, so merging
     * cannot clear a field. The keys are not compared, and account must not be null.
     */
    public final void mergeFrom(BankAccount account) {
        if (account.bankName != null) setBankName(account.bankName);
        if (account.bankNameRaw != null
                && (bankNameRaw == null || !bankNameRaw.equals(account.bankNameRaw))) {
            bankNameRaw = account.bankNameRaw;
            notifyObservers(OrderField.BankNameRaw);
        }
        if (account.accountNo != null) setAccountNo(account.accountNo);
        if (account.accountName != null) setAccountName(account.accountName);
        if (account.address1 != null) setAddress1(account.address1);
        // address2 to address4 have no setters, so each is compared, assigned and notified here,
        // and then addressAll is rebuilt. A merge that changes several lines rebuilds addressAll,
        // and may notify AddressAll, once per changed line.
        if (account.address2 != null
                && (address2 == null || !address2.equals(account.address2))) {
            address2 = account.address2;
            notifyObservers(OrderField.Address2);
            updateAddressAll();
        }
        if (account.address3 != null
                && (address3 == null || !address3.equals(account.address3))) {
            address3 = account.address3;
            notifyObservers(OrderField.Address3);
            updateAddressAll();
        }
        if (account.address4 != null
                && (address4 == null || !address4.equals(account.address4))) {
            address4 = account.address4;
            notifyObservers(OrderField.Address4);
            updateAddressAll();
        }
        if (isTempRecord != account.isTempRecord) {
            isTempRecord = account.isTempRecord;
            notifyObservers(OrderField.IsTempRecord);
        }
    }
}
