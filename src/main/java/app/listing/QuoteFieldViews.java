package app.listing;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.chart3.StockNameView;

/**
 * The cells of one full-watchlist row (QuoteDetailView), by the column each shows; createCell
 * fills the ones the row's grid has, the others stay null.
 */
public final class QuoteFieldViews {
    public TextView itemCodeView, nameText, prevCloseView, openView, netChgView, pctChgView;
    public TextView volumeView, turnoverView, highView, lowView, bidPriceView, askPriceView;
    public TextView bidVolumeView, askVolumeView, openInterestView, futuresExpiryView, peView, epsView;
    public TextView fBuyView, fSellView, estPremiumView, oiPctChgView, afeFundFlowView, priceView;
    public TextView symbolText;
    public ImageView indexTypeIcon;
    public ImageButton upButton, downButton, checkButton;
    public StockNameView stockNameView;
}
