/*
 * Callback pair for list scrolling: one call per scroll with the visible range and total count,
 * and one per scroll-state change.
 */
package app.base;

import android.widget.AbsListView;

public interface ListScrollListener {
    void onScroll(AbsListView absListView, int scrollState, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    void onScrollStateChanged(int scrollState);
}
