/*
 * Callback that receives two untyped objects in one call.
 */
package app.util3;

public interface PairCallback {
    void onPair(Object first, Object second);
}
