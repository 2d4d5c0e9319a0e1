/*
 * Click handler: kind 0 calls submitOrder(true) on the input view, and any other kind forwards the
 * clicked view to onPrice3Click.
 */
package app.ticket2;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener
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
                // The true argument is the only difference from the kind 0 path of
                // CancelClickListener.
                owner.submitOrder(true);
                break;
            }
            default:
            {
                owner.onPrice3Click(view);
                break;
            }
        }
    }

    public RefreshClickListener(TicketEquityInputView owner, int kind)
    {
        super();
        this.kind = kind;
        this.owner = owner;
    }

}
