/*
 * Mode 0 puts the second price field, whose label refreshPriceLabel2 updates, into number-pad
 * editing as owner mode 1. Any other mode forwards the click to onPrice3Click.
 */
package app.trade.ui;

import android.view.View;

public final class ModeSwitchClickListener implements View.OnClickListener
{
    public final int mode;
    public final MelbeLioFragment owner;

    public ModeSwitchClickListener(MelbeLioFragment owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
    	MelbeLioFragment self = owner;
        switch (mode)
        {
        default:
            MelbeLioFragment.onPrice3Click(self, view);
            return;

        case 0:
            // A tap is ignored while price input is disabled. Conversion runs while the old mode
            // is still set, and tapping the already active field only reopens the pad and resets
            // its label.
            if (self.priceInputEnabled)
            {
                self.showNumPad(true);
                self.refreshPriceLabel2(true);
                if (self.mode != 1)
                {
                    self.convertValuesForMode();
                    self.mode = 1;
                    self.refreshAllFields();
                    self.updateNumPadMode();
                    return;
                }
            }
            break;
        }
    }
}
