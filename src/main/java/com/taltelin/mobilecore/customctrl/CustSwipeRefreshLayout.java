/*
 * Subclass of the AndroidX SwipeRefreshLayout with no behaviour of its own; both constructors only
 * pass their arguments to the base class.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container of the tables and lists.
 */
public class CustSwipeRefreshLayout extends SwipeRefreshLayout
{
    public CustSwipeRefreshLayout(Context context)
    {
        super(context);
    }

    public CustSwipeRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
