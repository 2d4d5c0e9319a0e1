/*
 * Holds an ordered list of callbacks; render passes the canvas and provider to each in insertion
 * order, and reset empties the list.
 */
package app.debug;

import app.render.RenderStyleProvider;
import app.render.StyleCanvas;
import app.render.StyleVisitor;
import app.util3.PairCallback;
import core.Component;

import java.util.ArrayList;

public final class ListenerGroup extends Component implements StyleVisitor {

  public final ArrayList listeners;

  public ListenerGroup() {
    listeners = new ArrayList();
  }

  @Override public final void reset() {
    listeners.clear();
  }

  @Override public final void render(StyleCanvas canvas, RenderStyleProvider provider) {
    final ArrayList listeners = this.listeners;
    for (int i = 0, length = listeners.size(); i < length; i++) {
      // Every listener must be a PairCallback, or this cast throws.
      final PairCallback l = (PairCallback)listeners.get(i);
      l.onPair(canvas, provider);
    }
  }
}
