package app.status;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.news.NewsFragment;
import app.quote3.Watchlist;
import app.stocksearch.StockRowHolder;
import app.util.CellStyle;
import app.util.ColorStyler;

/**
 * UI-thread task (target, a, b, kind): 2 adds a pager page view to its container, 3 sets a label's
 * text, 4 sets a search row's symbol and name, 5 shows a connection state on the signal icon,
 * 7 labels a news tab with its watchlist's title and marks the current one.
 */
public final class StatusRunnable implements Runnable {
    public final Object target;
    public final Object a;
    public final Object b;
    public final int kind;

    public StatusRunnable(Object target, Object a, Object b, int kind) {
        this.target = target;
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // a page is added once; the pager may ask again for a page it still holds
                if (((View) a).getParent() == null)
                    ((ViewGroup) b).addView((View) a);
                return;
            case 3:
                if (a != null)
                    ((TextView) a).setText((String) b);
                return;
            case 4: {
                StockRowHolder holder = (StockRowHolder) target;
                if (holder.views.symbolView != null)
                    holder.views.symbolView.setText((CharSequence) a);
                if (holder.views.nameView != null)
                    holder.views.nameView.setText((CharSequence) b);
                return;
            }
            case 5:
                ColorStyler.applyStyle((View) a, CellStyle.NetState, b, false);
                return;
            case 7: {
                NewsFragment fragment = (NewsFragment) target;
                TextView tab = (TextView) a;
                Watchlist watchlist = (Watchlist) b;
                if (tab != null && watchlist != null) {
                    tab.setText(watchlist.title.getText(fragment.appModel.language));
                    tab.setSelected(watchlist == fragment.currentSource);
                }
                return;
            }
        }
    }
}
