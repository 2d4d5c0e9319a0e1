/*
 * Lays out the ticket input rows as a vertical stack and adds up their heights for the host. Each
 * row present in the view holder is placed below the last counted row with a RelativeLayout BELOW
 * rule, and its height plus top margin goes into a running total. The three flags, together with
 * the view's spread, special and ticket-price state, decide which optional rows show.
 */
package app.ticket2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

public final class LayoutStackRunnable implements Runnable
{
    public final TicketEquityInputView owner;

    /**
     * hideOptional hides viewSelect, while showRow and showOther set the visibility of the second
     * and third price rows.
     */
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
        // tm is the running height in pixels; anchorId is the id of the last row counted, which
        // the next row uses as its BELOW anchor.
        int tm;
        int anchorId;

        if (u.containerExtra != null)
        {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.containerExtra.getLayoutParams();
            // measure(0, 0) passes an UNSPECIFIED spec of size 0, so the row reports its natural
            // size instead of one bounded by the parent.
            u.containerExtra.measure(0, 0);
            tm = u.containerExtra.getMeasuredHeight() + rp.topMargin + 0;
            anchorId = u.containerExtra.getId();
        }
        else
        {
            // With no first row the anchor is 0, which RelativeLayout treats as no anchor, so the
            // next row keeps its default position.
            anchorId = 0;
            tm = 0;
        }

        if (u.viewSelect != null)
        {
            boolean hide = hideOptional;
            u.viewSelect.setVisibility(hide ? View.GONE : View.VISIBLE);
            if (!hide)
            {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.viewSelect.getLayoutParams();
                u.viewSelect.measure(0, 0);
                tm += u.viewSelect.getMeasuredHeight() + rp.topMargin;
                anchorId = u.viewSelect.getId();
            }
        }

        // This row is counted only when both its container and its up button exist. The height
        // comes from the measured up button, the margin comes from the container, and the
        // container becomes the anchor.
        if (u.containerPriceInput1 != null && u.btnPriceUp1 != null)
        {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.containerPriceInput1.getLayoutParams();
            u.btnPriceUp1.measure(0, 0);
            tm += u.btnPriceUp1.getMeasuredHeight() + rp.topMargin;
            anchorId = u.containerPriceInput1.getId();
        }

        if (u.containerPriceInput2 != null)
        {
            boolean visible = showRow;
            u.containerPriceInput2.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible)
            {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.containerPriceInput2.getLayoutParams();
                rp.addRule(RelativeLayout.BELOW, anchorId);
                u.containerPriceInput2.setLayoutParams(rp);
                // getHeight returns the height from the last layout pass, not from a fresh
                // measure, so a row that has not been laid out adds only its top margin.
                tm += u.containerPriceInput2.getHeight() + rp.topMargin;
                anchorId = u.containerPriceInput2.getId();
            }
        }

        if (u.containerPriceInput3 != null)
        {
            boolean visible = showOther;
            u.containerPriceInput3.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible)
            {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.containerPriceInput3.getLayoutParams();
                rp.addRule(RelativeLayout.BELOW, anchorId);
                u.containerPriceInput3.setLayoutParams(rp);
                tm += u.containerPriceInput3.getHeight() + rp.topMargin;
                anchorId = u.containerPriceInput3.getId();
            }
        }

        if (u.containerQty != null)
        {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.containerQty.getLayoutParams();
            rp.addRule(RelativeLayout.BELOW, anchorId);
            u.containerQty.setLayoutParams(rp);
            u.containerQty.measure(0, 0);
            tm += u.containerQty.getMeasuredHeight() + rp.topMargin;
            anchorId = u.containerQty.getId();
        }

        if (u.containerMultiplier != null)
        {
            // The multiplier row shows only for spread or special tickets that also have a ticket
            // price; isSpread true with hasTicketPrice false hides it.
            boolean visible = (inputView.isSpread || inputView.isSpecial) && inputView.hasTicketPrice;
            u.containerMultiplier.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible)
            {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.containerMultiplier.getLayoutParams();
                rp.addRule(RelativeLayout.BELOW, anchorId);
                u.containerMultiplier.setLayoutParams(rp);
                tm += u.containerMultiplier.getHeight() + rp.topMargin;
                anchorId = u.containerMultiplier.getId();
            }
        }

        if (u.containerGtd != null)
        {
            // The GTD row is the reverse case: it is hidden for spread or special tickets and
            // shown otherwise.
            boolean hidden = inputView.isSpread || inputView.isSpecial;
            u.containerGtd.setVisibility(hidden ? View.GONE : View.VISIBLE);
            if (!hidden)
            {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.containerGtd.getLayoutParams();
                rp.addRule(RelativeLayout.BELOW, anchorId);
                u.containerGtd.setLayoutParams(rp);
                u.containerGtd.measure(0, 0);
                tm += u.containerGtd.getMeasuredHeight() + rp.topMargin;
                anchorId = u.containerGtd.getId();
            }
        }

        // The amount row is last, so anchorId is not updated. A further
        // AppHelper.getResourceValue(45) is added on top of its height and margin.
        if (u.containerAmount != null)
        {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) u.containerAmount.getLayoutParams();
            rp.addRule(RelativeLayout.BELOW, anchorId);
            u.containerAmount.setLayoutParams(rp);
            u.containerAmount.measure(0, 0);
            int rowHeight = u.containerAmount.getMeasuredHeight() + rp.topMargin;
            // Example: extra row 40 + margin 10 = 50, viewSelect hidden, first price row 60 + 8
            // gives 118, quantity 50 + 8 gives 176, then amount 48 + 8 plus the resource value R
            // gives 232 + R.
            tm += AppHelper.getResourceValue(45) + rowHeight;
        }

        // The host must implement LayoutCallback or the cast throws ClassCastException; with no
        // host the total is dropped.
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
