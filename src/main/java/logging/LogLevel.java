/*
 * Levels a log line can carry; formatLine maps each to a letter or LC.
 */
package logging;

public enum LogLevel {
    Error,
    Warning,
    Info,
    Debug,
    Verbose,
    Lifecycle
}
