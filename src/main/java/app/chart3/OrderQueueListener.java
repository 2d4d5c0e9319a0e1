/*
 * Receives a UCOrderQueueView together with an int count of its total entries.
 */
package app.chart3;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public interface OrderQueueListener {
  void onOrderQueueUpdated(UCOrderQueueView view, int totalEntries);
}
