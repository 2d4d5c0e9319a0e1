package app.quote3;

import java.util.Date;

import app.base.ObserverRegistry;

import app.model2.OrderField;

import android.support.v4.media.CompatUtils;

/**
 * Historical quote for an instrument
 */
public final class Bar extends ObserverRegistry {

    /**
     * Integer.MIN_VALUE means no key, which leaves the date as the only way equals can match.
     */
    public final int key;

    /**
     * Bar date
     */
    public Date date = CompatUtils.epochDate();
    /**
     * Open (adjusted)
     */
    public double open = Double.NaN;
    /**
     * Open (unadjusted)
     */
    public double rawOpen = Double.NaN;

    /**
     * High (adjusted)
     */
    public double high = Double.NaN;
    /**
     * High (unadjusted)
     */
    public double rawHigh = Double.NaN;

    /**
     * Low (adjusted)
     */
    public double low = Double.NaN;
    /**
     * Low (unadjusted)
     */
    public double rawLow = Double.NaN;

    /**
     * Close price (adjusted)
     */
    public double close = Double.NaN;
    /**
     * Close price (unadjusted)
     */
    public double rawClose = Double.NaN;

    /**
     * Bar value (turnover)
     */
    public double value = Double.NaN;

    /**
     * Bar volume
     */
    public double volume = Double.NaN;

    /**
     * Currently applied split adjustment
     */
    public double splitFactor = 1d;

    public Bar() {
        key = Integer.MIN_VALUE;
    }

    public Bar(final int key) {
        this.key = key;
    }

    /**
     * This goes through the setters so the adjusted close is derived and observers are notified.
     */
    public Bar(final int key, final double price, final double volume) {
        this.key = key;
        setRawClose(price);
        setVolumeTotal(volume);
    }

    public Bar(final int key, final Date date, final double rawOpen, final double rawHigh, final double rawLow, final double rawClose, final double volume, final double turnover) {
        this.key = key;
        // The date value is copied into this bar's own Date, so later changes to the caller's
        // object do not reach it. A null date keeps the field initializer.
        if (date != null)
            this.date.setTime(date.getTime());
        setRawOpen(rawOpen);
        setRawHigh(rawHigh);
        setRawLow(rawLow);
        setRawClose(rawClose);
        setValue(turnover);
        setVolumeTotal(volume);
    }

    public Bar(final Date date) {
        key = Integer.MIN_VALUE;
        // date must be non-null here.
        this.date.setTime(date.getTime());
    }

    @Override
    public Object clone() {
        final Bar bar = (Bar) super.clone();
        // Dates are mutable and are updated in place by setTime, so the clone needs its own copy.
        bar.date = (Date) date.clone();
        return bar;
    }

    @Override
    public boolean equals(final Object object) {
        if ((object != null) && (object instanceof Bar)) {
            final Bar candle = (Bar) object;
            // Matches on an equal key when this bar has a key, or on equal dates when CompatUtils.isNullOrEpoch(date)
            // is false.
            return (((key != Integer.MIN_VALUE) && (key == candle.key)) || (!CompatUtils.isNullOrEpoch(date) && date.equals(candle.date)));
        } else {
            return false;
        }
    }

    /**
     * Merge the non-NaN properties of another bar, or all of them when forced
     *
     * @param candle merge candle
     * @param force  also copy NaN properties
     */
    public void merge(final Bar candle, final boolean force) {
        // item must be non-null. The factor is applied first so the raw setters below derive
        // adjusted values with the incoming factor. NaN source values are skipped unless force is
        // set, in which case they clear the matching field. Key and date are never merged.
        setSplitFactor(candle.splitFactor);
        if (!Double.isNaN(candle.rawOpen) || force) {
            setRawOpen(candle.rawOpen);
        }
        if (!Double.isNaN(candle.rawHigh) || force) {
            setRawHigh(candle.rawHigh);
        }
        if (!Double.isNaN(candle.rawLow) || force) {
            setRawLow(candle.rawLow);
        }
        if (!Double.isNaN(candle.rawClose) || force) {
            setRawClose(candle.rawClose);
        }
        if (!Double.isNaN(candle.value) || force) {
            setValue(candle.value);
        }
        if (!Double.isNaN(candle.volume) || force) {
            setVolumeTotal(candle.volume);
        }
    }

    /**
     * Update the adjusted close
     */
    public void updateClose() {
        // For example, rawClose 100 with a split factor of 4 gives a close of 25.
        final double adjustedClose = (Double.isNaN(rawClose)) ? rawClose : (rawClose / splitFactor);

        if (close != adjustedClose) {
            close = adjustedClose;
            notifyObservers(OrderField.Close);
        }
    }

    /**
     * Update the raw close
     *
     * @param price new unadjusted close
     */
    public void setRawClose(final double price) {
        // Setting the same raw value does nothing. A real change always refreshes the adjusted
        // close.
        if (rawClose != price) {
            rawClose = price;
            updateClose();
        }
    }

    /**
     * Update the adjusted high
     */
    public void updateHigh() {
        final double adjustedHigh = Double.isNaN(rawHigh) ? rawHigh : (rawHigh / splitFactor);

        if (high != adjustedHigh) {
            high = adjustedHigh;
            notifyObservers(OrderField.High);
        }
    }

    /**
     * Update the raw high
     *
     * @param price new unadjusted high
     */
    public void setRawHigh(final double price) {
        if (rawHigh != price) {
            rawHigh = price;
            updateHigh();
        }
    }

    /**
     * Update the adjusted low
     */
    public void updateLow() {
        final double adjustedLow = Double.isNaN(rawLow) ? rawLow : (rawLow / splitFactor);

        if (low != adjustedLow) {
            low = adjustedLow;
            notifyObservers(OrderField.Low);
        }
    }

    /**
     * Update the raw low
     *
     * @param price new unadjusted low
     */
    public void setRawLow(final double price) {
        if (rawLow != price) {
            rawLow = price;
            updateLow();
        }
    }

    /**
     * Update the adjusted open
     */
    public void updateOpen() {
        final double adjustedOpen = Double.isNaN(rawOpen) ? rawOpen : (rawOpen / splitFactor);

        if (open != adjustedOpen) {
            open = adjustedOpen;
            notifyObservers(OrderField.Open);
        }
    }

    /**
     * Update the raw open
     *
     * @param price new unadjusted open
     */
    public void setRawOpen(final double price) {
        if (rawOpen != price) {
            rawOpen = price;
            updateOpen();
        }
    }

    /**
     * Update all prices with a new split factor
     *
     * @param splitFactor split factor to apply
     */
    public void setSplitFactor(double splitFactor) {
        // The negated test also catches NaN, so zero, negative and NaN factors all fall back to 1.
        if (!(splitFactor > 0)) {
            splitFactor = 1d;
        }
        if (this.splitFactor != splitFactor) {
            // All four adjusted prices are recomputed, and each notifies only if its value moves.
            this.splitFactor = splitFactor;
            updateOpen();
            updateHigh();
            updateLow();
            updateClose();
        }
    }

    /**
     * Update the bar value
     *
     * @param turnover bar turnover
     */
    public void setValue(final double turnover) {
        if (value != turnover) {
            value = turnover;
            notifyObservers(OrderField.Value);
        }
    }

    /**
     * Update the bar volume
     *
     * @param volume bar volume
     */
    public void setVolumeTotal(final double volume) {
        if (this.volume != volume) {
            this.volume = volume;
            notifyObservers(OrderField.Volume);
        }
    }
}
