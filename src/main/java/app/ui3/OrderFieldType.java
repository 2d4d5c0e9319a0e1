/*
 * Names four order entry fields: Price, Qty, PIN and MKT.
 */
package app.ui3;

public enum OrderFieldType {
    Price,
    Qty,
    PIN,
    MKT
}
