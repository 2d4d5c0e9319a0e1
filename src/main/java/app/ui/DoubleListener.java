/*
 * Callback that receives a single double value.
 */
package app.ui;

public interface DoubleListener {
   void accept(double value);
}
