/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page view is itself the key
 * object, so isViewFromObject is a plain identity check. Attaching and detaching pages are posted
 * to the owner's UI thread as tasks rather than done inline.
 */
package app.velnotor;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.cache.UiUpdateTask;
import app.chart.ui.TextUpdateTask;
import androidx.viewpager.widget.PagerAdapter;

public final class QuotePagerAdapter extends PagerAdapter
{
	public final VelnoTorFragment owner;
	public final ArrayList<View>	pages = new ArrayList<View>();

	public QuotePagerAdapter(VelnoTorFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final int getCount()
	{
		return pages.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position)
	{
		Object obj = null;
		// A position past the end yields null instead of throwing.
		if (position < pages.size())
		{
			final View view = pages.get(position);
			owner.activity.runOnUiThread(new TextUpdateTask(this, container, view, 2));
			obj = view;
		}
		return obj;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object)
	{
		// The page object is passed on unchanged; it is the same View returned by instantiateItem.
		owner.activity.runOnUiThread(new UiUpdateTask(this, container, object, 5));
	}

}
