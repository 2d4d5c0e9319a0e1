/*
 * Runnable that restyles one TextView for a NewsFragment: it applies the color through the owner's
 * setTextColorKey, then sets the StateListDrawable background via WorkspaceFragment. All four
 * values are captured at construction, so the change can be queued and run later as one step.
 */
package app.news;

import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import app.ui5.WorkspaceFragment;

public final class BackgroundTask implements Runnable
{
    public final NewsFragment owner;
    public final TextView textView;
    public final int color;
    public final StateListDrawable background;

    @Override
    public final void run()
    {
        int value = NewsFragment.DEFAULT_VALUE;
        final NewsFragment owner = this.owner;
        final TextView textView = this.textView;
        final int color = this.color;
        owner.setTextColorKey(textView, color);
        WorkspaceFragment.setViewBackgroundDrawable(textView, background);
    }

    public BackgroundTask(final NewsFragment owner, final TextView textView, final int color, final StateListDrawable background)
    {
        this.owner = owner;
        this.textView = textView;
        this.color = color;
        this.background = background;
    }
}
