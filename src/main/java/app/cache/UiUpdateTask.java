package app.cache;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.news.NewsFragment;

/**
 * Task (target, first, second, kind) run on the UI thread:
 * 5 a linked-warrant pager page is taken off its container (first: the container, second: the page);
 * 6 the news page's symbol box shows the code and its label the market (first: code, second: market).
 * The other kinds are written with the callers that post them.
 */
public final class UiUpdateTask implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public UiUpdateTask(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                ((ViewGroup) first).removeView((View) second);
                break;
            case 6: {
                NewsFragment page = (NewsFragment) target;
                if (page.viewHolder.separatorView != null) ((CustEditText) page.viewHolder.separatorView).setText((String) first);
                if (page.viewHolder.nameView != null) page.viewHolder.nameView.setText((String) second);
                break;
            }
            default:
                throw new IllegalStateException("UiUpdateTask kind " + kind + " is not written yet");
        }
    }
}
