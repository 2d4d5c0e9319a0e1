/*
 * Three keypad input kinds, declared as Price, Qty, PIN; ordinal() follows this order.
 */
package app.ui4;

public enum PadMode {
    Price,
    Qty,
    PIN
}
