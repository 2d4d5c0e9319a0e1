/*
 * Names the arrangements that a pager layout reports through layoutMode.
 */
package app.cell;

public enum CellLayout {
    None,
    Overlay,
    Full,
    LeftRight,
    Three,
    CellAndTable,
    Four,
    Phone
}
