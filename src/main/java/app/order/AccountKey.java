/*
 * Identifies an account by a code, a type and a primary flag, and gives it value equality that
 * Balance uses as its own identity. Two keys can only be equal when both are complete.
 */
package app.order;

import android.text.TextUtils;
import java.util.Locale;


public final class AccountKey {
    public String code;
    public String type;
    public boolean primary;

    public AccountKey() {
        this.code = null;
        this.type = null;
        this.primary = false;
    }

    public AccountKey(String code, String type, boolean primary) {
        this.code = null;
        this.type = null;
        this.primary = false;
        this.code = code;
        this.type = type;
        this.primary = primary;
    }

    public final boolean isComplete() {
        return !TextUtils.isEmpty(this.code) && !TextUtils.isEmpty(this.type);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof AccountKey) {
            AccountKey key = (AccountKey) obj;
            // A key whose code or type is null or empty equals no key, itself included.
            if (isComplete() && key.isComplete()) {
                return this.code.equals(key.code) && this.type.equals(key.type) && this.primary == key.primary;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Joins the three parts into one string, so code "A", type "B" and primary true hash as
        // "ABtrue". Equal complete keys always give the same string.
        return String.format(Locale.US, "%s%s%s", new Object[]{this.code, this.type, String.valueOf(this.primary)}).hashCode();
    }
}
