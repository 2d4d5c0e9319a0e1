package app.resources;

import java.util.ArrayList;

import app.listing.ItemListAdapter;
import app.options.OrderBookAdapter;
import app.velnotor.QuoteListAdapter;

/**
 * Hands a list adapter its new rows on the UI thread and redraws it. Kinds by adapter: 5 and 6
 * the options order book (its two modes), 13 the linked-warrant quote list, 14 the full
 * watchlist's quote list.
 */
public final class ListUpdateTask implements Runnable {
    public final Object adapter;
    public final ArrayList list;
    public final int kind;

    public ListUpdateTask(Object adapter, ArrayList list, int kind) {
        this.adapter = adapter;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
            case 6: {
                OrderBookAdapter book = (OrderBookAdapter) adapter;
                replace(book.items, list);
                book.notifyDataSetChanged();
                break;
            }
            case 13: {
                QuoteListAdapter quotes = (QuoteListAdapter) adapter;
                replace(quotes.items, list);
                quotes.notifyDataSetChanged();
                break;
            }
            default: {
                ItemListAdapter items = (ItemListAdapter) adapter;
                replace(items.items, list);
                items.notifyDataSetChanged();
                break;
            }
        }
    }

    private static void replace(ArrayList rows, ArrayList list) {
        synchronized (rows) {
            rows.clear();
            if (list != null) rows.addAll(list);
        }
    }
}
