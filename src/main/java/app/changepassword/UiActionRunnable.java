/*
 * Runs one of four UI updates picked by action and casts the WorkspaceFragment target to the
 * subtype that code needs. Code 0 copies OtpFragment's password into its remark input. Code 1
 * re-shows CashTransferFormFragment's amount input. Code 2 flips TicketFragment's side and resets
 * its price. Any other code clears OrderTicketFragment's submit button colour and removes its
 * status icon.
 */
package app.changepassword;


import app.order.confirm.OrderTicketFragment;
import app.order.confirm.TicketFragment;
import app.accountselector.CashTransferFormFragment;
import app.ui5.WorkspaceFragment;
import android.view.View;

public final class UiActionRunnable implements Runnable
{
    public final WorkspaceFragment target;
    public final int action;

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                final OtpFragment otpFragment = (OtpFragment) this.target;
                if (otpFragment.views.remark != null) {
                    otpFragment.views.remark.setText(otpFragment.password);
                }
                break;
            }
            case 1: {
                final CashTransferFormFragment transferFragment = (CashTransferFormFragment) this.target;
                transferFragment.onEditTextShown(transferFragment.viewHolder.editAmount);
                break;
            }
            case 2: {
                final TicketFragment ticketFragment = (TicketFragment) this.target;
                // The side is flipped before the buttons are redrawn, so they show the new side.
                // The price is then set with NaN, Long.MIN_VALUE and null.
                ticketFragment.buySide = (false == ticketFragment.buySide);
                ticketFragment.updateSideButtons();
                if (ticketFragment.ticketPage != null) {
                    ticketFragment.ticketPage.setOrderPrice(ticketFragment.buySide, Double.NaN, Long.MIN_VALUE, null);
                }
                break;
            }
            default: {
                OrderTicketFragment orderTicketFragment = (OrderTicketFragment) this.target;
                if (orderTicketFragment.views.submitButton != null) {
                    // Colour 0 is fully transparent.
                    orderTicketFragment.views.submitButton.setBackgroundColor(0);
                }
                if (orderTicketFragment.views.statusIcon != null) {
                    orderTicketFragment.views.statusIcon.setVisibility(View.GONE);
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Arguments are in the order (target, action), the reverse of TaskRunnable's constructor.
     */
    public UiActionRunnable(final WorkspaceFragment target, final int action) {
        this.action = action;
        this.target = target;
    }
}
