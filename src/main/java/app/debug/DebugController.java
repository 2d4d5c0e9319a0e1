/*
 * Holds a chart surface, a counter starting at zero and an integer threshold starting at -32.
 */
package app.debug;

import app.chart2.ChartSurface;
import core.Component;
import util.Counter;

public final class DebugController extends Component {

  public final Counter buffer;
  public int threshold;
  public final ChartSurface source;
  
  public DebugController(ChartSurface source) {
    buffer = new Counter(0);
    threshold = -32;
    this.source = source;
  }

  /**
   * Leaves all state unchanged.
   */
  @Override public final void reset() {
  }
}
