/*
 * Placement choices with ten values: eight sides and corners, plus Axis and Auto.
 */
package annotations;

public enum Alignment { Right, TopRight, BottomRight, Bottom, Left, TopLeft, BottomLeft, Top, Axis, Auto }
