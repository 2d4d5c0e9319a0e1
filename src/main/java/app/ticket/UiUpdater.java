/*
 * A UI-thread Runnable with two modes. Mode 0 writes a ticket's formatted profit and styles it by
 * unrealized profit. Any other mode rebuilds a QuoteListAdapter's rows from one selected quote and
 * a quote list, then notifies the adapter.
 */
package app.ticket;

import android.widget.TextView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import app.util.CellStyle;
import app.util.ColorStyler;
import app.order.StockPosition;
import app.quote3.Quote2;
import app.futures2.QuoteListAdapter;

public final class UiUpdater
        implements Runnable {
  public final Object owner;
  public final Object value;
  /**
   * Typed as Cloneable so that it can carry either the StockPosition of mode 0 or the ArrayList of
   * the list mode.
   */
  public final Cloneable extra;
  public final int mode;

  @Override
  public final void run() {
    switch (this.mode) {
      case 0: {
        TicketDerivativesFragment fragment = (TicketDerivativesFragment) this.owner;
        String string = (String) this.value;
        StockPosition position = (StockPosition) this.extra;
        TextView profitValue = fragment.views.profitValue;
        if (profitValue != null) {
          profitValue.setText(string);
          ColorStyler.applyStyle(fragment.views.profitValue, CellStyle.StyleUpDown, position.unrealizedPL, false);
        }
        return;
      }
      default:
    }
    // Rebuilds the list: a header with the selected quote, then three sections holding the same quotes.
    QuoteListAdapter adapter = (QuoteListAdapter) this.owner;
    Quote2 quote = (Quote2) this.value;
    ArrayList<Object> quotes = (ArrayList<Object>) this.extra;
    adapter.visibleItems.clear();
    adapter.sectionBounds.clear();
    int size = quotes.size();
    // visibleItems gets a null header before each section, and sectionBounds stores each section
    // as its header index and item count.
    adapter.visibleItems.add(null);
    adapter.visibleItems.add(quote);
    adapter.sectionBounds.add((Map.Entry<Integer, Integer>) new AbstractMap.SimpleEntry(0, 1));
    adapter.visibleItems.add(null);
    for (int index = 0; index < size; ++index) {
      adapter.visibleItems.add((Quote2) quotes.get(index));
    }
    adapter.sectionBounds.add(new AbstractMap.SimpleEntry<Integer, Integer>(2, size));
    adapter.visibleItems.add(null);
    for (int index = 0; index < size; ++index) {
      adapter.visibleItems.add((Quote2) quotes.get(index));
    }
    // Each later section starts one past the previous start plus size. With three quotes, the
    // items hold 14 entries and the bounds are (0,1), (2,3), (6,3) and (10,3). With an empty list,
    // the bounds are (0,1), (2,0), (3,0) and (4,0).
    adapter.sectionBounds.add((Map.Entry<Integer, Integer>) new AbstractMap.SimpleEntry(((Integer) ((Map.Entry) adapter.sectionBounds.get((int) 1)).getKey()) + size + 1, size));
    adapter.visibleItems.add(null);
    for (int index = 0; index < size; ++index) {
      adapter.visibleItems.add((Quote2) quotes.get(index));
    }
    adapter.sectionBounds.add((Map.Entry<Integer, Integer>) new AbstractMap.SimpleEntry(((Integer) ((Map.Entry) adapter.sectionBounds.get((int) 2)).getKey()) + size + 1, size));
    adapter.notifyDataSetChanged();
  }

  public UiUpdater(Object owner, Object value, Cloneable cloneable, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.value = value;
    this.extra = cloneable;
  }
}
