/*
 * Vertical anchor choices; marker layout maps them to offset modes.
 */
package annotations;

public enum VerticalPosition {
    Top,
    Center,
    Bottom
}
