/*
 * Click handler whose kinds 0 and 1 both forward to onPrice1Click. For any other kind, while
 * inputEnabled is set, it activates the numeric pad, refreshes the first price label and moves
 * focus to the first price field (selectedIndex 0).
 */
package app.ticket2;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener
{
    /** Cases: 0, 1, 2 */
    public final int kind;

    public final TicketEquityInputView owner;

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
            case 1:
            {
                owner.onPrice1Click(view);
                break;
            }
            default:
            {
                if (owner.inputEnabled)
                {
                    owner.setNumPadActive(true);
                    owner.updatePrice1Label(true);
                    // Committing and reselecting happen only on a real change, so a second click
                    // on the focused field leaves its selection alone.
                    if (owner.selectedIndex != 0)
                    {
                        owner.commitSelectedField();
                        owner.selectedIndex = 0;
                        owner.clearSelection();
                        owner.syncNumPadMode();
                    }
                }
                break;
            }
        }
    }

    public ModeClickListener(TicketEquityInputView owner, int kind)
    {
        super();
        this.kind = kind;
        this.owner = owner;
    }

}
