/*
 * Routes clicks by mode. Modes 1 and 2 forward to onPrice1Click, and mode 0 calls attachListener
 * on the owner. Any other mode opens the number pad on the first price field.
 */
package app.trade.ui;

import android.view.View;

public final class ModeResetClickListener implements View.OnClickListener
{
    public final int mode;
    public final MelbeLioFragment owner;

    public ModeResetClickListener(MelbeLioFragment owner2, int mode2)
    {
        this.mode = mode2;
        this.owner = owner2;
    }

    @Override
    public final void onClick(View view)
    {
    	MelbeLioFragment self = owner;
        switch (mode)
        {
        default:
            // A tap is ignored while price input is disabled. Otherwise the pad opens, and only
            // when another field was active are the values converted before mode 0 is set and the
            // fields and pad redrawn.
            if (self.priceInputEnabled)
            {
                self.showNumPad(true);
                self.refreshPriceLabel(true);
                if (self.mode != 0)
                {
                    self.convertValuesForMode();
                    self.mode = 0;
                    self.refreshAllFields();
                    self.updateNumPadMode();
                    return;
                }
            }
            break;

        case 0:
            int defaultMode = MelbeLioFragment.DEFAULT_MODE;
            self.attachListener(); // its back button closes the page
            break;

        case 1:
            MelbeLioFragment.onPrice1Click(self, view);
            break;

        case 2:
            MelbeLioFragment.onPrice1Click(self, view);
            break;
        }
    }
}
