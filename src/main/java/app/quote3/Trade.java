package app.quote3;

import java.util.Date;

import app.base.ObserverRegistry;

import app.model2.OrderField;

import android.support.v4.media.CompatUtils;

/**
 * Current latest trade for an instrument
 */
public final class Trade extends ObserverRegistry {

    /**
     * Trade sequence number
     */
    public int seq = Integer.MIN_VALUE;
    /**
     * Trade date
     */
    public Date date = CompatUtils.epochDate();
    /**
     * Trade label
     */
    public String label = null;

    /**
     * Assign values from another Trade instance
     *
     * @param trade instance to copy
     */
    public void assign(final Trade trade) {
        // A null source leaves this trade untouched.
        if (trade == null) {
            return;
        }

        if (seq != trade.seq) {
            seq = trade.seq;
            notifyObservers(OrderField.Seq);
        }

        CompatUtils.isNullOrEpoch(date);
        Date trade_date = trade.date;
        // A null source date is replaced by a fresh CompatUtils.epochDate() value before comparing.
        if (trade_date == null) {
            trade_date = CompatUtils.epochDate();
        }
        if (!date.equals(trade_date)) {
            // The value is copied into the existing Date rather than sharing the source's object.
            date.setTime(trade_date.getTime());
            notifyObservers(OrderField.DateTime);
        }

        final String trade_label = trade.label;
        // A null on either side always counts as a change, so two null labels still notify.
        if ((label == null) || (trade_label == null) || !label.equals(trade_label)) {
            label = trade_label;
            notifyObservers(OrderField.Label);
        }
    }

    public Trade() {
    }

    public Trade(final int seq, final String label, final Date date) {
        this.seq = seq;
        // date must be non-null here, unlike in the two-argument constructor.
        this.date.setTime(date.getTime());
        this.label = label;
    }

    public Trade(final int seq, final Date date) {
        this.seq = seq;
        if (date != null)
            this.date.setTime(date.getTime());
    }

    @Override
    public Object clone() {
        final Trade trade = (Trade) super.clone();
        trade.date = (Date) date.clone();
        return trade;
    }
}
