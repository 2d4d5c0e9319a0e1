/*
 * Concrete Point2D with no added state or behaviour.
 */
package app.chart.modifiers;

public final class DefaultPoint2D extends Point2D {
}
