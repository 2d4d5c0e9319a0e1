package app.logging;

import q7.CancelOrderFragment;

/**
 * Logging contract with info, warn and error levels, plus marker and explicit-level variants.
 */
public interface Logger {

    public String getName();

    public boolean isDebugEnabled();

    // level Info
    public void info(String format);

    public void logObject(final Object object, String args);

    // level Warn
    public void warn(String format);

    // level Error
    public void error(String format, Throwable tr);

    /**
     * The marker argument is typed as CancelOrderFragment.
     */
    void logWithMarker(String format, CancelOrderFragment marker);

    void logWithLevel(Integer level, Object obj, String format);

}
