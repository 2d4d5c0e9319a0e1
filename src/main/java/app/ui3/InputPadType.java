/*
 * Names four kinds of input pad, with None declared first.
 */
package app.ui3;

public enum InputPadType {
    None,
    Default,
    NumPad,
    StockHKSESZ
}
