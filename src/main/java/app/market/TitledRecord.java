/*
 * Holds a title and label with a final timestamp Date created by CompatUtils.epochDate; the
 * constructor copies the caller's time into that Date rather than keeping the caller's object.
 */
package app.market;

import java.util.Date;

public final class TitledRecord {
    public String title = null;
    public String label = null;
    public final Date timestamp;

    public TitledRecord() {
        this.timestamp = android.support.v4.media.CompatUtils.epochDate();
    }

    public TitledRecord(String title, String label, Date timestamp) {
        this.timestamp = android.support.v4.media.CompatUtils.epochDate();
        this.title = title;
        this.label = label;
        // The copy is skipped when CompatUtils.isNullOrEpoch reports the argument, leaving the
        // epochDate value in place.
        if (!android.support.v4.media.CompatUtils.isNullOrEpoch(timestamp))
            this.timestamp.setTime(timestamp.getTime());
    }
}
