/*
 * Models a marker tied to one FinancialStatementType, with a priority and localized extras.
 * Identity rests on the kind alone: equals and hashCode ignore priority and extras, and kind None
 * counts as unset.
 */
package app.model;

import java.util.Locale;

import app.base.ObserverRegistry;
import app.localization.LocalizedStrings;
import app.model2.FinancialStatementType;

public final class Marker extends ObserverRegistry {
    public int priority = Integer.MIN_VALUE;

    public final FinancialStatementType kind;

    public LocalizedStrings extras = new LocalizedStrings();

    public Marker() {
        this.kind = FinancialStatementType.None;
        this.priority = Integer.MIN_VALUE;
    }

    public Marker(final int priority, final FinancialStatementType kind) {
        this.kind = kind;
        this.priority = priority;
    }

    /**
     * Returns a copy of this object.
     */
    @Override
    public final Object clone() {
        final Marker x = (Marker) super.clone();
        x.extras = (LocalizedStrings) this.extras.clone();
        return x;
    }

    /**
     * Checks whether this object is equal to the specified object.
     */
    @Override
    public final boolean equals(final Object x) {
        if (x instanceof Marker) {
            final FinancialStatementType otherKind = ((Marker) x).kind;
            // A None kind on the other marker yields false even when this marker's kind is also
            // None.
            return otherKind != FinancialStatementType.None && otherKind == this.kind;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the decimal text of kind.code, so markers that are equal, having one kind, share
        // a hash.
        return String.format(Locale.US, "%d", Integer.valueOf(this.kind.code)).hashCode();
    }

}
