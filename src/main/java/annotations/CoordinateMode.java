/*
 * Chooses data-value or surface-fraction coordinates per axis, shared or individually.
 */
package annotations;

public enum CoordinateMode {
    Absolute,
    Relative,
    RelativeX,
    RelativeY;
}
