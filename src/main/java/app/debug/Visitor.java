/*
 * Declares a visit taking a render style provider and a debug log.
 */
package app.debug;

import app.render.RenderStyleProvider;

public interface Visitor {
  public void visit(RenderStyleProvider provider, DebugLog log);
}
