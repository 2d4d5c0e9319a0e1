package app.base;

import androidx.fragment.app.c1_2;
import androidx.lifecycle.t_2;
import androidx.viewpager2.adapter.f_2;

import java.util.ArrayList;

public final class FragmentListStateAdapter extends f_2 {

    public final ArrayList fragments = new ArrayList();

    public FragmentListStateAdapter(c1_2 fragmentManager, ArrayList fragments, t_2 lifecycle) {
        super(fragmentManager, lifecycle);
        this.setFragments(fragments);
    }

    @Override
    public final int c() {
        return (this.fragments != null) ? this.fragments.size() : 0;
    }

    /**
     * Copies the given list in under the lock, so later changes to the caller's list have no
     * effect. Null or empty leaves the list empty. a.b() runs after the lock is released, on every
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
        a.b();
    }
}
