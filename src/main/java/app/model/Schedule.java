package app.model;

import android.text.TextUtils;
import java.util.Locale;

import app.base.ObserverRegistry;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.res.StringRes;
import app.util.AppHelper;

/**
 * Equality and hashing use only name.
 */
public final class Schedule extends ObserverRegistry {
    public final String name;

    public short offset = Short.MIN_VALUE;

    public long timestamp = Long.MIN_VALUE;

    public String note = null;

    public boolean enabled = false, repeating = false;

    public LocalizedStrings extras = new LocalizedStrings();

    public Schedule(final String name) {
        // A name for which TextUtils.isEmpty holds is stored as "".
        this.name = TextUtils.isEmpty(name) ? "" : name;
    }

    public Schedule() {
        this.name = "";
    }

    /**
     * Returns a copy of this object.
     */
    @Override
    public final Object clone() {
        final Schedule x = (Schedule) super.clone();
        x.extras = (LocalizedStrings) this.extras.clone();
        return x;
    }

    /**
     * Checks whether this object is equal to the specified object.
     */
    @Override
    public final boolean equals(final Object x) {
        if (x instanceof Schedule) {
            // Returns false whenever TextUtils.isEmpty(o.name) is true.
            final Schedule o = (Schedule) x;
            return !TextUtils.isEmpty(o.name) && o.name.equals(this.name);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return String.format(Locale.US, "%s", this.name).hashCode();
    }

    /**
     * Returns the localized text, optionally followed by the delay label; empty when there is none.
     */
    public final String describe(final Language locale, final boolean flag) {
        final StringBuilder sb = new StringBuilder();
        final String s = this.extras.getText(locale);
        if (locale != Language.None && !TextUtils.isEmpty(s)) {
            sb.append(s);
            // With text "Abc" and flag set, the result is "Abc (" + the delay label + ")".
            if (flag) sb.append(String.format(Locale.US, " (%s)", AppHelper.getStringRes(StringRes.LBL_DELAY)));
        }
        return sb.toString();
    }

}
