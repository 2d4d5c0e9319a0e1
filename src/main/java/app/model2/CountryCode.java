/*
 * Lists four country codes as bare constants, with no None placeholder.
 */
package app.model2;

public enum CountryCode {
    HK,
    VN,
    ID,
    TH;
}
