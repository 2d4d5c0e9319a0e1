/*
 * Callback that receives a single untyped result object.
 */
package app.util3;

public interface ResultCallback {
    void onResult(Object obj);
}
