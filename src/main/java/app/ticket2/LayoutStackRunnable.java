package app.ticket2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

/**
 * Places the ticket rows one below another, showing or hiding the optional ones. It sums their
 * heights and top margins and reports the total to the host.
 */
public final class LayoutStackRunnable implements Runnable
{
    public final TicketEquityInputView owner;

    public final boolean hideOptional;

    public final boolean showRow;

    public final boolean showOther;

    public final Fragment fragmentManager;

    @Override
    public final void run()
    {
        // Stacks the rows below each other and reports the total height to the host.
        TicketEquityInputView inputView = owner;
        AvatarHolder u = inputView.views;
        // tm is the running height. anchorId is the id of the last placed row, and each following
        // row is positioned BELOW it.
        int tm;
        int anchorId;

        if (u.headerRow != null)
        {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.headerRow.getLayoutParams();
            // measure(0, 0) is UNSPECIFIED on both axes, which gives the content height even
            // before layout has run.
            u.headerRow.measure(0, 0);
            tm = u.headerRow.getMeasuredHeight() + rp.topMargin + 0;
            anchorId = u.headerRow.getId();
        }
        else
        {
            // An anchor of 0 means the next row gets no BELOW rule.
            anchorId = 0;
            tm = 0;
        }

        if (u.optionalRow != null)
        {
            boolean hide = hideOptional;
            u.optionalRow.setVisibility(hide ? View.GONE : View.VISIBLE);
            if (!hide)
            {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.optionalRow.getLayoutParams();
                u.optionalRow.measure(0, 0);
                tm += u.optionalRow.getMeasuredHeight() + rp.topMargin;
                anchorId = u.optionalRow.getId();
            }
        }

        // The price row is counted by its trailing view's height plus the row's own top margin.
        // Both must be present for it to count.
        if (u.price1Row != null && u.firstTrailingView != null)
        {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.price1Row.getLayoutParams();
            u.firstTrailingView.measure(0, 0);
            tm += u.firstTrailingView.getMeasuredHeight() + rp.topMargin;
            anchorId = u.price1Row.getId();
        }

        if (u.tradeRow != null)
        {
            boolean visible = showRow;
            u.tradeRow.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible)
            {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.tradeRow.getLayoutParams();
                rp.addRule(RelativeLayout.BELOW, anchorId);
                u.tradeRow.setLayoutParams(rp);
                // Trade and other rows use getHeight, the last laid-out height, instead of
                // measuring. A row that has never been laid out adds 0.
                tm += u.tradeRow.getHeight() + rp.topMargin;
                anchorId = u.tradeRow.getId();
            }
        }

        if (u.othersRow != null)
        {
            boolean visible = showOther;
            u.othersRow.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible)
            {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.othersRow.getLayoutParams();
                rp.addRule(RelativeLayout.BELOW, anchorId);
                u.othersRow.setLayoutParams(rp);
                tm += u.othersRow.getHeight() + rp.topMargin;
                anchorId = u.othersRow.getId();
            }
        }

        if (u.orderRow != null)
        {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.orderRow.getLayoutParams();
            rp.addRule(RelativeLayout.BELOW, anchorId);
            u.orderRow.setLayoutParams(rp);
            u.orderRow.measure(0, 0);
            tm += u.orderRow.getMeasuredHeight() + rp.topMargin;
            anchorId = u.orderRow.getId();
        }

        if (u.ticketPriceTitle != null)
        {
            // The title shows only for spread or special tickets that have a ticket price. The
            // background below shows only when the ticket is neither spread nor special.
            boolean visible = (inputView.isSpread || inputView.isSpecial) && inputView.hasTicketPrice;
            u.ticketPriceTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible)
            {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.ticketPriceTitle.getLayoutParams();
                rp.addRule(RelativeLayout.BELOW, anchorId);
                u.ticketPriceTitle.setLayoutParams(rp);
                tm += u.ticketPriceTitle.getHeight() + rp.topMargin;
                anchorId = u.ticketPriceTitle.getId();
            }
        }

        if (u.ticketPriceBackground != null)
        {
            boolean hidden = inputView.isSpread || inputView.isSpecial;
            u.ticketPriceBackground.setVisibility(hidden ? View.GONE : View.VISIBLE);
            if (!hidden)
            {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.ticketPriceBackground.getLayoutParams();
                rp.addRule(RelativeLayout.BELOW, anchorId);
                u.ticketPriceBackground.setLayoutParams(rp);
                u.ticketPriceBackground.measure(0, 0);
                tm += u.ticketPriceBackground.getMeasuredHeight() + rp.topMargin;
                anchorId = u.ticketPriceBackground.getId();
            }
        }

        if (u.orderValueRow != null)
        {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.orderValueRow.getLayoutParams();
            rp.addRule(RelativeLayout.BELOW, anchorId);
            u.orderValueRow.setLayoutParams(rp);
            u.orderValueRow.measure(0, 0);
            int rowHeight = u.orderValueRow.getMeasuredHeight() + rp.topMargin;
            // This is the last row, so anchorId is not updated. Example: header 40+8, price 36+4,
            // order value 30+0 and a resource value of 10 give tm = 128.
            tm += AppHelper.getResourceValue(45) + rowHeight;
        }

        // The host must implement LayoutCallback, otherwise the cast throws ClassCastException.
        WorkspaceFragment host = inputView.listener;
        if (host != null)
            ((LayoutCallback) host).onHeightChanged(tm);
    }

    public LayoutStackRunnable(TicketEquityInputView owner, boolean hideOptional, boolean showRow, boolean showOther, Fragment fragmentManager)
    {
        super();
        this.owner = owner;
        this.hideOptional = hideOptional;
        this.showRow = showRow;
        this.showOther = showOther;
        this.fragmentManager = fragmentManager;
    }

}
