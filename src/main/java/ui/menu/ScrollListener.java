package ui.menu;

import android.view.View;

import app.base.HorizontalScrollListener;
import app.table2.TableHeaderRow;
import chart.axis.ChartAxisBase;
import chart.render.SeriesRenderer;
import core.VisibilityListener;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

/**
 * Merged holder and listener; kind picks the use. 7: a table cell's view holder (view). 9: a
 * table header row's horizontal scroll (target TableHeaderRow), which the adapter's rows follow.
 * 11: an axis' primary flag, the default of its pan/rotation/flip flags. 12: a series' selected
 * flag: its listeners are told and it redraws.
 */
public final class ScrollListener implements HorizontalScrollListener, VisibilityListener {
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

    @Override
    public final void onVisibilityChanged(boolean value) {
        if (kind == 11) {
            ChartAxisBase axis = (ChartAxisBase) target;
            axis.panEnabled.apply(value);
            axis.rotationEnabled.apply(value);
            axis.flipEnabled.apply(value);
        } else if (kind == 12) {
            SeriesRenderer series = (SeriesRenderer) target;
            SeriesRenderer.notifyListeners(series, series.pendingListeners);
            series.invalidate();
        }
    }
}
