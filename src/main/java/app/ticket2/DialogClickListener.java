/*
 * Click handler for the input view: kind 0 toggles the date dialog held in the view holder, and
 * any other kind forwards the clicked view to onQtyButtonClick.
 */
package app.ticket2;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener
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
                AvatarHolder holder = owner.views;
                // With no date list adapter the click does nothing, whatever state the dialog is
                // in.
                if (holder.dateListAdapter != null)
                {
                    Dialog dlg = holder.anchoredDialog;
                    // This needs both the picker and the dialog. A showing dialog is dismissed;
                    // otherwise it opens on expiryDate, but only when CompatUtils.isNullOrEpoch returns false for it.
                    if (dlg != null)
                        if (dlg.isShowing())
                        {
                            owner.dismissDialog();
                        } else if (!android.support.v4.media.CompatUtils.isNullOrEpoch(owner.expiryDate))
                        {
                            // The adapter is set to expiryDate and refreshed before show, so the
                            // dialog opens with that date already selected.
                            holder.dateListAdapter.setSelectedDate(owner.expiryDate);
                            holder.dateListAdapter.refresh();
                            holder.anchoredDialog.show();
                        }
                }
                break;
            }
            default:
            {
                owner.onQtyButtonClick(view);
                break;
            }
        }
    }

    public DialogClickListener(TicketEquityInputView owner, int kind)
    {
        super();
        this.kind = kind;
        this.owner = owner;
    }

}
