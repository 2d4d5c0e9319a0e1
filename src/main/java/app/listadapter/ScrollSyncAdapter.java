/*
 * An abstract list adapter that keeps the row holders of a ListView in step with one another,
 * where each row view carries an AbstractTableRow in its tag. A separate holder in currentHolder
 * is treated like the rows. Theme refreshes, horizontal scroll offsets and background resets are
 * pushed to that holder and to each row child currently attached to the list. Subclasses supply
 * the rows themselves.
 */
package app.listadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;

import app.settings.AppSettings;

public abstract class ScrollSyncAdapter extends BaseAdapter {
    /**
     * Shared settings instance, fetched once at construction.
     */
    public final AppSettings settings;
    public final Activity activity;
    public AbstractTableRow currentHolder;
    public final ListView listView;
    /**
     * Stays -1 until the first onScrollChanged, which always stores a value of at least 0.
     */
    public int scrollPosition;
    public int columnWidth;
    public int columnHeight;

    public ScrollSyncAdapter(final Activity owner, CustListView parent) {
        this.settings = AppSettings.getInstance();
        this.scrollPosition = -1;
        this.activity = owner;
        this.currentHolder = null;
        this.listView = parent;
    }

    @Override
    public int getItemViewType(int row) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public final void setSize(int width, int height) {
        // Both values must be positive to be taken; setSize(0, 40) falls back to 1280 by 50 rather
        // than keeping the 40.
        if (width > 0 && height > 0) {
            this.columnWidth = width;
            this.columnHeight = height;
        } else {
            this.columnWidth = 1280;
            this.columnHeight = 50;
        }
    }

    public void refreshAll() {
        if (this.currentHolder != null) {
            this.currentHolder.refreshTheme();
        }
        final ViewGroup lv = this.listView;
        // Only child views attached to the list are visited, so rows outside the current children
        // are not refreshed here.
        final int count = lv.getChildCount();
        for (int i = 0; i < count; ++i) {
            final View row = lv.getChildAt(i);
            if (row != null) {
                // Rows whose tag holds no holder are skipped.
                final AbstractTableRow holder = (AbstractTableRow) row.getTag();
                if (holder != null) {
                    holder.refreshTheme();
                }
            }
        }
    }

    // Keeps the header and every visible row at the same horizontal offset
    public final void onScrollChanged(CustHorizontalScrollView scrollView) {
        if (scrollView != null) {
            int x = scrollView.getScrollX();
            // A negative scroll offset is clamped, so -12 is stored as 0 and pushed to every
            // holder as 0.
            if (x < 0) {
                x = 0;
            }
            this.scrollPosition = x;
            if (this.currentHolder != null) {
                this.currentHolder.setScrollPosition(this.scrollPosition);
            }
            final ViewGroup listView = this.listView;
            for (int i = 0; i < listView.getChildCount(); ++i) {
                final AbstractTableRow holder = (AbstractTableRow) listView.getChildAt(i).getTag();
                if (holder != null) {
                    holder.setScrollPosition(this.scrollPosition);
                }
            }
        }
    }

    public final void collapseOthers(int row) {
        final ViewGroup lv = this.listView;
        for (int i = 0; i < lv.getChildCount(); ++i) {
            // The index compared is the child index within the list, not the adapter position.
            if (i != row) {
                final View view = lv.getChildAt(i);
                final AbstractTableRow holder = (AbstractTableRow) view.getTag();
                // Holders whose dataBinding flag is set keep their current background.
                if (holder != null && !holder.dataBinding) {
                    holder.applyRowBackground();
                }
            }
        }
    }
}
