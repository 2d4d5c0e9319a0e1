/*
 * Single-method callback reporting a new int index.
 */
package app.ui4;

public interface IndexListener {
    void onIndexChanged(int index);
}
