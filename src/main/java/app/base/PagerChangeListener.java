package app.base;

import app.pager.PageListener;
import app.res.BaseApplication;

import com.taltelin.mobilecore.customctrl.CustViewPager;

public final class PagerChangeListener implements PageListener {

    public final CustViewPager pager;

    public PagerChangeListener(CustViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onPageIdle() {
    }

    @Override
    public final void resetPageState(int page) {
        // gestureType and pendingCount are static, so this reset affects every pager, not just
        // this one.
        this.pager.setLastTouchTime(-1L);
        CustViewPager.gestureType = GestureType.None;
        BaseApplication.pendingCount = 0;
    }

    @Override
    public final void onPageSettled(int page, int state) {
        // Only state 0 is handled. The callback fires once per real page change, with the old page
        // first.
        if (state == 0) {
            CustViewPager pager = this.pager;
            int previousPage = pager.currentPage;
            if (page != previousPage) {
                pager.currentPage = page;
                PageEventCallback callback = pager.pageCallback;
                if (callback != null) {
                    callback.onPageChanged(previousPage, page);
                }
            }
        }
    }
}
