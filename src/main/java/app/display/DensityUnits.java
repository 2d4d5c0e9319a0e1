/*
 * Declares a single conversion from a dp value to an integer pixel count.
 */
package app.display;

public interface DensityUnits {
    int toPx(float dp);
}
