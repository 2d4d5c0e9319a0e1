/*
 * Declares a single no-argument refresh operation for implementers to provide.
 */
package app.debug;

public interface Refreshable {
  void refresh();
}
