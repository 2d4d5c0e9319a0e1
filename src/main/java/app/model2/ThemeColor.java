/*
 * Lists theme colours as bare constants, with None declared first.
 */
package app.model2;

public enum ThemeColor {
    None,
    Black,
    White,
    Gold,
    Green;
}
