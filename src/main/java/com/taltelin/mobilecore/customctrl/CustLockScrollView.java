package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll view that the quote bar scrolls in step with other views.
 */
public class CustLockScrollView extends ScrollView
{
    public CustLockScrollView(Context context)
    {
        super(context);
    }

    public CustLockScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
