/*
 * Applies a new size to the log view of a QuoteHKFragment when run. If anything changed, or no row
 * views exist yet, it rebuilds and refreshes the rows.
 */
package app.trade.quote;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

/**
 * Applies new log view dimensions and rebuilds the rows when they changed
 * or when no rows exist yet.
 */
public final class LogViewResizer implements Runnable {
    public final QuoteHKFragment owner;

    public final int width;

    public final int height;

    @Override
    public final void run() {
        UCTLogMiniView logView = owner.views.logView;
        if (logView != null) {
            boolean dirty = false;
            int newWidth = width;
            // A value of zero or less leaves its count unchanged, so passing 0 updates only the
            // other one. Width goes to rowCount and height goes to totalCount.
            if (newWidth > 0 && newWidth != logView.rowCount) {
                logView.rowCount = newWidth;
                dirty = true;
            }
            int newHeight = height;
            if (newHeight > 0 && newHeight != logView.totalCount) {
                logView.totalCount = newHeight;
                dirty = true;
            }
            // buildRows runs before refreshRows. With no change but an empty rowViews list, the
            // rows are still built.
            if (dirty || logView.rowViews.size() == 0) {
                logView.buildRows();
                logView.refreshRows();
            }
        }
    }

    public LogViewResizer(QuoteHKFragment owner, int width, int height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
    }
}
