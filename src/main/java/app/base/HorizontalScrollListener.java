package app.base;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

/**
 * Callback interface for horizontal scroll events in CustHorizontalScrollView.
 */
public interface HorizontalScrollListener {
    void onScrollStarted(CustHorizontalScrollView view);
    /**
     * ScrollSettleTask always passes 0 for scrollX.
     */
    void onScrollSettled(CustHorizontalScrollView view, int scrollX);
}
