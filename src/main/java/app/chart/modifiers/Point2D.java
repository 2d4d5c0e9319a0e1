/*
 * Mutable pair of double X and Y values.
 */
package app.chart.modifiers;

public abstract class Point2D {
    public double xValue;
    public double yValue;

}
