/*
 * Callbacks that receive loading and refreshing flags as Boolean objects.
 */
package app.widget;

public interface LoadStateListener {
    void setLoading(Boolean v);

    void setRefreshing(Boolean v);
}
