/*
 * Holds one chart series' figures and keeps derived values in step. setBid recomputes scaledBid as
 * bid divided by unit, then value as bid times volume. setUnit recomputes scaledBid and average,
 * where average is total divided by unit. Unset numbers start as NaN, Long.MIN_VALUE or
 * Short.MIN_VALUE. Since unit starts as NaN, scaledBid stays NaN until setUnit is called.
 */
package model;

import app.protocol.ActionType;

import java.util.ArrayList;
import java.util.Date;

public final class ChartSeries extends ProductEntry {
    public final ArrayList points = new ArrayList();
    public double unit;
    public String seriesSymbol;
    public short exchangeCode;
    public String seriesCode;
    public String seriesName;
    public Date date;
    public double scaledBid;
    public double bid;
    public double average;
    public double total;
    public double high;
    public double low;
    public double open;
    public double close;
    public long volume;
    public boolean seriesVisible;
    public double deviation;
    public double ratio;
    public double value;
    public boolean flagged;

    public ChartSeries() {
        unit = Double.NaN;
        seriesSymbol = null;
        exchangeCode = Short.MIN_VALUE;
        seriesCode = null;
        seriesName = null;
        date = android.support.v4.media.CompatUtils.epochDate();
        scaledBid = Double.NaN;
        bid = Double.NaN;
        average = Double.NaN;
        total = Double.NaN;
        high = Double.NaN;
        low = Double.NaN;
        open = Double.NaN;
        close = Double.NaN;
        volume = Long.MIN_VALUE;
        seriesVisible = true;
        deviation = Double.NaN;
        ratio = Double.NaN;
        value = Double.NaN;
        flagged = false;
    }

    public ChartSeries(int clientId, ActionType actionType, boolean locked) {
        super(clientId, actionType, locked);
        unit = Double.NaN;
        seriesSymbol = null;
        exchangeCode = Short.MIN_VALUE;
        seriesCode = null;
        seriesName = null;
        date = android.support.v4.media.CompatUtils.epochDate();
        scaledBid = Double.NaN;
        bid = Double.NaN;
        average = Double.NaN;
        total = Double.NaN;
        high = Double.NaN;
        low = Double.NaN;
        open = Double.NaN;
        close = Double.NaN;
        volume = Long.MIN_VALUE;
        seriesVisible = true;
        deviation = Double.NaN;
        ratio = Double.NaN;
        value = Double.NaN;
        flagged = false;
    }

    /**
     * valueObj is unboxed, so null throws NullPointerException. NaN never compares equal, so
     * passing NaN always reruns the update.
     */
    public final void setBid(Double valueObj) {
        if (bid != valueObj.doubleValue()) {
            double newBid = valueObj.doubleValue();
            bid = newBid;
            double scaled = Double.isNaN(bid) ? bid : bid / unit;
            if (scaledBid != scaled) {
                scaledBid = scaled;
            }
            updateValue();
        }
    }

    /**
     * Value is defined only for a positive bid and volume: bid 2.5 and volume 100 give 250. A NaN
     * bid, or a zero, negative or Long.MIN_VALUE bid or volume, gives NaN. Assigning volume
     * directly does not call this, so call it afterwards.
     */
    public final void updateValue() {
        double computed = (Double.isNaN(bid) || bid <= 0.0 || volume == Long.MIN_VALUE || volume <= 0L)
                ? Double.NaN : bid * volume;
        if (value != computed) {
            value = computed;
        }
    }

    public final void setUnit(double valueUnit) {
        // Zero, negative and NaN units become 1.0, so setUnit(0) leaves scaledBid equal to bid and
        // never divides by zero.
        if (!(valueUnit > 0.0)) {
            valueUnit = 1.0;
        }

        if (unit != valueUnit) {
            unit = valueUnit;
            double scaled = Double.isNaN(bid) ? bid : bid / unit;
            if (scaledBid != scaled) {
                scaledBid = scaled;
            }
            updateAverage();
        }
    }

    /**
     * With total 500 and unit 10, average becomes 50. Assigning total directly does not call this,
     * so call it afterwards.
     */
    public final void updateAverage() {
        double computed = Double.isNaN(total) ? total : total / unit;
        if (average != computed) {
            average = computed;
        }
    }
}
