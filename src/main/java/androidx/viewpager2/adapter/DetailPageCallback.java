package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import app.priralor.PriraLorDetailFragment;

/**
 * Page-change callback by kind. Kind 1: the grey-market detail pager; the page left is paused
 * (notifyPageChanged), the new one becomes currentPage and the page indicator follows.
 */
public final class DetailPageCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object target;

    public DetailPageCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        PriraLorDetailFragment page = (PriraLorDetailFragment) target;
        // the pager also reports its first page, which is no page left
        if (position != page.currentPage) page.notifyPageChanged(page.currentPage, position);
        page.currentPage = position;
        if (page.views.pageIndicator != null) page.views.pageIndicator.setItemSelected(position);
    }
}
