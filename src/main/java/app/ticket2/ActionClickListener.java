/*
 * Handles clicks for the equity ticket input view, with kind choosing the action: 0 moves input
 * focus to the quantity field (selectedIndex 2), 1 forwards to onPrice2Click, and any other value
 * moves focus to the second price field (selectedIndex 1). Focus moves only while inputEnabled is
 * set. The numeric pad is activated and the label refreshed even when the field is already
 * selected.
 */
package app.ticket2;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener
{
    /** Cases: 0, 1, 2 */
    public final int kind;

    public final TicketEquityInputView owner;

    @Override
    public final void onClick(View v)
    {
        switch (kind)
        {
            case 0:
            {
                if (owner.inputEnabled)
                {
                    owner.setNumPadActive(true);
                    owner.updateQtyLabel(true);
                    // commitSelectedField runs while selectedIndex still names the old field;
                    // clearSelection and syncNumPadMode then run against the new one.
                    if (owner.selectedIndex != 2)
                    {
                        owner.commitSelectedField();
                        owner.selectedIndex = 2;
                        owner.clearSelection();
                        owner.syncNumPadMode();
                    }
                }
                break;
            }
            case 1:
            {
                owner.onPrice2Click(v);
                break;
            }
            default:
            {
                if (owner.inputEnabled)
                {
                    owner.setNumPadActive(true);
                    owner.updatePrice2Label(true);
                    if (owner.selectedIndex != 1)
                    {
                        owner.commitSelectedField();
                        owner.selectedIndex = 1;
                        owner.clearSelection();
                        owner.syncNumPadMode();
                    }
                }
                break;
            }
        }
    }

    public ActionClickListener(TicketEquityInputView owner, int kind)
    {
        super();
        this.kind = kind;
        this.owner = owner;
    }

}
