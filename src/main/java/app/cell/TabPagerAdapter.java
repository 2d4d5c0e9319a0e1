package app.cell;

import androidx.fragment.app.b0_2;
import androidx.fragment.app.c1_2;
import androidx.fragment.app.k1_2;

import java.util.ArrayList;

public final class TabPagerAdapter extends k1_2
{
	public ArrayList pages;
	
	public TabPagerAdapter(c1_2 fm, ArrayList pageInfo) {
		super(fm);
		// The list is kept by reference, so later changes to it show up in the adapter.
		this.pages = pageInfo;
    }
	
	// Number of pages
	@Override
	public final int c() {
		int n = 0;
		if (this.pages != null) {
			n = this.pages.size();
		}
		return n;
	}
	
	// Position of the page, -2 when it is not in the list
	@Override
	public final int d(final Object obj) {
		// A null object also gets -2.
		int index = -2;
		final b0_2 item = (b0_2)obj;
		if (item != null) {
			final ArrayList pages = this.pages;
			if (pages.contains(item)) {
				index = pages.indexOf(item);
			}
		}
		return index;
	}
	
	// Page at the given position
	@Override
	public final b0_2 m(int i) {
		final ArrayList pages = this.pages;
		b0_2 fragment = null;
		if (pages != null) {
			// A null list gives null, but an index out of range throws IndexOutOfBoundsException.
			fragment = (b0_2)pages.get(i);
		}
		return fragment;
	}
	
}
