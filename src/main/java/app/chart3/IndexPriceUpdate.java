/*
 * Pushes one index quote into a UCIndexPriceChgView. It first sets the price, change and optional
 * percentage texts, then styles the arrow, price and change labels through ColorStyler. The arrow
 * and both change labels are styled by the change value, while the price is styled by changeRate.
 * The price is animated only when that rate is non-zero.
 */
package app.chart3;


import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;

import app.util.CellStyle;
import app.util.ColorStyler;

/**
 * Applies index price values and their styles to the view.
 */
public final class IndexPriceUpdate implements Runnable {

    public final UCIndexPriceChgView view; // View
    public final String price; // Price
    public final String changeText; // Change value
    public final String rateText; // Change rate text
    public final double change; // Change value
    /**
     * Drives only the style of the nominal price label.
     */
    public final double changeRate;
    public final boolean animate;

    /**
     * C-tor
     */
    public IndexPriceUpdate(final UCIndexPriceChgView view,
            final String price, final String changeText, final String rateText,
            final double change, final double changeRate, final boolean animate) {
        super();
        this.view = view;
        this.price = price;
        this.changeText = changeText;
        this.rateText = rateText;
        this.change = change;
        this.changeRate = changeRate;
        this.animate = animate;
    }

    @Override
    public final void run() {
        view.valueViews.nominal.setText(price);
        view.valueViews.netChange.setText(changeText);
        // The percentage label may be missing from the view, so its text is set only when it
        // exists.
        if (view.valueViews.pctChange != null) {
            view.valueViews.pctChange.setText(rateText);
        }

        ColorStyler.applyStyle(view.valueViews.arrow,
                CellStyle.UpDownArrow, change, false);
        // Example: with changeRate 0.0, the price is styled with 0.0 and animation off, even when
        // animate is true. A rate of -0.5 passes -0.5 and the caller's animate flag.
        if (changeRate != 0.0) {
            ColorStyler.applyStyle(view.valueViews.nominal,
                    CellStyle.StylePrevUpDown, changeRate, animate);
        } else {
            ColorStyler.applyStyle(view.valueViews.nominal,
                    CellStyle.StylePrevUpDown, 0.0, false);
        }
        ColorStyler.applyStyle(view.valueViews.netChange,
                CellStyle.StyleUpDown, change, false);
        ColorStyler.applyStyle(view.valueViews.pctChange,
                CellStyle.StyleUpDown, change, false);
    }
}
