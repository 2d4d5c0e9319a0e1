/*
 * Gives each thread its own US-locale HH:mm:ss.SSS Z formatter, created on first get.
 */
package logging;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeFormatHolder
        extends ThreadLocal {

    @Override
    public final Object initialValue() {
        return new SimpleDateFormat("HH:mm:ss.SSS Z", Locale.US);
    }
}
