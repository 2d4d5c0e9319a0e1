package app.order.model;

import android.support.v4.media.CompatUtils;

import java.util.Date;

/**
 * Both dates start at CompatUtils.epochDate() rather than null, the count at 0 and the label empty.
 */
public final class DateMetadata extends Metadata {
    public Date startDate;
    public Date endDate;
    public int count;
    public String label;

    public DateMetadata() {
        super(null);
        this.startDate = null;
        this.endDate = null;
        this.count = 0;
        this.label = "";
        this.startDate = CompatUtils.epochDate();
        this.endDate = CompatUtils.epochDate();
    }
}
