/*
 * Represents one sample, identified by a string tag and a Range built from four coordinates, with
 * a date, a flag, low and high values, a count and localized extras. Route.addEntry deduplicates
 * samples through equals, which needs both key and tag to match.
 */
package app.model;

import android.text.TextUtils;
import java.util.Date;

import app.base.ObserverRegistry;
import app.localization.LocalizedStrings;

public final class Sample extends ObserverRegistry {
    public final Range key;

    public final String tag;

    public LocalizedStrings extras = new LocalizedStrings();

    public Date date = android.support.v4.media.CompatUtils.epochDate();

    public boolean flag = false;

    public Double low = 1.0D;

    public Double high = Double.NaN;

    public int count = 0;

    /**
     * The tag is stored as given, null included; such a sample never equals another, because
     * equals needs a non-empty tag on this side.
     */
    public Sample(String tag, short left, short top, short right, short bottom) {
        this.tag = tag;
        this.key = new Range(left, top, right, bottom);
    }

    public Sample() {
        this.key = new Range(Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE, Short.MIN_VALUE);
        this.tag = "";
    }

    @Override
    public final Object clone() {
        final Sample x = (Sample) super.clone();
        x.extras = (LocalizedStrings) this.extras.clone();
        // date must be non-null here, since it is dereferenced to give the copy a Date of its own.
        x.date = (Date) this.date.clone();
        return x;
    }

    @Override
    public final boolean equals(Object x) {
        boolean result;
        if (x instanceof Sample) {
            Sample other = (Sample) x;
            // Returns false unless this key is complete and TextUtils.isEmpty is false for this tag. The other
            // tag only needs to be non-null.
            if (this.key != null && this.key.isComplete() && !TextUtils.isEmpty(this.tag) && other != null && other.key != null && other.tag != null) {
                result = this.key.equals(other.key) && this.tag.equals(other.tag);
                return result;
            }
        }

        result = false;
        return result;
    }
}
