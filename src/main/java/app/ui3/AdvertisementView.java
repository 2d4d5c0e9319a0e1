/*
 * Shows a swipeable image banner with a page indicator, and turns its page on a timer while it is
 * attached to a window. setDataContext copies the caller's list into pageViews, and
 * rebuildVisiblePages copies that into pageData. refreshContent then builds one ConfigImageView
 * per pageData item into the adapter cache and posts a NotifyAdapterTask to the UI thread.
 * Attaching starts a Timer that runs BannerAutoScrollTask every 5000 ms, and detaching cancels it,
 * so the banner scrolls only while the view is on screen.
 */
package app.ui3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import app.base.ActionClickListener;
import app.base.ConfigImageView;
import app.equity.view.MainFragment;
import app.message2.ImageInfo;
import app.widget.PageViewPager;
import app.res.R;
import app.resources.NotifyAdapterTask;
import app.resources.ViewPair;
import app.util.AppHelper;
import app.widget.CachedViewPagerAdapter;
import android.view.ViewGroup;

public final class AdvertisementView extends TextBindingLayout {

    public final ViewPair pager;
    public final ArrayList<ImageInfo> pageViews;
    public final ArrayList<ImageInfo> pageData;
    public CachedViewPagerAdapter pageAdapter;
    public Timer autoScrollTimer;
    public MainFragment numPadAdapter;

    public AdvertisementView(Activity activity) {
        super(activity);
        this.pager = new ViewPair(0);
        this.pageViews = new ArrayList();
        this.pageData = new ArrayList();
        this.pageAdapter = null;
        this.autoScrollTimer = null;
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // this view's own children.
        View inflate = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.uc_advertisement_view, this, true);
        this.pager.first = (PageViewPager) inflate.findViewById(R.id.pager);
        this.pager.second = (CustPageIndicator) inflate.findViewById(R.id.indicator_floatPage);
        // pageAdapter was set to null just above, so a new adapter is always created here.
        if (this.pageAdapter == null) {
            this.pageAdapter = new CachedViewPagerAdapter();
        }
        int c5 = this.pageAdapter.getCount();
        PageViewPager pageViewPager = (PageViewPager) this.pager.first;
        if (pageViewPager != null) {
            pageViewPager.setAdapter(this.pageAdapter);
            // The offscreen limit of count minus one keeps every page alive. For example, 4 cached
            // pages give a limit of 3.
            if (c5 > 0) {
                ((PageViewPager) this.pager.first).setOffscreenPageLimit(this.pageAdapter.getCount() - 1);
                ((PageViewPager) this.pager.first).setCurrentItem(DEFAULT_INDEX);
            }
            ((PageViewPager) this.pager.first).addOnPageChangeListener(new ForwardingCallback(0, this));
        }
        CustPageIndicator custPageIndicator = (CustPageIndicator) this.pager.second;
        if (custPageIndicator != null) {
            // pageData is still empty here, so the indicator starts with zero items.
            custPageIndicator.setItemCount(this.pageData.size());
            ((CustPageIndicator) this.pager.second).setAnimated(false);
            ((CustPageIndicator) this.pager.second).setItemDrawable(R.drawable.bg_radio_indicator_w);
            ((CustPageIndicator) this.pager.second).setItemSelected(DEFAULT_INDEX);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check stops a second attach without a detach from starting a second timer.
        if (this.autoScrollTimer == null) {
            Timer timer = new Timer("TimerEvent_Second");
            this.autoScrollTimer = timer;
            // The first run has no delay. With 3 pages and page 0 showing, the task moves to page
            // 1 as soon as the view attaches, then again every 5 seconds, wrapping back to 0.
            timer.schedule(new BannerAutoScrollTask(this), 0L, 5000L);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Timer timer = this.autoScrollTimer;
        if (timer != null) {
            timer.cancel();
            // A cancelled java.util.Timer cannot schedule again. Clearing the field lets the next
            // attach create a fresh one.
            this.autoScrollTimer = null;
        }
    }

    @Override
    public final void refreshContent() {
        // Holding the pageData lock keeps rebuildVisiblePages from changing the list while the
        // cache is rebuilt from it.
        synchronized (this.pageData) {
            this.pageAdapter.clearCache();
            Iterator<ImageInfo> it = this.pageData.iterator();
            while (it.hasNext()) {
                ConfigImageView createPageView = createPageView(it.next());
                if (createPageView != null) {
                    this.pageAdapter.cacheView(createPageView);
                }
            }
        }
        // The adapter is told to refresh on the UI thread, after the lock is released.
        AppHelper.runOnUiThread(new NotifyAdapterTask(6, this));
    }

    /**
     * Returns null for a null item, and refreshContent skips it. Each view fills its parent,
     * carries the ImageInfo as its tag and sends clicks to ActionClickListener kind 1.
     */
    public final ConfigImageView createPageView(ImageInfo imageInfo) {
        if (imageInfo == null) {
            return null;
        }
        ConfigImageView configImageView = new ConfigImageView(this.context);
        configImageView.setDataContext(imageInfo);
        configImageView.setBackgroundColor(0);
        configImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        configImageView.setTag(imageInfo);
        configImageView.setPadding(0, 0, 0, 0);
        configImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        configImageView.setOnClickListener(new ActionClickListener(1, this));
        return configImageView;
    }

    /**
     * Clears pageData, then refills it from pageViews. Any code that holds both locks must take
     * them in this order, pageViews then pageData.
     */
    public final void rebuildVisiblePages() {
        synchronized (this.pageViews) {
            synchronized (this.pageData) {
                if (this.pageData.size() > 0) {
                    this.pageData.clear();
                }
                if (this.pageViews.size() > 0) {
                    Iterator<ImageInfo> it = this.pageViews.iterator();
                    while (it.hasNext()) {
                        this.pageData.add(it.next());
                    }
                }
            }
        }
    }

    /**
     * A null or empty list leaves the banner empty. Otherwise the elements are added to pageViews,
     * so later changes to the caller's list itself do not reach the banner. The rebuild must come
     * before refreshContent, which reads pageData.
     */
    public void setDataContext(ArrayList<ImageInfo> arrayList) {
        synchronized (this.pageViews) {
            if (this.pageViews.size() > 0) {
                this.pageViews.clear();
            }
            if (arrayList != null && arrayList.size() > 0) {
                this.pageViews.addAll(arrayList);
            }
        }
        rebuildVisiblePages();
        refreshContent();
    }

    /**
     * Page and indicator position that the constructor selects first.
     */
    public static final int DEFAULT_INDEX = 0;
}
