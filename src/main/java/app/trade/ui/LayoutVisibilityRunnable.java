/*
 * Shows or hides the second and third price rows of a MelbeLioFragment, then anchors the quantity
 * container below the lowest row that is still visible, falling back to the first price row.
 */
package app.trade.ui;

import android.view.View;
import android.widget.RelativeLayout;

public final class LayoutVisibilityRunnable implements Runnable
{
    public final boolean showFirst;
    public final boolean showSecond;
    public final MelbeLioFragment owner;

    public LayoutVisibilityRunnable(MelbeLioFragment owner2, boolean showFirst2, boolean showSecond2)
    {
        this.owner = owner2;
        this.showFirst = showFirst2;
        this.showSecond = showSecond2;
    }

    @Override
    public final void run()
    {
    	MelbeLioFragment self = owner;
        // The anchor starts at the first row and moves down to each later row that is shown; for
        // example, showFirst true and showSecond false leave the quantity container below the
        // second row.
        int anchorId = self.views.containerPrice1.getId();
        View firstRow = self.views.containerPrice2;
        if (firstRow != null)
        {
            firstRow.setVisibility((showFirst) ? View.VISIBLE : View.GONE);
            
            if (this.showFirst)
                anchorId = self.views.containerPrice2.getId();
        }

        View secondRow = self.views.containerPrice3;
        if (secondRow != null)
        {
            secondRow.setVisibility((this.showSecond) ? View.VISIBLE : View.GONE);
            if (this.showSecond)
                anchorId = self.views.containerPrice3.getId();
        }

        if (self.views.containerQty != null)
            ((RelativeLayout.LayoutParams)self.views.containerQty.getLayoutParams()).addRule(RelativeLayout.BELOW, anchorId);
    }
}
