/*
 * Tracks page changes of a CustViewPager. Selecting a page clears the pager's tap time and resets
 * the static gestureType and BaseApplication.pendingCount shared across the app. Scroll callbacks
 * report a page change to the pager's PageEventCallback only when the page differs from lastPos.
 */
package app.base;

import androidx.viewpager.widget.ViewPager;
import app.res.BaseApplication;

import com.taltelin.mobilecore.customctrl.CustViewPager;

public final class PagerChangeListener implements ViewPager.OnPageChangeListener {

    public final CustViewPager pager;

    public PagerChangeListener(CustViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int page) {
        this.pager.lastTapTime = -1L;
        CustViewPager.gestureType = GestureType.None;
        BaseApplication.pendingCount = 0;
    }

    @Override
    public final void onPageScrolled(int page, float offset, int state) {
        // Only calls whose third argument is 0 count. lastPos is updated before the callback, so
        // lastPos 2 and page 3 report (2, 3).
        if (state == 0) {
            CustViewPager pager = this.pager;
            int previousPage = pager.lastPos;
            if (page != previousPage) {
                pager.lastPos = page;
                PageEventCallback callback = pager.pageEventCallback;
                if (callback != null) {
                    callback.onPageChanged(previousPage, page);
                }
            }
        }
    }
}
