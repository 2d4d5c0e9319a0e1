package app.ui3;

import android.widget.TextView;

/**
 * The labels of the basic quote box: price, changes, day range, volume and turnover.
 */
public final class QuoteBasicHolder {
    public TextView lblPrice, lblNetChg, lblPctChg;
    public TextView lblOpen, lblPrevClose, lblHigh, lblLow;
    public TextView lblVolume, capTurnover, lblTurnover;
}
