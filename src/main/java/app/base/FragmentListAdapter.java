package app.base;

import android.view.ViewGroup;

import androidx.fragment.app.b0_2;
import androidx.fragment.app.c1_2;
import androidx.fragment.app.k1_2;

import java.util.ArrayList;

public final class FragmentListAdapter extends k1_2 {

    public final ArrayList fragments = new ArrayList();

    /**
     * Copies the given list. Null or empty leaves the adapter with no fragments.
     */
    public FragmentListAdapter(c1_2 fragmentManager, ArrayList fragments) {
        super(fragmentManager);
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
    public final int c() {
        return (this.fragments != null) ? this.fragments.size() : 0;
    }

    @Override
    public final int d(Object o) {
        b0_2 fragment = (b0_2) o;
        // Returns the index found by an equals() lookup, or -2 for a null fragment or one not in
        // the list.
        if (fragment != null && this.fragments.contains(fragment)) {
            return this.fragments.indexOf(fragment);
        } else {
            return -2;
        }
    }

    @Override
    public final Object e(ViewGroup container, int position) {
        return (b0_2) super.e(container, position);
    }

    @Override
    public final b0_2 m(int position) {
        // An out-of-range position throws IndexOutOfBoundsException.
        return (this.fragments != null) ? (b0_2) this.fragments.get(position) : null;
    }
}
