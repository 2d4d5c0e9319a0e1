/*
 * Enables or disables the down and up step buttons of the three price rows of MelbeLioFragment,
 * with one flag per row. Any button that is null is skipped.
 */
package app.trade.ui;

import android.view.View;

public final class ViewEnableRunnable implements Runnable
{
    public final boolean firstEnabled;
    public final boolean secondEnabled;
    public final boolean thirdEnabled;
    public final MelbeLioFragment owner;

    public ViewEnableRunnable(MelbeLioFragment owner2, boolean firstEnabled2, boolean secondEnabled2, boolean thirdEnabled2)
    {
        this.owner = owner2;
        this.firstEnabled = firstEnabled2;
        this.secondEnabled = secondEnabled2;
        this.thirdEnabled = thirdEnabled2;
    }

    @Override
    public final void run()
    {
    	MelbeLioFragment self = owner;
    	
        // Both buttons of a row take the same flag, so a row is never left steppable in only one
        // direction. The first flag drives row 1, the second drives row 2, and the third drives
        // row 3.
        if (self.views.btnPriceDown1 != null)
            self.views.btnPriceDown1.setEnabled(this.firstEnabled);
        if (self.views.btnPriceUp1 != null)
            self.views.btnPriceUp1.setEnabled(this.firstEnabled);
        if (self.views.btnPriceDown2 != null)
            self.views.btnPriceDown2.setEnabled(this.secondEnabled);
        if (self.views.btnPriceUp2 != null)
            self.views.btnPriceUp2.setEnabled(this.secondEnabled);
        if (self.views.btnPriceDown3 != null)
            self.views.btnPriceDown3.setEnabled(this.thirdEnabled);
        if (self.views.btnPriceUp3 != null)
            self.views.btnPriceUp3.setEnabled(this.thirdEnabled);
    }
}
