/*
 * Callback interface that ObserverRegistry calls when a watched OrderField changes.
 */
package app.base;

import app.model2.OrderField;

public interface DataObserver {
    public void onDataChanged(ObserverRegistry observable,OrderField field);
}
