package app.ticket2;

import android.view.View;

/**
 * Sets the enabled state of three pairs of views, with one flag per pair. Views that are null are
 * skipped.
 */
public final class SetButtonsEnabledRunnable implements Runnable
{
    public final TicketEquityInputView owner;

    public final boolean enableFirst;

    public final boolean enableSecond;

    public final boolean enableThird;

    @Override
    public final void run()
    {
        // Views are read from the holder when the task runs, not when it is created.
        AvatarHolder holder = owner.views;
        View firstLeading = holder.firstLeadingView;
        View firstTrailing = holder.firstTrailingView;
        View secondLeading = holder.secondLeadingView;
        View secondTrailing = holder.secondTrailingView;
        View thirdLeading = holder.thirdLeadingView;
        View thirdTrailing = holder.thirdTrailingView;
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
