package app.futures2;

import android.widget.TextView;

/**
 * The cells of a futures quote row (FuturesQuoteRow), by the column each shows; a column the
 * row's grid lacks leaves its cell null.
 */
public final class QuoteViewHolder {
    public TextView label, expiryDate, price, lastPrice0, prevClose, netChg, pctChg;
    public TextView high, low, bidPrice, askPrice, volume, prevVol, volChange, volPerTrade, turnover;
    public TextView openInterest, numOfTrade, premium, oiChange;
    public TextView open, lifeHigh, lifeLow, bidQty, askQty;
    public TextView lastPrice1, lastPrice2, lastPrice3, lastQty0, lastQty1, lastQty2, lastQty3;
}
