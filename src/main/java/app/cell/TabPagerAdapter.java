/*
 * Serves a list of fragments as pages to a state-saving fragment pager. The list is held by
 * reference, not copied, so the count, the positions and the items always reflect its current
 * contents.
 */
package app.cell;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentStatePagerAdapter
{
	public ArrayList pages;
	
	public TabPagerAdapter(FragmentManager fm, ArrayList pageInfo) {
		super(fm);
		this.pages = pageInfo;
    }
	
	// Number of pages
	@Override
	public final int getCount() {
		int n = 0;
		if (this.pages != null) {
			n = this.pages.size();
		}
		return n;
	}
	
	// Position of the page, -2 when it is not in the list
	@Override
	public final int getItemPosition(final Object obj) {
		// -2 equals PagerAdapter.POSITION_NONE, which tells the pager that the page is gone and
		// must be removed.
		int index = -2;
		final Fragment item = (Fragment)obj;
		if (item != null) {
			// Unlike getCount and getItem, this path does not guard against a null list.
			final ArrayList pages = this.pages;
			if (pages.contains(item)) {
				index = pages.indexOf(item);
			}
		}
		return index;
	}
	
	// Page at the given position
	@Override
	public final Fragment getItem(int i) {
		final ArrayList pages = this.pages;
		Fragment fragment = null;
		if (pages != null) {
			// With no list, null is returned; getCount reports zero pages in that case.
			fragment = (Fragment)pages.get(i);
		}
		return fragment;
	}
	
}
