/*
 * Builds one ImageView dot per page and marks the current page's dot as selected and scaled up.
 * setItemCount throws away all dots and rebuilds them from the stored drawable and visibility,
 * then reapplies the selection within the new range. setItemDrawable and setIndicatorVisible
 * change the existing dots in place, and they are also stored so later rebuilds use them.
 * setItemSelected reads animated to choose between an animated scale and an immediate one.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row (or column) of dots, one per page; the dot of the current page is in the selected state.
 */
public class CustPageIndicator extends LinearLayout
{
    /**
     * Margin around each dot, in dp.
     */
    public static final int DOT_MARGIN_DP = 3;

    public int itemCount = 0, selectedItem = 0, itemDrawable = 0;
    public boolean animated = true, indicatorVisible = true;

    public CustPageIndicator(Context context)
    {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CustPageIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setItemCount(int count)
    {
        this.itemCount = count;
        removeAllViews();
        for (int i = 0; i < count; i++)
        {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The dp margin becomes pixels: 3 dp at density 2.0 gives 6 px, and the int cast drops
            // any fraction.
            int margin = (int) (DOT_MARGIN_DP * getResources().getDisplayMetrics().density);
            params.setMargins(margin, margin, margin, margin);
            dot.setLayoutParams(params);
            // With no drawable set yet the dot stays empty; a later setItemDrawable fills every
            // existing dot.
            if (itemDrawable != 0)
                dot.setImageResource(itemDrawable);
            // INVISIBLE rather than GONE keeps each dot's space, so hiding the indicator does not
            // change the layout size.
            dot.setVisibility(indicatorVisible ? View.VISIBLE : View.INVISIBLE);
            addView(dot);
        }
        // Keeps the stored selection within range: with 4 dots and selectedItem 7 it selects 3,
        // and with 0 dots it selects 0, which matches no child.
        setItemSelected(Math.min(selectedItem, Math.max(count - 1, 0)));
    }

    /**
     * @param resId drawable of each dot; its selected state marks the current page
     */
    public void setItemDrawable(int resId)
    {
        this.itemDrawable = resId;
        // Every child is an ImageView because setItemCount is the only code here that adds
        // children.
        for (int i = 0; i < getChildCount(); i++)
            ((ImageView) getChildAt(i)).setImageResource(resId);
    }

    public void setItemSelected(int index)
    {
        this.selectedItem = index;
        for (int i = 0; i < getChildCount(); i++)
        {
            View dot = getChildAt(i);
            boolean selected = i == index;
            dot.setSelected(selected);
            // Unselected dots are set back to 1, so the dot that was selected before shrinks
            // again.
            float scale = selected ? 1.25f : 1f;
            if (animated)
                dot.animate().scaleX(scale).scaleY(scale);
            else
            {
                dot.setScaleX(scale);
                dot.setScaleY(scale);
            }
        }
    }

    public void setAnimated(boolean animated)
    {
        this.animated = animated;
    }

    public void setHorizontal(boolean horizontal)
    {
        setOrientation(horizontal ? HORIZONTAL : VERTICAL);
    }

    public void setIndicatorVisible(boolean visible)
    {
        this.indicatorVisible = visible;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
