/*
 * Directions for a popover's arrow and preferred placement, plus None, Any and Center.
 */
package app.popover;

public enum Gravity2
{
    None,
    Up,
    Down,
    Left,
    Right,
    Any,
    Center;
}
