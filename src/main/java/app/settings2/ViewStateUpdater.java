/*
 * Applies precomputed heights, visibilities and a right margin to five groups of rows in the owner
 * fragment's views when run. The constructor only stores the values. run walks the groups in order
 * (top, mid, pin period, clear pin, footer) and gives each group's label, value and icon views
 * that group's height and visibility, while each separator gets the visibility alone. Any view
 * that is null is skipped, so the runnable works even if only some views exist. The mid secondary
 * view is the one exception: it takes the mid height but its own visibility.
 */
package app.settings2;

import android.view.View;
import android.widget.RelativeLayout;

// Targets several views at once
public final class ViewStateUpdater implements Runnable
{
    /**
     * Height fields are raw LayoutParams height values, so they are either pixels or a constant
     * such as WRAP_CONTENT.
     */
    public final int newHeightTop;

    public final int newHeightMid;

    public final int newHeightBottom;

    public final int newHeightLower;

    public final int newHeightFooter;


    /**
     * Visibility fields are passed straight to View.setVisibility, for example View.VISIBLE or
     * View.GONE.
     */
    public final int newVisibilityTop;
    public final int newVisibilityMid;
    public final int newVisibilityMidSecondary;
    public final int newVisibilityBottom;
    public final int newVisibilityLower;
    public final int newVisibilityFooter;

    /**
     * Used only as the right margin of midValueView.
     */
    public final int newRightMargin;

    public final TradeUserInfoFragment screen;

    /**
     * Parameter order does not match field order: rightMargin and midSecondaryVisibility come
     * between the mid and bottom groups, so callers must follow exactly this sequence. For
     * example, topHeight 0 with View.GONE gives the top label and value 0 height and hides them
     * along with the top separator.
     */
    public ViewStateUpdater(TradeUserInfoFragment owner, int topHeight, int topVisibility, int midHeight, int midVisibility, int rightMargin, int midSecondaryVisibility, int bottomHeight, int bottomVisibility2, int lowerHeight, int lowerVisibility, int footerHeight, int footerVisibility)
    {
        this.screen = owner;
        this.newHeightTop = topHeight;
        this.newVisibilityTop = topVisibility;

        this.newHeightMid = midHeight;
        this.newVisibilityMid = midVisibility;
        this.newRightMargin = rightMargin;

        this.newVisibilityMidSecondary = midSecondaryVisibility;
        this.newHeightBottom = bottomHeight;
        this.newVisibilityBottom = bottomVisibility2;

        this.newHeightLower = lowerHeight;
        this.newVisibilityLower = lowerVisibility;

        this.newHeightFooter = footerHeight;
        this.newVisibilityFooter = footerVisibility;
    }

    @Override
    public void run()
    {
        int targetHeight = newHeightTop;
        int visibility = newVisibilityTop;

        View lOuterView;
        RelativeLayout.LayoutParams lLayoutParams;

        lOuterView = screen.views.topLabelView;
        if(lOuterView != null)
        {
            // The cast requires each view to sit in a RelativeLayout, or it throws
            // ClassCastException. The edited params are passed back through setLayoutParams so the
            // view requests a new layout with the new height.
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.topLabelView.setVisibility(visibility);
            screen.views.topLabelView.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.topValueView;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.topValueView.setVisibility(visibility);
            screen.views.topValueView.setLayoutParams(lLayoutParams);
        }

        // Separators only change visibility; their height stays as laid out.
        lOuterView = screen.views.topSeparatorView;
        if(lOuterView != null)
        {
            lOuterView.setVisibility(visibility);
        }

        // The height and visibility locals switch to the next group here, and every view below
        // uses them until the next switch.
        lOuterView = screen.views.midLabelView;
        targetHeight = newHeightMid;
        visibility = newVisibilityMid;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.midLabelView.setVisibility(visibility);
            screen.views.midLabelView.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.midValueView;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;
            // The mid value view is the only view whose right margin changes.
            lLayoutParams.rightMargin = newRightMargin;

            screen.views.midValueView.setVisibility(visibility);
            screen.views.midValueView.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.midSecondaryView;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            // The secondary view shares the mid height but shows or hides independently of the mid
            // label and value.
            screen.views.midSecondaryView.setVisibility(newVisibilityMidSecondary);
            screen.views.midSecondaryView.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.midSeparatorView;
        if(lOuterView != null)
        {
            lOuterView.setVisibility(visibility);
        }

        // captionPinPeriod, imgPinPeriod and sepPinPeriod take the bottom height and visibility.
        lOuterView = screen.views.captionPinPeriod;
        targetHeight = newHeightBottom;
        visibility = newVisibilityBottom;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.captionPinPeriod.setVisibility(visibility);
            screen.views.captionPinPeriod.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.imgPinPeriod;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.imgPinPeriod.setVisibility(visibility);
            screen.views.imgPinPeriod.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.sepPinPeriod;
        if(lOuterView != null)
        {
            lOuterView.setVisibility(visibility);
        }

        // captionClearPin, imgClearPin and sepClearPin take the lower height and visibility.
        lOuterView = screen.views.captionClearPin;
        targetHeight = newHeightLower;
        visibility = newVisibilityLower;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.captionClearPin.setVisibility(visibility);
            screen.views.captionClearPin.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.imgClearPin;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.imgClearPin.setVisibility(visibility);
            screen.views.imgClearPin.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.sepClearPin;
        if(lOuterView != null)
        {
            lOuterView.setVisibility(visibility);
        }

        // The footer values cover three rows (label/value/icon, second label/icon, third
        // label/icon), each with a separator, so one footer height and visibility hides or resizes
        // all three together.
        lOuterView = screen.views.footerLabelView;
        targetHeight = newHeightFooter;
        visibility = newVisibilityFooter;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.footerLabelView.setVisibility(visibility);
            screen.views.footerLabelView.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.footerValueView;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.footerValueView.setVisibility(visibility);
            screen.views.footerValueView.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.footerIconView;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.footerIconView.setVisibility(visibility);
            screen.views.footerIconView.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.footerSeparatorView;
        if(lOuterView != null)
        {
            lOuterView.setVisibility(visibility);
        }

        // The second and third footer rows have no fields of their own and reuse the footer height
        // and visibility set above.
        lOuterView = screen.views.footerSecondLabelView;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.footerSecondLabelView.setVisibility(visibility);
            screen.views.footerSecondLabelView.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.footerSecondIconView;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.footerSecondIconView.setVisibility(visibility);
            screen.views.footerSecondIconView.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.footerSecondSeparatorView;
        if(lOuterView != null)
        {
            lOuterView.setVisibility(visibility);
        }

        lOuterView = screen.views.footerThirdLabelView;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.footerThirdLabelView.setVisibility(visibility);
            screen.views.footerThirdLabelView.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.footerThirdIconView;
        if(lOuterView != null)
        {
            lLayoutParams = (RelativeLayout.LayoutParams)lOuterView.getLayoutParams();
            lLayoutParams.height = targetHeight;

            screen.views.footerThirdIconView.setVisibility(visibility);
            screen.views.footerThirdIconView.setLayoutParams(lLayoutParams);
        }

        lOuterView = screen.views.footerThirdSeparatorView;
        if(lOuterView != null)
        {
            lOuterView.setVisibility(visibility);
        }
    }
}
