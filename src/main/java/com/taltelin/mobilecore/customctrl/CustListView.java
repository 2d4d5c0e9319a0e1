package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List view that publishes its scroll state in scrollState, so table rows can drop updates while
 * a list flings (state 2). A listener set by the caller still gets every call.
 */
public class CustListView extends ListView implements AbsListView.OnScrollListener
{
    /**
     * Scroll state of the list that scrolled last (OnScrollListener.SCROLL_STATE_*).
     */
    public static int scrollState = SCROLL_STATE_IDLE;

    public OnScrollListener clientListener;

    public CustListView(Context context)
    {
        super(context);
        super.setOnScrollListener(this);
    }

    public CustListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener)
    {
        this.clientListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state)
    {
        scrollState = state;
        if (clientListener != null)
            clientListener.onScrollStateChanged(view, state);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (clientListener != null)
            clientListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
