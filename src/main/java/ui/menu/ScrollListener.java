package ui.menu;

import android.view.View;

import app.base.HorizontalScrollListener;
import app.table2.TableHeaderRow;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

/**
 * Merged holder and listener; kind picks the use. 7: a table cell's view holder (view). 9: a
 * table header row's horizontal scroll (target TableHeaderRow), which the adapter's rows follow.
 */
public final class ScrollListener implements HorizontalScrollListener {
    public final int kind;
    public final Object target;
    public View view;

    public ScrollListener(int kind) {
        this(kind, null);
    }

    public ScrollListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrollStarted(CustHorizontalScrollView scrollView) {
        if (kind == 9) {
            TableHeaderRow header = (TableHeaderRow) target;
            if (header.adapter != null)
                header.adapter.syncScroll(scrollView);
        }
    }

    @Override
    public final void onScrollSettled(CustHorizontalScrollView scrollView, int scrollX) {
        // The header row takes no press from a settle; only data rows do.
    }
}
