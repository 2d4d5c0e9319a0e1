package app.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class FragmentListStateAdapter extends FragmentStateAdapter {

    public final ArrayList fragments = new ArrayList();

    public FragmentListStateAdapter(FragmentManager fragmentManager, ArrayList fragments, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.setFragments(fragments);
    }

    @Override
    public final int getItemCount() {
        return (this.fragments != null) ? this.fragments.size() : 0;
    }

    @Override
    public final Fragment createFragment(int position) {
        return (Fragment) this.fragments.get(position);
    }

    /**
     * Copies the given list in under the lock, so later changes to the caller's list have no
     * effect. Null or empty leaves the list empty. notifyDataSetChanged() runs after the lock is released, on every
     * call.
     */
    public final void setFragments(ArrayList fragments) {
        synchronized (this.fragments) {
            if (this.fragments.size() > 0) {
                this.fragments.clear();
            }
            if (fragments != null && fragments.size() > 0) {
                this.fragments.addAll(fragments);
            }
        }
        notifyDataSetChanged();
    }
}
