package app.news;

import android.view.View;

/** On the UI thread: a news tab separator takes the separator colour. */
public final class SeparatorColorTask implements Runnable {
    public final NewsFragment page;
    public final View view;
    public final int color;

    public SeparatorColorTask(NewsFragment page, View view, int color) {
        this.page = page;
        this.view = view;
        this.color = color;
    }

    @Override
    public final void run() {
        if (view != null) view.setBackgroundColor(color);
    }
}
