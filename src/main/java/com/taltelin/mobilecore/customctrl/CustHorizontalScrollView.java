package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.base.HorizontalScrollListener;
import app.base.ScrollSettleTask;

/**
 * Horizontal scroll view of the table rows. It tells its listener when a scroll starts and, once no
 * scroll change came for SETTLE_DELAY ms, that it settled; userScrolling says whether a touch began it.
 */
public class CustHorizontalScrollView extends HorizontalScrollView
{
    public static final long SETTLE_DELAY = 100L;

    public HorizontalScrollListener listener;
    public final CustHorizontalScrollView self = this;

    /**
     * When false, touches do not scroll the view.
     */
    public boolean scrollEnabled = true;
    public boolean snapEnabled = true;
    public boolean userScrolling = false, touching = false;
    public View touchedView;
    public int initScrollPos = 0;
    public ScrollSettleTask settleTask;

    public CustHorizontalScrollView(Context context)
    {
        super(context);
    }

    public CustHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The position applied again after each layout, as setScrollX alone is clamped while the
     * content is not measured yet.
     */
    public void setInitScrollPos(int pos)
    {
        this.initScrollPos = pos;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (changed)
            scrollTo(initScrollPos, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (!scrollEnabled)
            return false;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
        {
            touching = true;
            userScrolling = true;
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            touching = false;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (settleTask != null && settleTask.pending)
        {
            settleTask.cancelled = true;
            removeCallbacks(settleTask);
        }
        else
        {
            // a new scroll: it is the user's only while a finger is down
            userScrolling = touching;
            if (listener != null)
                listener.onScrollStarted(this);
        }
        settleTask = new ScrollSettleTask(this);
        postDelayed(settleTask, SETTLE_DELAY);
    }
}
