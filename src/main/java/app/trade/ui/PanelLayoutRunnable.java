/*
 * For CancelOrderFragment, shows or hides the second and third price rows, caption and value
 * together. It then anchors the quantity caption below the lowest visible caption, falling back to
 * the first price caption.
 */
package app.trade.ui;

import android.view.View;
import android.widget.RelativeLayout;

public final class PanelLayoutRunnable implements Runnable
{
    public final boolean showFirst;
    public final boolean showSecond;
    public final CancelOrderFragment owner;

    public PanelLayoutRunnable(CancelOrderFragment owner2, boolean showFirst2, boolean showSecond2)
    {
        this.owner = owner2;
        this.showFirst = showFirst2;
        this.showSecond = showSecond2;
    }

    @Override
    public final void run()
    {
    	CancelOrderFragment self = owner;
        // For example, with showFirst false and showSecond true the anchor skips the hidden second
        // row, and the quantity caption goes below the third caption.
        int anchorId = self.views.price1Caption.getId();
        View firstRow = self.views.price2Caption;
        if (firstRow != null)
        {
            firstRow.setVisibility((showFirst) ? View.VISIBLE : View.GONE);
            // The value view takes the same visibility as its caption, so the caption and value of
            // a row appear or disappear together.
            self.views.price2Value.setVisibility((this.showFirst) ? View.VISIBLE : View.GONE);
            if (this.showFirst)
                anchorId = self.views.price2Caption.getId();
        }

        View secondRow = self.views.price3Caption;
        if (secondRow != null)
        {
            secondRow.setVisibility((this.showSecond) ? View.VISIBLE : View.GONE);
            self.views.price3Value.setVisibility((this.showSecond) ? View.VISIBLE : View.GONE);
            if (this.showSecond)
                anchorId = self.views.price3Caption.getId();
        }

        if (self.views.qtyCaption != null)
            ((RelativeLayout.LayoutParams)self.views.qtyCaption.getLayoutParams()).addRule(RelativeLayout.BELOW, anchorId);
    }
}
