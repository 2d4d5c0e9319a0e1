/*
 * Serves a list of fragments to a ViewPager through FragmentStatePagerAdapter, copying the
 * caller's list at construction. getItemPosition keeps a fragment at its current index, or has the
 * pager drop it once it is no longer in the list.
 */
package app.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class FragmentListAdapter extends FragmentStatePagerAdapter {

    public final ArrayList fragments = new ArrayList();

    public FragmentListAdapter(FragmentManager fragmentManager, ArrayList fragments) {
        super(fragmentManager);
        // The copy is taken under the list's lock, so later changes to the caller's list are not
        // seen.
        synchronized (this.fragments) {
            if (this.fragments.size() > 0) {
                this.fragments.clear();
            }
            if (fragments != null && fragments.size() > 0) {
                this.fragments.addAll(fragments);
            }
        }
    }

    @Override
    public final int getCount() {
        return (this.fragments != null) ? this.fragments.size() : 0;
    }

    @Override
    public final int getItemPosition(Object o) {
        Fragment fragment = (Fragment) o;
        if (fragment != null && this.fragments.contains(fragment)) {
            return this.fragments.indexOf(fragment);
        } else {
            // -2 is PagerAdapter.POSITION_NONE, which tells the pager to remove that fragment's
            // page.
            return -2;
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return (Fragment) super.instantiateItem(container, position);
    }

    @Override
    public final Fragment getItem(int position) {
        return (this.fragments != null) ? (Fragment) this.fragments.get(position) : null;
    }
}
