/*
 * Timed amount record on BaseRequest. In both constructors amount starts at NaN, timestamp at
 * Long.MIN_VALUE, isValid as true and dateCode as the fixed text "04".
 */
package app.action;

public final class TimedRecord extends BaseRequest {
    public Double amount;
    public long timestamp;
    public boolean isValid;
    public String dateCode;

    public TimedRecord() {
        super(null);
        this.amount = Double.NaN;
        this.timestamp = Long.MIN_VALUE;
        this.isValid = true;
        android.support.v4.media.CompatUtils.epochDate();
        this.dateCode = "04";
    }

    public TimedRecord(String key) {
        super(key);
        this.amount = Double.NaN;
        this.timestamp = Long.MIN_VALUE;
        this.isValid = true;
        android.support.v4.media.CompatUtils.epochDate();
        this.dateCode = "04";
    }
}
