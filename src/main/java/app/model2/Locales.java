/*
 * Holds a single constant referring to the platform's US locale.
 */
package app.model2;

import java.util.Locale;

public final class Locales {
  public static final Locale US_LOCALE = Locale.US;
}
