package app.options;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views a page or row keeps after inflating its layout: the index list's category bar (local,
 * world and industry selectors, their separators, the selection marker, remark and footer) and
 * the options order-book rows' (futures summary/detail views) price, quantity, interest and
 * position labels and side panels. A field stays null when
 * the layout lacks it.
 */
public final class ViewHolder {
    public View footerView;
    public Button localIndexButton, industryButton;
    public RelativeLayout worldIndexView;
    public TextView worldIndexText, worldIndexTypeText, remarkText;
    public ImageView selectedIndicator;
    public View localSeparator, worldSeparator, industrySeparator;
    public TextView nominalLabel, volumeLabel, bidPriceLabel, askPriceLabel, bidQtyLabel, askQtyLabel;
    public TextView openInterestLabel, lastQtyLabel, positionLabel;
    public View leftPanel, rightPanel;

    public ViewHolder(Object unused) {
    }

    public ViewHolder(int unused) {
    }
}
