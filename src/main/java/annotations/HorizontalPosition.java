/*
 * Horizontal anchor choices; marker layout maps them to offset modes.
 */
package annotations;

public enum HorizontalPosition {
	Left,
	Center,
	Right
}
