/*
 * Owns four listener groups keyed 0 to 3; reset clears every group, and render forwards the canvas
 * and provider to groups 0, 1 and 2 in key order.
 */
package app.debug;

import android.util.SparseArray;

import app.render.RenderStyleProvider;
import app.render.StyleCanvas;
import app.render.StyleVisitor;
import core.Component;

public final class GroupDispatcher extends Component implements StyleVisitor {

  /**
   * Maps integer keys to ListenerGroup instances; render relies on keys 0 to 2 being present.
   */
  public final SparseArray groups;

  public GroupDispatcher() {
    groups = new SparseArray();
    
    // register render groups.
    groups.put(0, new ListenerGroup());
    groups.put(1, new ListenerGroup());
    groups.put(2, new ListenerGroup());
    groups.put(3, new ListenerGroup());
  }

  @Override public final void reset() {
    // Walks the values by index, so all four groups are reset.
    for (int i = 0, length = groups.size(); i < length; i++) {
      final ListenerGroup g = (ListenerGroup)groups.valueAt(i);
      g.reset();
    }
  }

  // Only groups 0 to 2 are rendered here.
  @Override public final void render(StyleCanvas canvas, RenderStyleProvider provider) {
    final SparseArray groups = this.groups;
    ((ListenerGroup)groups.get(0)).render(canvas, provider);
    ((ListenerGroup)groups.get(1)).render(canvas, provider);
    ((ListenerGroup)groups.get(2)).render(canvas, provider);
  }
}
