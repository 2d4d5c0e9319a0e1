/*
 * Holds one-character strings, each built from a single ASCII control code and named after that
 * code, so callers can split, join or compare protocol text with them.
 */
package app.protocol;

public final class Delimiters {
    public static final String DC1 = String.valueOf((char) 17);
    public static final String DC2 = String.valueOf((char) 18);
    public static final String ENQ = String.valueOf((char) 5);
    public static final String EOT = String.valueOf((char) 4);
    public static final String NAK = String.valueOf((char) 21);
    public static final String SOH = String.valueOf((char) 1);
    public static final String SYN = String.valueOf((char) 22);
}
