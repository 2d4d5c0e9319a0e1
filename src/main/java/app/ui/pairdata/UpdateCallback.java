/*
 * Callback with a full-refresh method and a method for the change of a single field.
 */
package app.ui.pairdata;

import app.model2.OrderField;

public interface UpdateCallback {
    void onRefresh();
    void onItemChanged(OrderField tag);
}
