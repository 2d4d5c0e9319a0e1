/*
 * Runnable that attaches an adapter to the quote page's ViewPager2. Kind 0 reattaches the stored
 * adapter, and any other kind builds a new one over the page fragments and stores it before
 * attaching it.
 */
package app.quote4;

import androidx.viewpager2.widget.ViewPager2;

import app.base.FragmentListStateAdapter;

public final class PagerUpdateTask implements Runnable{
    public final QuotePageFragment owner;
    public final int kind;

    public PagerUpdateTask(QuotePageFragment v, int k){
        kind = k;
        owner = v;
    }
    @Override
    public final void run() {
        switch (kind){
            case 0:{
                // reattach the current adapter
                ViewPager2 pager = (ViewPager2) owner.viewHolder.pairHost;
                if(pager != null){
                    pager.setAdapter(owner.pagerAdapter);
                }
            }
            break;
            default:{
                // build a new adapter over the page fragments
                QuoteViewHolder holder = owner.viewHolder;
                if(holder.pairHost != null){
                    // The new adapter is also stored in pagerAdapter, so a later kind 0 task
                    // reattaches this same instance.
                    FragmentListStateAdapter adapter = owner.pagerAdapter = new FragmentListStateAdapter(owner.getChildFragmentManager(),
                            owner.fragments, owner.getLifecycle());
                    ((ViewPager2) holder.pairHost).setAdapter(adapter);
                }
            }
        }

    }

}
