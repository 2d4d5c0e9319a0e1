/*
 * Click handler: kind 0 toggles the input view's GTD flag and refreshes the date list, the date
 * text and the tick image; any other kind forwards the clicked view to onQtyButtonClick.
 */
package app.ticket2;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener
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
                // The flag flips before the refresh calls, so they read the new value.
                owner.gtdActive = !owner.gtdActive;
                owner.refreshDates();
                owner.updateDateText();
                owner.updateTickImage();
                break;
            }
            default:
            {
                owner.onQtyButtonClick(view);
                break;
            }
        }
    }

    public ToggleClickListener(TicketEquityInputView owner, int kind)
    {
        super();
        this.kind = kind;
        this.owner = owner;
    }

}
