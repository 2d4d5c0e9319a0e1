/*
 * When run, enables or disables the up and down buttons of the three price rows. Each flag is
 * fixed at construction and applies to both buttons of one row.
 */
package app.ticket2;

import android.view.View;

public final class SetButtonsEnabledRunnable implements Runnable
{
    public final TicketEquityInputView owner;

    /**
     * enableFirst drives btnPriceDown1 and btnPriceUp1, enableSecond drives the row 2 pair and
     * enableThird drives the row 3 pair.
     */
    public final boolean enableFirst;

    public final boolean enableSecond;

    public final boolean enableThird;

    @Override
    public final void run()
    {
        AvatarHolder holder = owner.views;
        View firstLeading = holder.btnPriceDown1;
        View firstTrailing = holder.btnPriceUp1;
        View secondLeading = holder.btnPriceDown2;
        View secondTrailing = holder.btnPriceUp2;
        View thirdLeading = holder.btnPriceDown3;
        View thirdTrailing = holder.btnPriceUp3;
        // Each button is null-checked on its own, so a layout that lacks some of them still
        // updates the others.
        if (firstLeading != null) 
        {
            firstLeading.setEnabled(enableFirst);
        }
        if (firstTrailing != null) 
        {
            firstTrailing.setEnabled(enableFirst);
        }
        if (secondLeading != null) 
        {
            secondLeading.setEnabled(enableSecond);
        }
        if (secondTrailing != null) 
        {
            secondTrailing.setEnabled(enableSecond);
        }
        if (thirdLeading != null) 
        {
            thirdLeading.setEnabled(enableThird);
        }
        if (thirdTrailing != null) 
        {
            thirdTrailing.setEnabled(enableThird);
        }
    }

    public SetButtonsEnabledRunnable(TicketEquityInputView owner, boolean enableFirst, boolean enableSecond, boolean enableThird)
    {
        super();
        this.owner = owner;
        this.enableFirst = enableFirst;
        this.enableSecond = enableSecond;
        this.enableThird = enableThird;
    }

}
