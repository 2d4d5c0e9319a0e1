/*
 * Lists display modes as bare constants, None first, without numeric codes.
 */
package app.model2;

public enum DisplayMode {
  None,
    Popover,
    Overlay,
    Full,
    Table,
    Half,
    Quarter,
    Drawer,
    Phone;
}
