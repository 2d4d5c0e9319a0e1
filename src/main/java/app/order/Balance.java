/*
 * Models an account balance record that observers can register on and that is identified only by
 * its AccountKey. The constructors start every field at a marker that means unset. The String,
 * String, boolean constructor builds a key only when both code and type are non-empty. merge
 * layers another Balance over this one by copying just the fields that differ from those markers,
 * so a partial update can refine a fuller record. Unlike the Transaction and Entitlement merges,
 * this merge sends no observer notifications.
 */
package app.order;

import java.util.Date;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import app.base.ObserverRegistry;
import app.model2.OrderSide;

public final class Balance extends ObserverRegistry {
    /**
     * Stays null unless a constructor gets a non-empty code and type. While it is null, equals
     * returns false and hashCode returns 0.
     */
    public AccountKey key;
    /**
     * code, type and primary mirror the key's parts and stay null, null and false when no key is
     * built.
     */
    public String code;
    public String type;
    public boolean primary;
    public String label;
    public String title;
    public String comment;
    public String note;
    public short rank;
    public OrderSide mode;
    public double ratio;
    public long count;
    public final Date startDate;
    public final Date endDate;

    public Balance(int ignored) {
        this.key = null;
        this.code = null;
        this.type = null;
        this.primary = false;
        this.label = "";
        this.title = "";
        this.comment = "";
        this.note = "";
        this.rank = 0;
        this.mode = OrderSide.None;
        this.ratio = Double.NaN;
        this.count = Long.MIN_VALUE;
        this.startDate = CompatUtils.epochDate();
        this.endDate = CompatUtils.epochDate();
        if (!TextUtils.isEmpty("") && !TextUtils.isEmpty("")) {
            AccountKey accountKey = new AccountKey("", "", false);
            this.key = accountKey;
            this.code = accountKey.code;
            this.type = accountKey.type;
            this.primary = accountKey.primary;
        }
    }

    public Balance(String accountCode, String accountType, boolean primary) {
        this.key = null;
        this.code = null;
        this.type = null;
        this.primary = false;
        this.label = "";
        this.title = "";
        this.comment = "";
        this.note = "";
        this.rank = 0;
        this.mode = OrderSide.None;
        this.ratio = Double.NaN;
        this.count = Long.MIN_VALUE;
        this.startDate = CompatUtils.epochDate();
        this.endDate = CompatUtils.epochDate();
        // Both strings must be non-empty. Otherwise key, code and type stay null and the Balance
        // has no identity to compare by.
        if (!TextUtils.isEmpty(accountCode) && !TextUtils.isEmpty(accountType)) {
            AccountKey accountKey = new AccountKey(accountCode, accountType, primary);
            this.key = accountKey;
            this.code = accountKey.code;
            this.type = accountKey.type;
            this.primary = accountKey.primary;
        }
    }

    public Balance() {
        this.key = null;
        this.code = null;
        this.type = null;
        this.primary = false;
        this.label = "";
        this.title = "";
        this.comment = "";
        this.note = "";
        this.rank = 0;
        this.mode = OrderSide.None;
        // NaN and Long.MIN_VALUE are the unset markers that merge tests for, so a real count of
        // Long.MIN_VALUE can never be carried over by merge.
        this.ratio = Double.NaN;
        this.count = Long.MIN_VALUE;
        this.startDate = CompatUtils.epochDate();
        this.endDate = CompatUtils.epochDate();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Balance) {
            // A Balance without a key equals no object, itself included, because the key check
            // runs before AccountKey.equals.
            return this.key != null && this.key.equals(((Balance) obj).key);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.key == null ? 0 : this.key.hashCode();
    }

    /**
     * Copies the set fields of other into this record in place, and a null argument does nothing.
     * key, code, type and primary are never touched and the two keys are not compared, so merge
     * runs whatever identities the two records have.
     */
    public final void merge(Balance other) {
        if (other != null) {
            // Strings are skipped only when null, so an empty note, label, title or comment from
            // other still overwrites the current value.
            if (other.note != null) {
                this.note = other.note;
            }
            // A rank of 0, a mode of OrderSide.None, a NaN ratio, a MIN_VALUE count and dates
            // equal to CompatUtils.epochDate() all count as unset and are skipped.
            if (other.rank != (short) 0) {
                this.rank = other.rank;
            }
            if (!other.mode.equals(OrderSide.None)) {
                this.mode = other.mode;
            }
            if (!Double.isNaN(other.ratio)) {
                this.ratio = other.ratio;
            }
            if (other.count != Long.MIN_VALUE) {
                this.count = other.count;
            }
            if (other.label != null) {
                this.label = other.label;
            }
            if (other.title != null) {
                this.title = other.title;
            }
            if (other.comment != null) {
                this.comment = other.comment;
            }
            if (!other.startDate.equals(CompatUtils.epochDate())) {
                // startDate and endDate are final, so the incoming time is written into this
                // record's own Date objects instead of replacing them.
                this.startDate.setTime(other.startDate.getTime());
            }
            if (!other.endDate.equals(CompatUtils.epochDate())) {
                this.endDate.setTime(other.endDate.getTime());
            }
        }
    }
}
