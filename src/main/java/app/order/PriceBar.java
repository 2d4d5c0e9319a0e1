/*
 * Plain holder for one price bar: a localized label, a sequence number, open, high, low and close
 * prices, and volume and count. NaN and Integer.MIN_VALUE mark unset values, and changes are not
 * notified.
 */
package app.order;

import app.localization.LocalizedStrings;

public final class PriceBar {
    public final LocalizedStrings label = new LocalizedStrings();
    public int sequence = Integer.MIN_VALUE;
    public double low = Double.NaN;
    public double high = Double.NaN;
    public double open = Double.NaN;
    public double close = Double.NaN;
    public int volume = Integer.MIN_VALUE;
    public int count = Integer.MIN_VALUE;

    public PriceBar() {
    }
}
