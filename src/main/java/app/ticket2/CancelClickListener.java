/*
 * Click handler whose kind picks the action: 0 calls submitOrder(false) on the input view, and any
 * other value forwards the clicked view to onPrice3Click.
 */
package app.ticket2;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener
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
                // Passes false, while RefreshClickListener's kind 0 passes true to the same
                // method.
                owner.submitOrder(false);
                break;
            }
            default:
            {
                owner.onPrice3Click(view);
                break;
            }
        }
    }

    public CancelClickListener(TicketEquityInputView owner, int kind)
    {
        super();
        this.kind = kind;
        this.owner = owner;
    }

}
