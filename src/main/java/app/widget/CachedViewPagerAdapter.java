/*
 * Shows a list of already-built views as pager pages. Views are added with cacheView and dropped
 * with clearCache, and the pager fetches them by index through instantiateItem. Attaching and
 * detaching are not done inline: both are handed to AppHelper.runOnUiThread as tasks, so they run
 * after the pager call returns.
 */
package app.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.PairArgsTask;

import java.util.ArrayList;

import app.status.StatusRunnable;
import app.util.AppHelper;
import androidx.viewpager.widget.PagerAdapter;

public final class CachedViewPagerAdapter extends PagerAdapter {
    public final ArrayList<View> views = new ArrayList<>();

    public CachedViewPagerAdapter() {
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i2, Object obj) {
        AppHelper.runOnUiThread(new PairArgsTask(this, viewGroup, obj, 1));
    }

    public final void cacheView(View view) {
        synchronized (views) {
            // Views that already have a parent are skipped, so a view attached elsewhere is never
            // cached; a detached view passed twice is added twice.
            if (view.getParent() == null) views.add(view);
        }
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    public final void clearCache() {
        synchronized (views) {
            if (views.size() > 0) views.clear();
        }
        // Runs outside the lock so the pager re-reads getCount, which is now 0.
        notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        ArrayList views = this.views;
        // A position past the end returns null rather than throwing.
        if (i >= views.size()) return null;
        View view = (View) views.get(i);
        AppHelper.runOnUiThread(new StatusRunnable(this, view, viewGroup, 2));
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // The page object is the view itself, so an identity check is enough.
        return view == obj;
    }
}
