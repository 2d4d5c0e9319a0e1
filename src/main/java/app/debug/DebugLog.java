/*
 * Collects text lines and observers; reset updates each observer, then leaves the builder holding
 * every message line followed by every extra line.
 */
package app.debug;

import app.util3.Size;
import chart.axis.AxisSeriesContext;
import core.Component;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DebugLog extends Component {

  public Size level;
  public final CopyOnWriteArraySet observers;
  public final CopyOnWriteArrayList messages; 
  public final CopyOnWriteArrayList extras;
  public final StringBuilder builder;

  public DebugLog() {
    level = Size.ZERO;
    observers = new CopyOnWriteArraySet();
    messages = new CopyOnWriteArrayList();
    extras = new CopyOnWriteArrayList();
    builder = new StringBuilder();
  }

  @Override public final void reset() {
    for (final AxisSeriesContext context : (CopyOnWriteArraySet<AxisSeriesContext>) observers) {
      context.update();
    }

    appendLines(messages);
    // Captures the message text before appendLines clears the builder for the extras; with
    // messages [a] and extras [b], the builder ends as a, newline, b, newline.
    final String lines = builder.toString();
    appendLines(extras);
    builder.insert(0, lines);
  }

  public final void addLine(String line) {
    messages.add(line);
  }

  // Rebuilds the builder from the given list, one entry per line.
  public final void appendLines(CopyOnWriteArrayList list) {
    final StringBuilder builder = this.builder;
    // Clearing first means each call replaces, rather than extends, the builder contents.
    builder.setLength(0);

    for (int i = 0, length = list.size(); i < length; i++) {
      builder.append((String)list.get(i));
      builder.append("\n");
    }
  }

  public final void addObserver(AxisSeriesContext context) {
    // Null contexts are skipped, so reset can call update on every set member.
    if (context != null) {
      observers.add(context);
    }
  }
}
