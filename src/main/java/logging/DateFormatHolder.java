/*
 * Gives each thread its own US-locale ddMMyyyy SimpleDateFormat, created on first get.
 */
package logging;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatHolder
        extends ThreadLocal {

    @Override
    public final Object initialValue() {
        return new SimpleDateFormat("ddMMyyyy", Locale.US);
    }
}
