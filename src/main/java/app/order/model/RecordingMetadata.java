/*
 * Recording metadata whose string fields start empty, exposure at NaN and timestamp at
 * Long.MIN_VALUE. Passing null to super gives an empty base value.
 */
package app.order.model;

public final class RecordingMetadata extends Metadata {
    public String make;
    public String model;
    public String software;
    public String copyright;
    public double exposure;
    public long timestamp;

    public RecordingMetadata() {
        super(null);
        this.make = "";
        this.model = "";
        this.software = "";
        this.copyright = "";
        this.exposure = Double.NaN;
        this.timestamp = Long.MIN_VALUE;
    }
}
