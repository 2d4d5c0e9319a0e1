/*
 * Pairs a key and value with a time in milliseconds; the no-argument constructor leaves both
 * strings null and the time at Long.MIN_VALUE.
 */
package app.market;

public final class TimedRecord {
    public String key   = null;
    public String value = null;
    public long timeMillis = Long.MIN_VALUE;

    public TimedRecord() {
    }

    public TimedRecord(String key, String value, long timeMillis) {
        this.key        = key;
        this.value      = value;
        this.timeMillis = timeMillis;
    }
}
