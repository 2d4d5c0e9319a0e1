package app.equity.view;

import androidx.viewpager.widget.ViewPager;

import app.table.DeferredTask;
import app.util.AppHelper;

/**
 * Hands the page a pager selects to its owner on the UI thread (DeferredTask of the same kind;
 * kind 1: the derivatives portfolio selects that tab).
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final Object owner;
    public final int kind;

    public PageChangeListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        AppHelper.runOnUiThread(new DeferredTask(position, kind, this));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
