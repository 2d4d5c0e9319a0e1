/*
 * A ScrollView that can stop intercepting touches and can remember its scroll offset. While
 * touchAllowed is false, it intercepts nothing. It unblocks itself when a drag has moved more than
 * 50 px below its down point and the current point lies over a table showing its header. With
 * keepLastY on, which is the default and can be set by XML attribute, every scroll change records
 * the offset and every layout scrolls back to it.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;

import app.res.StyleableIds;

public class TableAwareScrollView extends ScrollView {
    /**
     * In this class, touchAllowed is set back to true only by the table check in
     * onInterceptTouchEvent.
     */
    public boolean touchAllowed = true, keepLastY = true;
    public float downY;
    public int initScrollY = 0;

    public TableAwareScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.VScrollView);
            // Defaults to true when the attribute is absent.
            keepLastY = a.getBoolean(StyleableIds.VScrollView_keepLastY, true);
            a.recycle();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int count = getChildCount();
        View lastChild = getChildAt(count -1);

        // Raw screen Y is used, so the distance does not depend on the current scroll.
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
            downY = ev.getRawY();

        // A downward drag that starts over a table with a visible header hands touches back to the scroll view
        if(!touchAllowed && downY != Float.MIN_VALUE && (ev.getRawY() - downY) > 50) {
            // Example: down at Y 300 and a move to Y 360 give 60, which is over 50. The current
            // point, not the down point, is then tested against the tables.
            float x = ev.getRawX();
            float y = ev.getRawY();
            ArrayList<TCTableBaseView> tables = findTableViews(this);
            int size = tables.size();

            boolean collision = false;
            if(size > 0)
                for(int i = 0; i < size; i++) {
                    TCTableBaseView tableBaseView = tables.get(i);

                    if(tableBaseView != null) {
                        Rect bounds = new Rect();
                        tableBaseView.getGlobalVisibleRect(bounds);

                        if(bounds.contains((int)x, (int)y)) {
                            // Each table containing the point overwrites collision with its
                            // showHeader flag; the loop stops at the first true.
                            collision = tableBaseView.showHeader;
                        }

                        if(collision)
                            break;
                    }
                }

            if(collision) {
                touchAllowed = true;
                // The Float.MIN_VALUE marker stops this check from running again until the next
                // ACTION_DOWN records a fresh Y.
                downY = Float.MIN_VALUE;
            }
        }

        // The superclass method is called on every event so its own drag tracking stays current,
        // even while interception is blocked.
        Boolean flag = super.onInterceptTouchEvent(ev);
        return !touchAllowed || !flag ? false : true;
    }

    /**
     * Depth-first search for tables. Children of a table are not searched, and a null group gives
     * an empty list.
     */
    public static ArrayList<TCTableBaseView> findTableViews(ViewGroup vg) {
        ArrayList<TCTableBaseView> ret = new ArrayList<TCTableBaseView>();

        if(vg != null) {
            int childCount = vg.getChildCount();
            for(int i = 0; i < childCount; i++) {
                View child = vg.getChildAt(i);

                if(child != null)
                    if(child instanceof TCTableBaseView)
                        ret.add((TCTableBaseView) child);
                    else if(child instanceof ViewGroup)
                        ret.addAll(findTableViews((ViewGroup) child));
            }
        }

        return ret;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(keepLastY) {
            // Restores the stored offset after each layout, so a re-layout does not jump back to
            // the top.
            scrollTo(0, initScrollY);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int curY = getScrollY();
        setInitScrollPos(curY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View lastChild = getChildAt(getChildCount() - 1);

        int bottomDetector = lastChild.getBottom() - (getHeight() + getScrollY());
        return Boolean.valueOf(super.onTouchEvent(ev));
    }

    /**
     * Only updated when keepLastY is on; with it off, onLayout never restores either.
     */
    public void setInitScrollPos(int scrolly) {
        if(keepLastY) {
            initScrollY = scrolly;
        }
    }
}
