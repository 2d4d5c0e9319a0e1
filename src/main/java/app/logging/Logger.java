package app.logging;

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
     * The marker argument is a logging marker (the shrunk q7.CancelOrderFragment; no marker class is on the class path).
     */
    void logWithMarker(String format, Object marker);

    void logWithLevel(Integer level, Object obj, String format);

}
