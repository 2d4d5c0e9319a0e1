/*
 * Supplies a Logger for a given name string.
 */
package app.logging;

public interface ILoggerFactory {
    Logger getLogger(String str);
}
