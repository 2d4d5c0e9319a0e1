/*
 * None builds no row layout, while Single and Double choose the row layout and the click handling.
 */
package app.selector;

public enum SelectMode
{
  None,
  Single,
  Double;
}
