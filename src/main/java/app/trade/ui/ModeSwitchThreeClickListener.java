/*
 * Mode 0 puts the quantity field into number-pad editing as owner mode 3. Any other mode forwards
 * the click to onPrice4Click.
 */
package app.trade.ui;

import android.view.View;

public final class ModeSwitchThreeClickListener implements View.OnClickListener
{
    public final int mode;
    public final MelbeLioFragment owner;

    public ModeSwitchThreeClickListener(MelbeLioFragment owner, int mode)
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
            // A tap is ignored while quantity input is disabled. Conversion runs while the old
            // mode is still set, and tapping the already active field only reopens the pad and
            // resets its label.
            if (self.qtyInputEnabled)
            {
                self.showNumPad(true);
                self.refreshQtyLabel(true);
                if (self.mode != 3)
                {
                    self.convertValuesForMode();
                    self.mode = 3;
                    self.refreshAllFields();
                    self.updateNumPadMode();
                    return;
                }
            }
            break;
        }
    }
}
