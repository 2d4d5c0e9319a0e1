/*
 * Holds a start and end time in HHMM form. They are kept only when both are above 0, below 2400
 * with minutes under 60, and start is earlier; otherwise both stay Integer.MIN_VALUE.
 */
package app.stream;

public final class TimeRange {
    public int start;
    public int end;
    
    public TimeRange(final int startTime, final int endTime) {
        super();
        this.start = Integer.MIN_VALUE;
        this.end = Integer.MIN_VALUE;
        final boolean validStart = startTime > 0 && startTime < 2400 && startTime % 100 < 60;
        final boolean validBoth = validStart && endTime > 0 && endTime < 2400 && endTime % 100 < 60;
        // Example: 930 and 1600 are kept, while 1675 is rejected because its minutes are 75.
        if (validBoth & startTime < endTime) {
            this.start = startTime;
            this.end = endTime;
        }
    }
}
