package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Linear layout painted as a filled box with a border; rows and touch areas of the quote screens.
 */
public class CustLinearLayout extends LinearLayout
{
    /**
     * Border width in dp.
     */
    public static final int BORDER_WIDTH_DP = 1;

    /**
     * When false the layout takes no touches itself, so they reach its parent.
     */
    public boolean clickable = true;
    public int fillColor = 0, borderColor = 0;

    public CustLinearLayout(Context context)
    {
        super(context);
    }

    public CustLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * @param fill background colour (0 = transparent)
     * @param border colour of the border line
     */
    public void setColors(int fill, int border)
    {
        this.fillColor = fill;
        this.borderColor = border;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setStroke((int) (BORDER_WIDTH_DP * getResources().getDisplayMetrics().density), border);
        setBackground(shape);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return clickable && super.onTouchEvent(event);
    }
}
