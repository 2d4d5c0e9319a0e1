/*
 * Drives a CustTableBaseView's scroll-dependent UI from list events: the scroll-to-top button's
 * position and alpha, a sticky section header taken from a GroupedListAdapter, and a footer that
 * shows load state and can trigger a news request. onScroll records totalItemCount,
 * lastFirstVisibleItem and footerMode on the table, and onScrollStateChanged reads them when
 * scrolling stops. lastY keeps the previous scrollY, so each onScroll works on the difference.
 */
package app.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.UiUpdateTask;
import app.resources.ActionTask;
import app.util.AppHelper;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import app.news.NewsFragment;

public final class TableScrollListener implements ListScrollListener {

    public final CustTableBaseView table;
    public float lastY;

    public TableScrollListener(CustTableBaseView table) {
        this.table = table;
    }

    @Override
    public final void onScrollStateChanged(int scrollState) {
        CustTableBaseView table = this.table;
        table.scrollState = scrollState;
        TableViewState viewState = table.viewState;
        int firstVisible = ((CustListView)viewState.listView).getFirstVisiblePosition();
        int lastVisible = ((CustListView)viewState.listView).getLastVisiblePosition();
        int footerCount = ((CustListView)viewState.listView).getFooterViewsCount();
        // A scroll state other than 0, or a load in progress, only shows the loading view and
        // returns, leaving the footer and icon as they are.
        if (table.isLoading || table.scrollState != 0) {
            ((ViewGroup)viewState.loadingView).setVisibility(View.VISIBLE);
            return;
        }
        if (firstVisible < 2 || lastVisible > 2 && lastVisible == table.totalItemCount - 1) {
            int currentFirst = ((CustListView)viewState.listView).getFirstVisiblePosition();
            int currentLast = ((CustListView)viewState.listView).getLastVisiblePosition();
            int currentFooters = ((CustListView)viewState.listView).getFooterViewsCount();
            // A load needs the first visible row at 2 or later, the last visible row at
            // totalItemCount - 1, exactly one footer, canLoadMore and no load running; for
            // example, 30 items showing rows 22 to 29 qualify. isLoading is set before requestNews
            // so later idle events skip this.
            if (currentFirst != 0 && currentFirst >= 2 && currentLast > 2 && currentLast == table.totalItemCount - 1 && currentFooters == 1 && table.canLoadMore && !table.isLoading) {
                table.isLoading = true;
                table.footerMode = 2;
                table.updateFooter(2);
                if (table.listener != null) {
                    ((NewsFragment) table.listener).requestNews(false);
                }
            }
        }
        // The footer count toggles between 1 and 2: the extra footer is removed once rows past the
        // visible-row limit show, and added back while they do not.
        if (lastVisible > CustTableBaseView.getVisibleRowLimit(table)) {
            if (footerCount == 2) {
                ((CustListView)viewState.listView).removeFooterView((ViewGroup) viewState.footerView);
            }
        } else if (footerCount == 1) {
            table.addFooter((ViewGroup) viewState.footerView);
        }
        ((ImageView) viewState.loadingIcon).setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {
        // When every item is visible nothing is updated, including totalItemCount.
        if (visibleItemCount == totalItemCount) {
            return;
        }
        CustTableBaseView table = this.table;
        TableViewState viewState = table.viewState;
        if (((Button) viewState.scrollTopButton).isEnabled()) {
            // lastY 0 means there is no earlier sample, so the first call only records scrollY.
            if (this.lastY != 0.0F) {
                float dy = (float) scrollY - this.lastY;
                if (((CustListView)viewState.listView).getLastVisiblePosition() != ((CustListView)viewState.listView).getCount() - 1 && !table.scrollButtonLocked) {
                    float maxY = AppHelper.getResourceValue(20);
                    float minY = AppHelper.getResourceValue(-10) - (float) ((Button) viewState.scrollTopButton).getMeasuredHeight();
                    // Example: lastY 100 and scrollY 120 give dy 20, which moves the button up 10
                    // and lowers alpha by 0.2; a dy of -20 raises alpha instead.
                    float alpha = ((Button) viewState.scrollTopButton).getAlpha() - 0.01F * dy;
                    float newY = ((Button) viewState.scrollTopButton).getY() - dy / 2.0F;
                    // The new y is clamped to lie between minY and maxY.
                    float targetY = (newY > maxY) ? maxY : (newY < minY ? minY : newY);
                    // Alpha is kept at 0 or above, capped at 0.8 when dy is not positive, and
                    // forced to 0 when scrollY is not positive; for example, alpha 0.7 with dy -20
                    // becomes 0.9 and is capped to 0.8.
                    float finalAlpha = (float) scrollY > 0.0F
                            ? (dy > 0.0F
                            ? Math.max(!(alpha > 0.0F) ? 0.0F : alpha, 0.0F)
                            : Math.min(!(alpha > 0.0F) ? 0.0F : alpha, 0.8F))
                            : 0.0F;
                    ((Button) viewState.scrollTopButton).setY(targetY);
                    ((Button) viewState.scrollTopButton).setAlpha(finalAlpha);
                } else {
                    // With the last row visible or the button locked, the button is reset instead
                    // of moved.
                    table.resetScrollButton();
                }
            }
            this.lastY = (float) scrollY;
        }
        if (table.isShown()) {
            int firstDelta = firstVisibleItem - table.lastFirstVisibleItem;
            // When the list has header or footer views it wraps the adapter, so the
            // GroupedListAdapter is unwrapped first.
            GroupedListAdapter adapter = !(view.getAdapter() instanceof HeaderViewListAdapter)
                    ? (GroupedListAdapter) view.getAdapter()
                    : (GroupedListAdapter)((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
            int group = adapter.getGroupForPosition(firstVisibleItem);
            int nextGroup = adapter.getGroupForPosition(firstVisibleItem + 1);
            // A negative group for either of the first two positions skips header handling and
            // leaves lastFirstVisibleItem unchanged.
            if (group >= 0 && nextGroup >= 0) {
                if (firstDelta != 0 || viewState.sectionHeader == null) {
                    // While a layout is pending, the section header update is deferred by posting
                    // a TableUpdateTask to the main looper.
                    if (table.isLayoutRequested()) {
                        new Handler(Looper.getMainLooper()).post(new TableUpdateTask(this, adapter, group));
                    } else {
                        CustTableBaseView.updateSectionHeader(table, adapter, group);
                    }
                }
                // When both rows are in one group, a task runs only if the header container has
                // been moved off y 0.
                if (group == nextGroup) {
                    if (((RelativeLayout) viewState.headerContainer).getY() != 0.0F) {
                        table.activity.runOnUiThread(new ActionTask(3, this));
                    }
                } else {
                    // At a group boundary the second child's y is compared with the header height,
                    // using the measured height if the view is not yet laid out. For example, a
                    // header of 40 with the child at 25 posts DialogOffsetTask with 25 and 40, a
                    // child at 40 or more posts UiUpdateTask 2, and a zero height posts nothing.
                    float childY = view.getChildAt(1).getY();
                    int headerHeight;
                    if (((RelativeLayout) viewState.headerContainer).getHeight() != 0) {
                        headerHeight = ((RelativeLayout) viewState.headerContainer).getHeight();
                    } else {
                        headerHeight = ((RelativeLayout) viewState.headerContainer).getMeasuredHeight();
                    }
                    if (headerHeight != 0) {
                        if (childY < (float) headerHeight) {
                            table.activity.runOnUiThread(new DialogOffsetTask(this, childY, headerHeight));
                        } else {
                            table.activity.runOnUiThread(new UiUpdateTask(2, this));
                        }
                    }
                }
                table.lastFirstVisibleItem = firstVisibleItem;
            }
        }
        // Stored for the end-of-list checks in onScrollStateChanged.
        table.totalItemCount = totalItemCount;
        if (!table.isLoading) {
            int firstVisible = ((CustListView)viewState.listView).getFirstVisiblePosition();
            int lastVisible = ((CustListView)viewState.listView).getLastVisiblePosition();
            int footerCount = ((CustListView)viewState.listView).getFooterViewsCount();
            // Past position 2, footerMode is 1 at the end of the list with one footer and 3
            // otherwise; nearer the top the previous mode is applied again.
            if (firstVisible != 0 && firstVisible >= 2) {
                table.footerMode = (lastVisible == table.totalItemCount - 1 && footerCount == 1) ? 1 : 3;
            }
            table.updateFooter(table.footerMode);
        }
    }
}
