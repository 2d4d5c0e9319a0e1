package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Relative layout whose touches can be switched off: then neither it nor its children take any,
 * and they go to its parent.
 */
public class CustRelativeLayout extends RelativeLayout
{
    public boolean touchEnabled = true;

    public CustRelativeLayout(Context context)
    {
        super(context);
    }

    public CustRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setEnableTouch(boolean enabled)
    {
        this.touchEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return !touchEnabled || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return touchEnabled && super.onTouchEvent(ev);
    }
}
