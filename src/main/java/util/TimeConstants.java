/*
 * Sets two Date constants in its static initializer: EPOCH at zero milliseconds and MAX_DATE at a
 * fixed millisecond count.
 */
package util;

import android.support.v4.media.CompatUtils;

import java.util.Date;

public final class TimeConstants {
    public static final Date EPOCH;
    public static final Date MAX_DATE;

    static {
        CompatUtils.roundToLong(86400000, 365.2425);
        CompatUtils.roundToLong(86400000, 182.62125);
        CompatUtils.roundToLong(86400000, 91.310625);
        CompatUtils.roundToLong(86400000, 30.436875);
        EPOCH = new Date(0L);
        MAX_DATE = new Date(315555177599999L);
    }
}
