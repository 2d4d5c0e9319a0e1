/*
 * Click handler: kind 0, while buttonsEnabled is set, activates the numeric pad, refreshes the GTD
 * label and moves focus to the GTD field (selectedIndex 3). Any other kind forwards the clicked
 * view to onPrice2Click.
 */
package app.ticket2;

import android.view.View;

public final class ToggleModeClickListener implements View.OnClickListener
{
    /** Cases: 0, 1 */
    public final int kind;

    public final TicketEquityInputView owner;

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
            {
                // Gated by buttonsEnabled rather than the inputEnabled flag that the price and
                // quantity listeners check.
                if (owner.buttonsEnabled)
                {
                    owner.setNumPadActive(true);
                    owner.updateGtdLabel(true);
                    if (owner.selectedIndex != 3)
                    {
                        owner.commitSelectedField();
                        owner.selectedIndex = 3;
                        owner.clearSelection();
                        owner.syncNumPadMode();
                    }
                }
                break;
            }
            default:
            {
                owner.onPrice2Click(view);
                break;
            }
        }
    }

    public ToggleModeClickListener(TicketEquityInputView owner, int kind)
    {
        super();
        this.kind = kind;
        this.owner = owner;
    }

}
