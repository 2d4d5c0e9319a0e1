/*
 * Runnable that sets a view's background color through its NewsFragment owner. The owner, view and
 * color index are captured at construction for later execution.
 */
package app.news;

import android.view.View;

public final class ViewTask implements Runnable
{
    public final NewsFragment owner;
    public final View view;
    public final int index;

    @Override
    public final void run()
    {
        int value = NewsFragment.DEFAULT_VALUE;
        owner.setViewBackgroundColor(view, index);
    }

    public ViewTask(final NewsFragment owner, final View view, final int index)
    {
        this.owner = owner;
        this.view = view;
        this.index = index;
    }
}
