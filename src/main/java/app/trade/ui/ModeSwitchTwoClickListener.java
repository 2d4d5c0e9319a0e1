/*
 * Mode 0 puts the third price field, whose label refreshPriceLabel3 updates, into number-pad
 * editing as owner mode 2. Any other mode forwards the click to onPrice4Click.
 */
package app.trade.ui;

import android.view.View;

public final class ModeSwitchTwoClickListener implements View.OnClickListener
{
    public final int mode;
    public final MelbeLioFragment owner;

    public ModeSwitchTwoClickListener(MelbeLioFragment owner, int mode)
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
            MelbeLioFragment.onPrice4Click(self, view);
            return;

        case 0:
            // A tap is ignored while price input is disabled. Conversion runs while the old mode
            // is still set, and tapping the already active field only reopens the pad and resets
            // its label.
            if (self.priceInputEnabled)
            {
                self.showNumPad(true);
                self.refreshPriceLabel3(true);
                if (self.mode != 2)
                {
                    self.convertValuesForMode();
                    self.mode = 2;
                    self.refreshAllFields();
                    self.updateNumPadMode();
                    return;
                }
            }
            break;
        }
    }
}
