package app.futures2;

import android.widget.TextView;

/**
 * The cells of a futures quote row (FuturesQuoteRow), by the column each shows; a column the
 * row's grid lacks leaves its cell null.
 */
public final class QuoteViewHolder {
    public TextView label, expiryDate, price, quotePrice, prevClose, netChg, pctChg;
    public TextView bidPrice, askPrice, bidQty, askQty, volume, prevVol, volChange, volPerTrade, turnover;
    public TextView openInterest, numOfTrade, premium, oiChange;
    public TextView lastPrice0, lastPrice1, lastPrice2, lastQty1, lastQty2;
    public TextView price1, price2, price3, qty1, qty2, qty3, qty4;
}
