/*
 * Turns raw market, order and settings values into display strings, picking number patterns, date
 * patterns and localized labels by enum ordinal or code. Pattern-based numbers all end in
 * formatNumber, which builds a DecimalFormat with the shared '.' and ',' symbols. formatDecimal
 * and buildDecimalPattern assemble patterns, and formatAbbreviated scales large values with K, M
 * and B (plus T and Q in Vietnam) before passing them to formatDecimal. formatWithDefault
 * dispatches on the QuoteField ordinal, choosing a blank, a sentinel or a pattern per field, often
 * by the Vietnam and Hong Kong flags. Those flags are set from AppSettings once, in the static
 * initializer, and they sit in mutable static fields that every caller shares, as does
 * advancedMode. The label lookups turn ordinals or codes into StringRes ids and resolve them
 * through AppHelper.getStringRes, usually returning "" for unknown input.
 */
package app.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import app.model2.BrokerCode;
import app.model2.CountryCode;
import app.model2.MarketCode;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.SettingItem;
import app.model2.ThemeColor;
import app.model2.TransactionType;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.message2.MarketData;
import app.res.StringRes;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.util2.DataUtils;

/**
 * Holds no instance state; every member is static.
 */
public final class ValueFormatter {

  // Variables

  public static final DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();
  /**
   * The static block replaces these initial values with the configured market. Both flags are
   * public and mutable and are read at call time, so reassigning them changes all later output.
   */
  public static boolean isHongKong = true, isVietnam = false;

  /**
   * Must stay above the static block: Java runs static initializers in textual order, and the
   * block reads settings.marketType.
   */
  public static final AppSettings settings = AppSettings.getInstance();
  /**
   * Market state singleton consulted for the time zone offset in formatDate, stock group status,
   * the fallback market name, the validCaCodes map and the broker code.
   */
  public static final MarketState session = MarketState.getInstance();
  /**
   * Read by getSettingLabel and by the ordinal 111 branch of formatExtraField; nothing here
   * changes it from false.
   */
  public static boolean advancedMode = false;

  static {
    // Runs once when the class loads, so a later change to settings.marketType is not seen unless
    // these fields are reassigned.
    isHongKong = settings.marketType == CountryCode.HK;
    isVietnam = settings.marketType == CountryCode.VN;

    // DecimalFormatSymbols() starts from the default locale, which may use ',' as the decimal
    // mark; fixing both separators keeps output the same on every device.
    decimalSymbols.setDecimalSeparator('.');
    decimalSymbols.setGroupingSeparator(',');
  }

  // Helpers

  public static String formatNumber(Number value, String pattern, boolean showNegative, RoundingMode mode) {
    if (TextUtils.isEmpty(pattern)) return "";
    if (value == null || Double.isNaN(value.doubleValue())) return "";

    String result = null;

    // A new DecimalFormat per call means no formatter state is shared between callers. The
    // currency is fixed to the US one, so a currency sign in a pattern does not depend on locale.
    final DecimalFormat formatter = new DecimalFormat();
    formatter.setCurrency(Currency.getInstance(Locale.US));
    formatter.setDecimalFormatSymbols(ValueFormatter.decimalSymbols);
    formatter.setRoundingMode(mode);
    formatter.applyPattern(TextUtils.isEmpty(pattern) ? "0.#" : pattern);
    // The prefix is set after applyPattern because applying a pattern resets the prefixes. For
    // example 1.5 with "0.00" gives "+1.50", while 0 and -1.5 give "0.00" and "-1.50".
    if (showNegative && value.doubleValue() > 0) {
      formatter.setPositivePrefix("+");
    }
    result = formatter.format(value);
    // Rounding can leave a negative zero, as when -0.001 with "0.00" becomes "-0.00"; the regex
    // drops that '-' so it reads "0.00". Nonzero results do not match and keep their sign.
    result = result.replaceAll("^-(?=0(.0*)?$)", ""); // drop the minus sign of a zero result
    return result != null ? result : "";
  }

  /**
   * formatNumber with HALF_UP, which rounds ties away from zero, so 2.5 with "0" gives "3" and
   * -2.5 gives "-3".
   */
  public static String formatWithPattern(Number value, String pattern, boolean showNegative) {
    return ValueFormatter.formatNumber(value, pattern, showNegative, RoundingMode.HALF_UP);
  }

  /**
   * Builds a pattern and passes it to formatNumber. intDigits counts fixed decimals, and decDigits
   * is the total number of decimals, the rest becoming optional '#' digits. For example (2, 4,
   * grouped) gives "#,##0.00##", (0, 3) gives "0.###", and zero or less for both gives the integer
   * pattern "0".
   */
  public static String formatDecimal(Double value, int intDigits, int decDigits, boolean showNegative, boolean showGroups, RoundingMode mode) {
    // DataUtils.isInvalidNumber decides which other values count as unformattable; such values
    // give "".
    if (value == null || DataUtils.isInvalidNumber(value)) return "";
    final StringBuilder b = new StringBuilder();
    // Integer.MIN_VALUE is the 'unset' marker used across this class; it and any value below 1 are
    // treated alike.
    final boolean validIntDigits = intDigits != Integer.MIN_VALUE && intDigits > 0;
    final boolean validDecDigits = decDigits != Integer.MIN_VALUE && decDigits > 0;
    // The integer part shows at least one digit; grouping is added only when showGroups is set.
    b.append(showGroups ? "#,##0" : "0");
    // intDigits fixed decimals, then optional ones up to decDigits in total
    if (validIntDigits) {
      b.append(".");
      for (int i = 0; i < intDigits; i++)
        b.append("0");
    }
    if (validDecDigits) {
      // The optional digits are decDigits minus the fixed ones. If intDigits is 3 and decDigits is
      // 2, decimal is -1 and only the three fixed zeros remain.
      final int decimal = decDigits - (validIntDigits ? intDigits : 0);
      if (decimal > 0) {
        // The '.' is already written when fixed digits exist, so it is added here only for a tail
        // made entirely of optional digits.
        if (!validIntDigits) b.append(".");
        for (int i = 0; i < decimal; i++)
          b.append("#");
      }
    }
    return ValueFormatter.formatNumber(value, b.toString(), showNegative, mode);
  }

  public static String format(QuoteField field, Number value) {
    // Passing Integer.MIN_VALUE as iParam means the cases that use buildDecimalPattern get no
    // fixed decimals outside Vietnam.
    return formatWithDefault(field, value, Integer.MIN_VALUE);
  }

  // iParam is the number of decimals used by the price patterns
  public static String formatWithDefault(QuoteField field, Number value, int iParam) {
    // A null value gives "" before the switch, so every case below can unbox the value.
    if (value == null) return "";
    // Local copies of the static flags keep each case consistent within one call.
    final boolean vn = isVietnam, hk = isHongKong;
    String pattern;
    // Within the switch, vn and hk pick regional patterns. Sentinels (NaN, Long.MIN_VALUE,
    // Integer.MIN_VALUE, and zero in many cases) give "", and ordinals with no case fall to the
    // "%.3f" default.
    switch (field.ordinal()) {
      case 1:
      case 176: {
        // The NaN test comes after the pattern choice and there is no zero test, so 0 prints
        // "0.00" outside Vietnam and "0" in it. 1234.5 prints "1,234.50" or "1,234.5".
        final double vValue = value.doubleValue();
        pattern = vn ? "#,##0.#" : "#,##0.00#";
        if (Double.isNaN(vValue)) return "";
        return formatWithPattern(vValue, pattern, false);
      }
      case 2:
      case 25:
      case 39:
      case 40:
      case 41:
      case 48:
      case 49:
      case 50:
      case 51:
      case 53:
      case 54:
      case 80:
      case 98:
      case 178:
      case 179:
      case 180:
      case 181:
      case 182:
      case 183:
      case 184:
      case 185:
      case 186:
      case 187: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue) || vValue == 0) return "";
        // Outside Vietnam the pattern follows magnitude and has no grouping: 12345.6 gives
        // "12346", 1234.56 gives "1234.56" and 12.3 gives "12.30".
        pattern = vn ? "#,##0.###" : ValueFormatter.getDecimalPattern(vValue);
        return formatWithPattern(vValue, pattern, false);
      }
      case 3:
      case 10: {
        final double input = value.doubleValue();
        // Vietnam leaves a zero blank
        final double vValue = vn && input == 0 ? Double.NaN : input;
        pattern = vn ? "#,##0.###" : "#,##0.00#";
        if (Double.isNaN(vValue)) return "";
        // padDecimals appends two spaces to a two-decimal result. Outside Vietnam, 12.3 gives
        // "12.30  " while 12.345 stays "12.345".
        return ValueFormatter.padDecimals(formatWithPattern(vValue, pattern, false));
      }
      case 5:
      case 188:
      case 189: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue) || vValue == 0) return "";
        // Outside Vietnam up to four optional decimals are shown, so 0.12 gives "0.12" with no
        // trailing zeros.
        pattern = vn ? "#,##0.###" : "0.####";
        return formatWithPattern(vValue, pattern, false);
      }
      case 6: {
        final double vValue = value.doubleValue();
        // Same rule as the large group above, except that the pattern is chosen before the NaN and
        // zero test.
        pattern = vn ? "#,##0.###" : ValueFormatter.getDecimalPattern(vValue);
        if (Double.isNaN(vValue) || vValue == 0) return "";
        return formatWithPattern(vValue, pattern, false);
      }
      case 7:
      case 8:
      case 9:
      case 12:
      case 13:
      case 15:
      case 161:
      case 162:
      case 163:
      case 164: {
        // Converting to long drops any fraction, and by Java's cast rules a NaN Double becomes 0
        // and prints "0". Only Long.MIN_VALUE counts as missing.
        final long lValue = value.longValue();
        if (lValue == Long.MIN_VALUE) return "";
        // Widening the long back to double loses exactness only above 2^53.
        return formatWithPattern((double) lValue, "#,##0", false);
      }
      case 11:
      case 18:
      case 20:
      case 21:
      case 140:
      case 141:
      case 142:
      case 145:
      case 146:
      case 147:
      case 148:
      case 149:
      case 150:
      case 151:
      case 152:
      case 153:
      case 154:
      case 155:
      case 156:
      case 157:
      case 158:
      case 159: {
        final double input = value.doubleValue();
        // Here NaN is shown as zero rather than blank: "0.00" outside Vietnam and "0" in it.
        final double vValue = Double.isNaN(input) ? 0 : input;
        pattern = vn ? "#,##0" : "#,##0.00";
        return formatWithPattern(vValue, pattern, false);
      }
      case 14: {
        final double vValue = value.doubleValue();
        // Only the exact Double.MIN_VALUE is treated as missing here; NaN goes on to formatNumber,
        // which returns "" for it.
        if (vValue == Double.MIN_VALUE) return "";
        return formatWithPattern(vValue, "#,##0.###", false);
      }
      case 16: {
        final long lValue = value.longValue();
        // Values below 1, including zero and negatives, are blank; Vietnam groups thousands, while
        // other markets print plain digits.
        pattern = vn ? "#,##0" : "0";
        return (lValue == Long.MIN_VALUE || lValue < 1) ? "" : formatWithPattern((double) lValue, pattern, false);
      }
      case 19: {
        final double vValue = value.doubleValue();
        // Six significant digits disable the K step in formatAbbreviated, so 12345 stays "12,345"
        // while 2500000 becomes "2.5M". Zero is written as "0" directly, and NaN gives "" inside
        // formatAbbreviated.
        return vValue != 0 ? ValueFormatter.formatAbbreviated(vValue, 6, false, true) : "0";
      }
      case 24: {
        final double input = value.doubleValue();
        final double vValue = !Double.isNaN(input) ? input : 0;
        // Shows at least two and at most six decimals, so 1.5 gives "1.50" and 0.1234567 gives
        // "0.123457".
        pattern = "#,##0.00####";
        return formatWithPattern(vValue, pattern, false);
      }
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 32:
      case 33:
      case 34:
      case 36: {
        final double vValue = value.doubleValue();
        // Vietnam shows up to two optional decimals with grouping; other markets show exactly two,
        // without grouping.
        pattern = vn ? "#,##0.##" : "0.00";
        if (Double.isNaN(vValue) || vValue == 0) return "";
        return ValueFormatter.formatWithPattern(vValue, pattern, false);
      }
      case 38: {
        final double vValue = value.doubleValue();
        // When settings.platform is 2, up to four decimals are shown outside Vietnam; on other
        // platforms the value rounds to a whole number, so 3.6 gives "4".
        if (settings.platform == 2) pattern = vn ? "#,##0.##" : "0.####";
        else pattern = vn ? "#,##0.##" : "0";
        if (Double.isNaN(vValue) || vValue == 0) return "";
        return formatWithPattern(vValue, pattern, false);
      }
      case 42:
      case 43:
      case 133:
      case 134: {
        final double input = value.doubleValue();
        final double vValue = vn && input == 0 ? Double.NaN : input;
        if (Double.isNaN(vValue)) return "";
        // Five significant digits, with grouping only in Vietnam; for example 1234567 gives
        // "1.235M".
        return ValueFormatter.formatAbbreviated(vValue, 5, false, vn);
      }
      case 44:
      case 90:
      case 122:
      case 123: {
        final double input = value.doubleValue();
        final double vValue = vn && input == 0 ? Double.NaN : input;
        if (Double.isNaN(vValue)) return "";
        // Four significant digits: 1234567 gives "1.23M" and 15000 gives "15K".
        return ValueFormatter.formatAbbreviated(vValue, 4, false, vn);
      }
      case 45: {
        final double input = value.doubleValue();
        // Hong Kong shows a missing value as zero
        final double vValue = hk && Double.isNaN(input) ? 0 : input;
        pattern = !vn ? ValueFormatter.getDecimalPattern(vValue) : "#,##0.###";
        if (Double.isNaN(vValue)) return "";
        // showNegative adds '+' to gains, so outside Vietnam 1.5 gives "+1.50" and -1.5 gives
        // "-1.50"; zero has no sign.
        return formatWithPattern(vValue, pattern, true);
      }
      case 46: {
        final double input = value.doubleValue();
        pattern = vn ? "#,##0.##" : "0.00";
        final double vValue = hk && Double.isNaN(input) ? 0 : input;
        if (Double.isNaN(vValue)) return "";
        return formatWithPattern(vValue, pattern, true);
      }
      case 47:
      case 82: {
        final double input = value.doubleValue();
        final double vValue = hk && Double.isNaN(input) ? 0 : input;
        if (Double.isNaN(vValue)) return "";
        // Two fixed decimals, a sign and a percent sign: -1.2 gives "-1.20%" and 0.5 gives
        // "+0.50%".
        return formatWithPattern(vValue, "0.00", true).concat("%");
      }
      case 52: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue)) return "";
        // Signed and abbreviated: 25000 gives "+25K", because the '+' is added before the suffix
        // is appended.
        return ValueFormatter.formatAbbreviated(vValue, 5, true, vn);
      }
      case 56:
      case 62: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue)) return "";
        // A whole number without grouping; 12.5 rounds half up to "13".
        return formatWithPattern(vValue, "0", false);
      }
      case 57: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue)) return "";
        return formatWithPattern(vValue, "0", true);
      }
      case 58:
      case 120: {
        long lValue = value.longValue();
        if (vn && lValue == 0) lValue = Long.MIN_VALUE;
        if (lValue == Long.MIN_VALUE) return "";
        // Vietnam uses six significant digits with grouping and no K step, so 1234567 gives
        // "1.2346M"; other markets print plain digits.
        if (vn) return formatWithDecimals((double) lValue, 6);
        return formatWithPattern(lValue, "0", false);
      }
      case 59: {
        final long lValue = value.longValue();
        if (lValue == Long.MIN_VALUE) return "";
        return formatWithPattern(lValue, "0", true);
      }
      case 60: {
        final int intValue = value.intValue();
        if (intValue == Integer.MIN_VALUE) return "";
        // %d with Locale.US gives ASCII digits and no grouping.
        return String.format(Locale.US, "%d", intValue);
      }
      case 61:
      case 165: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue)) return "";
        return formatWithPattern(vValue, "0.00", false);
      }
      case 63: {
        final double input = value.doubleValue();
        // Outside Vietnam, iParam sets the fixed decimals, so with iParam 2, 1.5 gives "+1.50".
        // Vietnam ignores iParam and uses "#,##0.##".
        pattern = ValueFormatter.buildDecimalPattern(iParam);
        final double vValue = hk && Double.isNaN(input) ? 0 : input;
        if (Double.isNaN(vValue)) return "";
        return formatWithPattern(vValue, pattern, true);
      }
      case 64: {
        final double input = value.doubleValue();
        pattern = ValueFormatter.buildDecimalPattern(iParam);
        final double vValue = !Double.isNaN(input) ? input : 0;
        // CEILING rounds toward positive infinity, so with iParam 2, 1.231 gives "+1.24" and
        // -1.239 gives "-1.23". NaN is shown as zero.
        return formatNumber(vValue, pattern, true, RoundingMode.CEILING);
      }
      case 65: {
        double vValue = value.doubleValue();
        pattern = ValueFormatter.buildDecimalPattern(iParam);
        // In Vietnam NaN becomes zero, which then reads as a premium of "0"; elsewhere NaN carries
        // through to the final check.
        if (vn && Double.isNaN(vValue)) vValue = 0;
        // The label carries the sign, so the amount is formatted as a magnitude. With iParam 2,
        // -0.35 gives the discount label followed by ": 0.35".
        final String amount = formatWithPattern(Math.abs(vValue), pattern, false);
        final String text = String.format(Locale.US, "%s: %s",
            AppHelper.getStringRes(vValue < 0 ? StringRes.LBL_INFOBAR_DISCOUNT : StringRes.LBL_INFOBAR_PREMIUM), amount);
        // The text is built before this check, so for NaN the label is still looked up and then
        // discarded.
        return Double.isNaN(vValue) ? "" : text;
      }
      case 66: {
        final int intValue = value.intValue();
        if (intValue == Integer.MIN_VALUE || intValue == 0) return "";
        // formatDecimal with -1 and 0 builds the pattern "0", so 15 gives "15%".
        return formatDecimal((double) intValue, -1, 0, false, false, RoundingMode.HALF_UP).concat("%");
      }
      case 67: {
        final double input = value.doubleValue();
        // NaN is shown as zero, and formatAbbreviated prints 0 as "0".
        return ValueFormatter.formatAbbreviated(Double.isNaN(input) ? 0 : input, 5, false, vn);
      }
      case 68:
      case 69:
      case 70:
      case 127:
      case 128:
      case 206: {
        final int intValue = value.intValue();
        // Negative counts and the sentinel are blank, while zero prints "0".
        if (intValue == Integer.MIN_VALUE || intValue < 0) return "";
        return String.format(Locale.US, "%d", intValue);
      }
      case 71: {
        final double vValue = value.doubleValue();
        pattern = vn ? "0.###" : "0.####";
        if (Double.isNaN(vValue) || vValue == 0) return "";
        return formatWithPattern(vValue, pattern, false);
      }
      case 72:
      case 75:
      case 77:
      case 78: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue)) return "";
        // There is no zero test here, so 0 prints "0.000" outside Vietnam.
        pattern = vn ? "#,##0.00" : "#,##0.000";
        return formatWithPattern(vValue, pattern, false);
      }
      case 73:
      case 74: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue) || vValue == 0) return "";
        // Outside Vietnam, values above 1000 get one fixed decimal, so 1500.27 gives "1500.3". At
        // or below 1000, getDecimalPattern applies, and 1000 itself gets "0.0#".
        if (vn) pattern = "#,##0.0";
        else if (vValue > 1000) pattern = "0.0";
        else pattern = ValueFormatter.getDecimalPattern(vValue);
        return formatWithPattern(vValue, pattern, false);
      }
      case 76:
      case 86: {
        final double input = value.doubleValue();
        final double vValue = vn && input == 0 ? Double.NaN : input;
        if (Double.isNaN(vValue)) return "";
        pattern = vn ? "#,##0.00" : "#,##0.000";
        // The 'x' suffix is dropped only for QuoteField.FormatPE in Vietnam.
        final String suffix = vn && field == QuoteField.FormatPE ? "" : "x";
        return formatWithPattern(vValue, pattern, false).concat(suffix);
      }
      case 79:
      case 84:
      case 89: {
        final double input = value.doubleValue();
        final double vValue = vn && input == 0 ? Double.NaN : input;
        pattern = vn ? "0.00" : "0.000";
        if (Double.isNaN(vValue)) return "";
        // Zero is blank only in Vietnam; elsewhere 0 gives "0.000%".
        return formatWithPattern(vValue, pattern, false).concat("%");
      }
      case 83:
      case 126: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue) || vValue == 0) return "";
        // Same shape as the 73/74 case but with more decimals: outside Vietnam, values above 1000
        // keep up to three optional ones, so 1500.25 gives "1500.25".
        if (vn) pattern = "#,##0.####";
        else if (vValue > 1000) pattern = "0.###";
        else pattern = ValueFormatter.getDecimalPattern(vValue);
        return formatWithPattern(vValue, pattern, false);
      }
      case 85: {
        final double vValue = value.doubleValue();
        pattern = vn ? "0.00" : "0.000";
        if (Double.isNaN(vValue)) return "";
        // A signed percent, without the zero blanking used by 79, 84 and 89.
        return formatWithPattern(vValue, pattern, true).concat("%");
      }
      case 87: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue)) return "";
        String suffix = "%";
        if (vValue < 0) suffix = "% OTM";
        else if (vValue > 0) suffix = "% ITM";
        // The sign picks the suffix and the magnitude is printed: -3.456 gives "3.46% OTM", 2
        // gives "2% ITM" and 0 gives "0%".
        return formatWithPattern(Math.abs(vValue), "0.##", false).concat(suffix);
      }
      case 88: {
        final double vValue = value.doubleValue();
        // Same as case 63 except that Hong Kong does not turn NaN into zero.
        pattern = ValueFormatter.buildDecimalPattern(iParam);
        if (Double.isNaN(vValue)) return "";
        return formatWithPattern(vValue, pattern, true);
      }
      case 92: {
        final double output = value.doubleValue();
        // Only positive values print. Because the integer digit is '#', 0.5 prints ".5" and 2.25
        // prints "2.25".
        if (Double.isNaN(output) || output <= 0) return "";
        return String.format(Locale.US, "%s", formatWithPattern(output, "#.####", false));
      }
      case 93: {
        final double output = value.doubleValue();
        if (Double.isNaN(output) || output <= 0) return "";
        // Prints the value as a denominator: 2.5 gives "1/2.5" and 4 gives "1/4".
        return String.format(Locale.US, "1/%s", formatWithPattern(output, "#.##", false));
      }
      case 94: {
        final double output = value.doubleValue();
        if (Double.isNaN(output) || output <= 0) return "";
        return String.format(Locale.US, "%s", formatWithPattern(output, "#.#", false));
      }
      case 105: {
        long lValue = value.longValue();
        // In Vietnam zero is turned into the sentinel so that it prints blank.
        if (vn && lValue != Long.MIN_VALUE && lValue == 0) lValue = Long.MIN_VALUE;
        if (lValue == Long.MIN_VALUE) return "";
        // Four significant digits: 123456 gives "123K".
        return ValueFormatter.formatAbbreviated((double) lValue, 4, false, vn);
      }
      case 106: {
        int intValue = value.intValue();
        if (vn && intValue != Integer.MIN_VALUE && intValue == 0) intValue = Integer.MIN_VALUE;
        if (intValue == Integer.MIN_VALUE) return "";
        // formatVolumeShort divides by 100 and adds 'H' from 10000 up, and caps the result at
        // "999H".
        return formatVolumeShort(intValue);
      }
      case 107: {
        long lValue = value.longValue();
        if (vn && lValue != Long.MIN_VALUE && lValue == 0) lValue = Long.MIN_VALUE;
        if (lValue == Long.MIN_VALUE) return "";
        // Five significant digits, so 123456 gives "123.5K".
        return ValueFormatter.formatAbbreviated((double) lValue, 5, false, vn);
      }
      case 108: {
        final int vValue = value.intValue();
        // Values below 1 are blank; 5 gives "-5s" here and "+5s" in case 109.
        if (vValue == Integer.MIN_VALUE || vValue < 1) return "";
        return String.format(Locale.US, "-%ds", vValue);
      }
      case 109: {
        final int vValue = value.intValue();
        if (vValue == Integer.MIN_VALUE || vValue < 1) return "";
        return String.format(Locale.US, "+%ds", vValue);
      }
      case 110: {
        final int vValue = value.intValue();
        if (vValue == Integer.MIN_VALUE || vValue < 1) return "";
        // Zero-pads to four digits, so 7 gives "0007"; values of 10000 and over print in full.
        return String.format(Locale.US, "%04d", vValue);
      }
      case 114:
      case 115: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue) || vValue == 0) return "";
        // Signed and grouped with four significant digits: 0.5 gives "+0.5".
        return formatAbbreviated(vValue, 4, true, true);
      }
      case 116: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue) || vValue == 0) return "";
        return formatWithPattern(vValue, "0.000", false).concat("x");
      }
      case 117: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue)) return "";
        return formatWithPattern(vValue, "0.00", true);
      }
      case 119: {
        final double vValue = value.doubleValue();
        pattern = ValueFormatter.buildDecimalPattern(iParam);
        if (Double.isNaN(vValue) || vValue == 0) return "";
        // DOWN truncates toward zero, so with iParam 2, 1.239 gives "1.23" and -1.239 gives
        // "-1.23".
        return formatNumber(vValue, pattern, false, RoundingMode.DOWN);
      }
      case 121:
      case 137:
      case 138:
      case 139: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue)) return "";
        return ValueFormatter.formatAbbreviated(vValue, 5, false, vn);
      }
      case 124: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue) || vValue == 0) return "";
        return formatWithPattern(vValue, "#,##0.000", false).concat("x");
      }
      case 125: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue)) return "";
        // The input is a fraction: 0.256 becomes 25.6 and rounds to "26%".
        return formatWithPattern(vValue * 100.0, "0", false).concat("%");
      }
      case 129:
      case 130:
      case 131:
      case 132: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue) || vValue == 0) return "";
        // Four significant digits with grouping: 0.123456 gives "0.123".
        return formatWithDecimals(vValue, 4);
      }
      case 135:
      case 136: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue) || vValue == 0) return "";
        // Five significant digits: 0.123456 gives "0.1235".
        return formatWithDecimals(vValue, 5);
      }
      case 143: {
        // There is no NaN test because formatNumber returns "" for NaN; the value is signed, and
        // grouped outside Vietnam.
        return formatWithPattern(value, (vn ? "#,##0" : "#,##0.00"), true);
      }
      case 144: {
        // Six significant digits, signed and grouped, with no K step: 1234567 gives "+1.2346M".
        return formatAbbreviated(value.doubleValue(), 6, true, true);
      }
      case 160: {
        final long lValue = value.longValue();
        if (lValue == Long.MIN_VALUE || lValue == 0) return "";
        return formatWithPattern(lValue, "#,##0", false);
      }
      case 166:
      case 167:
      case 168:
      case 205: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue)) return "";
        // Up to two optional decimals before the percent sign: 12.5 gives "12.5%".
        return formatWithPattern(vValue, "0.##", false).concat("%");
      }
      case 169:
      case 170: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue)) return "";
        return formatWithPattern(vValue, "0.00", false).concat("%");
      }
      case 171:
      case 172:
      case 173: {
        final double vValue = value.doubleValue();
        pattern = vn ? "#,##0.###" : "#,##0.00#";
        if (Double.isNaN(vValue) || vValue == 0) return "";
        return formatWithPattern(vValue, pattern, false);
      }
      case 174: {
        final double input = value.doubleValue();
        pattern = vn ? "#,##0.#" : "#,##0.00#";
        // Like case 1, but in Hong Kong a missing value prints as zero instead of blank.
        final double vValue = hk && Double.isNaN(input) ? 0 : input;
        if (Double.isNaN(vValue)) return "";
        return formatWithPattern(vValue, pattern, false);
      }
      case 175: {
        final double vValue = value.doubleValue();
        pattern = vn ? "#,##0.#" : "#,##0.00#";
        if (Double.isNaN(vValue) || vValue == 0) return "";
        return formatWithPattern(vValue, pattern, false);
      }
      case 177: {
        final double vValue = value.doubleValue();
        if (Double.isNaN(vValue)) return "";
        // Keeps up to eight decimals, so 0.00012345 prints in full.
        return formatWithPattern(vValue, "#,##0.########", false);
      }
      case 192: {
        final int intValue = value.intValue();
        if (intValue == Integer.MIN_VALUE) return "";
        return formatWithPattern((double) intValue, "#,##0", false);
      }
      case 204: {
        final long rollExpTime = value.longValue();
        final String text;
        // Negative values and the sentinel show the infinity label, and zero shows the never
        // label.
        if (rollExpTime == Long.MIN_VALUE || rollExpTime < 0) {
          text = AppHelper.getStringRes(StringRes.LBL_INFINITY);
        } else if (rollExpTime == 0) {
          text = AppHelper.getStringRes(StringRes.LBL_NEVER);
        } else {
          // rollExpTime is divided by 60 and labeled in minutes, and integer division truncates,
          // so 150 gives "2" followed by the minutes label.
          final long minutes = (long) (Math.floor(rollExpTime / 60L));
          text = String.format(Locale.US, "%d %s", minutes, AppHelper.getStringRes(StringRes.LBL_MINUTES));
        }
        return text != null ? text : "";
      }
      case 207: {
        final double output = value.doubleValue();
        if (Double.isNaN(output) || output == 0) return "";
        return formatAbbreviated(output, 5, false, false);
      }
      case 208: {
        // There is no sentinel test, so Integer.MIN_VALUE prints as a number here.
        return String.format(Locale.US, "%d", value.intValue());
      }
      default:
        // Unlisted ordinals get three fixed decimals with no blanking, and String.format prints
        // NaN as "NaN".
        return String.format(Locale.US, "%.3f", value.doubleValue());
    }
  }

  /**
   * The date pattern is chosen by QuoteField ordinal, like formatWithDefault. When CompatUtils.isNullOrEpoch(date)
   * holds, or the date formatter returns null, the result is "".
   */
  public static String formatDate(QuoteField field, Date date) {
    String pattern;
    // Several ordinals share one pattern, and an unlisted ordinal falls to the day/month/year
    // default.
    switch (field.ordinal()) {
      case 22:
      case 197:
      case 198:
      case 199:
        pattern = "dd/MM/yyyy HH:mm:ss";
        break;
      case 23:
      case 101:
        pattern = "yyyy/MM/dd";
        break;
      case 31:
      case 35:
      case 37:
        pattern = "(dd/MM/yyyy)";
        break;
      case 55:
        // Only Vietnam shows the year for this ordinal.
        pattern = isVietnam ? "dd/MM/yyyy" : "dd/MM";
        break;
      case 202:
        pattern = "dd/MM";
        break;
      case 118:
      case 200:
        pattern = "dd/MM/yyyy HH:mm";
        break;
      case 100:
      case 195:
      case 196:
        pattern = "HH:mm:ss";
        break;
      case 102:
        pattern = "HH:mm   dd/MM/yyyy";
        break;
      case 194:
        pattern = "HH:mm";
        break;
      case 201:
        pattern = "MM/dd";
        break;
      case 203:
        pattern = "yyyy-MM";
        break;
      default:
        pattern = "dd/MM/yyyy";
        break;
    }
    // The date is formatted with the session's time zone offset; a date that
    // CompatUtils.isNullOrEpoch accepts never reaches DataUtils.formatDate.
    final String output = !CompatUtils.isNullOrEpoch(date) ? DataUtils.formatDate(session.timeZoneOffset, pattern, date) : null;
    return output == null ? "" : output;
  }

  /**
   * Returns "ATO", "ATC" or "" from the market status of the stock group found for stockType;
   * status codes are compared as raw ints.
   */
  public static String getAtoAtcLabel(short stockType) {
    String output = null;
    final MarketData mktData = session.findStockGroupByType(stockType);
    // When no group is found the status defaults to 8, which types 1 and 2 map to "ATC" and type 4
    // maps to "".
    final int marketStatus = mktData != null ? mktData.mktStatus : 8;
    switch (stockType) {
      case 1:
        // Type 1 gives "ATO" for statuses 4 or 2 and "ATC" for 5, 3 or 8. Type 2 only gives "ATC",
        // type 4 uses 4 and 5 alone, and any other type gives "".
        if (marketStatus == 4 || marketStatus == 2) output = "ATO";
        else if (marketStatus == 5 || marketStatus == 3 || marketStatus == 8) output = "ATC";
        break;
      case 2:
        if (marketStatus == 5 || marketStatus == 3 || marketStatus == 8) output = "ATC";
        break;
      case 4:
        if (marketStatus == 4) output = "ATO";
        else if (marketStatus == 5) output = "ATC";
        break;
    }
    return output != null ? output : "";
  }

  /**
   * Maps the type code to a fixed name; codes outside 1 to 4 give "".
   */
  public static String getExchangeName(short type) {

    String output = null;

    switch (type) {
      case 1:
        output = "HOSE";
        break;
      case 2:
        output = "HNX";
        break;
      case 3:
        output = "UPCOM";
        break;
      case 4:
        output = "FUTURES";
        break;
    }

    return output != null ? output : "";
  }

  /**
   * Builds a threshold caption for types 2 and 3 when the value is above zero, or the balance
   * label for type 4 at exactly zero; every other case gives "". bidAskBEI is unboxed at once, so
   * it must not be null.
   */
  public static String formatPriceThreshold(int type, Double bidAskBEI) {

    final double a = bidAskBEI.doubleValue();

    if (a != Double.NaN) {
      if (type == 2 || type == 3) {
        if (a > 0) {
          String e = AppHelper.getStringRes(type == 2 ? StringRes.LBL_BID : StringRes.LBL_ASK);

          // formatWithDecimals uses five significant digits, so type 2 with 12.3456 gives the bid
          // label followed by " > 12.346".
          return String.format(Locale.US, "%s > %s", e, formatWithDecimals(bidAskBEI, 5));
        }
      } else if (type == 4 && a == 0) {
        return AppHelper.getStringRes(StringRes.LBL_BALANCE);
      }
    }

    return "";

  }

  /**
   * Maps the Language ordinal to its name resource; ordinals outside 0 to 9 give "".
   */
  public static String getLanguageName(Language args) {
    int output;
    switch (args.ordinal()) {
      case 0:
        output = StringRes.LANG_ENGLISH;
        break;
      case 1:
        output = StringRes.LANG_T_CHINESE;
        break;
      case 2:
        output = StringRes.LANG_S_CHINESE;
        break;
      case 3:
        output = StringRes.LANG_THAI;
        break;
      case 4:
        output = StringRes.LANG_VIETNAMESE;
        break;
      case 5:
        output = StringRes.LANG_BAHASA;
        break;
      case 6:
        output = StringRes.LANG_JAPANESE;
        break;
      case 7:
        output = StringRes.LANG_KOREAN;
        break;
      case 8:
        output = StringRes.LANG_FRENCH;
        break;
      case 9:
        output = StringRes.LANG_SPANISH;
        break;
      default:
        output = Integer.MIN_VALUE;
        break;
    }
    return output == Integer.MIN_VALUE ? "" : AppHelper.getStringRes(output);
  }

  /**
   * Ordinals 1 to 12 map to labels; 0 and anything above 12 give "".
   */
  public static String getLinkupTypeName(TransactionType args) {
    int output;
    switch (args.ordinal()) {
      case 1:
        output = StringRes.LBL_ALL;
        break;
      case 2:
        output = StringRes.LBL_LINKUP_CASH_MOVEMENT;
        break;
      case 3:
        output = StringRes.LBL_LINKUP_INTEREST;
        break;
      case 4:
        output = StringRes.LBL_LINKUP_STOCK_MOVEMENT;
        break;
      case 5:
        output = StringRes.LBL_LINKUP_TRADING;
        break;
      case 6:
        output = StringRes.LBL_LINKUP_MORTGAGE;
        break;
      case 7:
        output = StringRes.LBL_LINKUP_STOCK_BORROW_AND_LENDING;
        break;
      case 8:
        output = StringRes.LBL_LINKUP_PERIODICAL_FEE;
        break;
      case 9:
        output = StringRes.LBL_LINKUP_CASH_IN_ADVANCE;
        break;
      case 10:
        output = StringRes.LBL_LINKUP_ENTITLEMENT;
        break;
      case 11:
        output = StringRes.LBL_LINKUP_ONLINE_CASH_TRANSFER;
        break;
      case 12:
        output = StringRes.LBL_LINKUP_RIGHT_SUB;
        break;
      default:
        output = Integer.MIN_VALUE;
        break;
    }
    return output == Integer.MIN_VALUE ? "" : AppHelper.getStringRes(output);
  }

  /**
   * Resolves a market label by ordinal. Ordinals 7 to 11 share one short label, while the long
   * form picks a separate resource for each.
   */
  public static String getMarketName(MarketCode marketCode, boolean shortForm) {
    int output;
    String name = null;
    switch (marketCode.ordinal()) {
      case 1:
        output = StringRes.BTN_MKT_HK;
        break;
      case 2:
        output = StringRes.BTN_MKT_SH;
        break;
      case 3:
        output = StringRes.BTN_MKT_SZ;
        break;
      case 4:
      case 5:
      case 6:
        output = StringRes.BTN_MKT_US;
        break;
      case 7:
        output = shortForm ? StringRes.BTN_MKT_GM : StringRes.BTN_MKT_GM_FUTU;
        break;
      case 8:
        output = shortForm ? StringRes.BTN_MKT_GM : StringRes.BTN_MKT_GM_PM;
        break;
      case 9:
        output = shortForm ? StringRes.BTN_MKT_GM : StringRes.BTN_MKT_GM_PT;
        break;
      case 10:
        output = shortForm ? StringRes.BTN_MKT_GM : StringRes.BTN_MKT_GM_AFE;
        break;
      case 11:
        output = shortForm ? StringRes.BTN_MKT_GM : Integer.MIN_VALUE;
        // Ordinal 11 has no long-form resource, so session.fallbackMarketName is used, and "" if
        // that is null.
        if (output == Integer.MIN_VALUE) name = session.fallbackMarketName;
        break;
      default:
        output = Integer.MIN_VALUE;
        break;
    }
    // A resource id overrides name, so the fallback survives only when output is still the
    // sentinel.
    if (output != Integer.MIN_VALUE) name = AppHelper.getStringRes(output);
    return name != null ? name : "";
  }

  /**
   * Ordinals 1, 2 and 5 to 10 have short and long labels, and 11 maps to the all label whatever
   * shortForm is; ordinals 0, 3, 4 and above 11 give "".
   */
  public static String getOrderSideName(OrderSide args, boolean shortForm) {
    int id;
    switch (args.ordinal()) {
      case 1:
        id = shortForm ? StringRes.LBL_BUY_S : StringRes.LBL_BUY;
        break;
      case 2:
        id = shortForm ? StringRes.LBL_SELL_S : StringRes.LBL_SELL;
        break;
      case 5:
        id = shortForm ? StringRes.LBL_FORCE_BUY_S : StringRes.LBL_FORCE_BUY;
        break;
      case 6:
        id = shortForm ? StringRes.LBL_FORCE_SELL_S : StringRes.LBL_FORCE_SELL;
        break;
      case 7:
        id = shortForm ? StringRes.LBL_SHORT_SELL_BUY_S : StringRes.LBL_SHORT_SELL_BUY;
        break;
      case 8:
        id = shortForm ? StringRes.LBL_SHORT_SELL_SELL_S : StringRes.LBL_SHORT_SELL_SELL;
        break;
      case 9:
        id = shortForm ? StringRes.LBL_MORTGAGE_BUY_S : StringRes.LBL_MORTGAGE_BUY;
        break;
      case 10:
        id = shortForm ? StringRes.LBL_MORTGAGE_SELL_S : StringRes.LBL_MORTGAGE_SELL;
        break;
      case 11:
        id = StringRes.LBL_ALL;
        break;
      default:
        id = Integer.MIN_VALUE;
        break;
    }
    return id == Integer.MIN_VALUE ? "" : AppHelper.getStringRes(id);
  }

  public static String getOrderStatusName(OrderStatus args, boolean isEnglish) {
    final boolean vn = isVietnam;
    // Starts from the processing label, which ordinals 7, 11, 17 and 18 keep, as do 14 to 16
    // outside Vietnam.
    int id = StringRes.LBL_STATUS_PROCESS;
    switch (args.ordinal()) {
      case 1:
        id = StringRes.LBL_STATUS_PFILLED;
        break;
      case 2:
      case 3:
      case 4:
        id = StringRes.LBL_STATUS_COMPLETED;
        break;
      case 5:
        id = StringRes.LBL_STATUS_CANCELLED;
        break;
      case 6:
        id = StringRes.LBL_STATUS_EXPIRED;
        break;
      case 7:
      case 11:
      case 17:
      case 18:
        break;
      case 8:
        id = StringRes.LBL_STATUS_APPROVED;
        break;
      case 9:
        id = StringRes.LBL_STATUS_APPROVAL_SUCCESS;
        break;
      case 10:
        id = StringRes.LBL_STATUS_APPROVAL_FAIL;
        break;
      case 12:
        id = StringRes.LBL_STATUS_NEW_REQUEST;
        break;
      case 13:
        id = StringRes.LBL_STATUS_QUEUED;
        break;
      case 14:
        if (vn) id = StringRes.LBL_STATUS_QUEUING_SUBMISSION;
        break;
      case 15:
        if (vn) id = StringRes.LBL_STATUS_PENDING_SUBMISSION;
        break;
      case 16:
        if (vn) id = StringRes.LBL_STATUS_TRANSMITTING;
        break;
      case 19:
      case 20:
      case 21:
      case 22:
        id = StringRes.LBL_STATUS_REJECTED;
        break;
      case 23:
        id = vn ? StringRes.LBL_STATUS_APPROVAL_REJECTED : StringRes.LBL_STATUS_REJECTED;
        break;
      case 24:
        id = StringRes.LBL_STATUS_SUBMITTED;
        break;
      case 25:
        id = StringRes.LBL_STATUS_GROUP_ORDER;
        break;
      case 26:
        id = StringRes.LBL_STATUS_HOLD_FUND;
        break;
      case 27:
        id = StringRes.LBL_STATUS_NEW_ORDER;
        break;
      case 28:
        id = StringRes.LBL_STATUS_NEW_PT_ORDER;
        break;
      case 29:
        id = StringRes.LBL_STATUS_NEW_PT_REPLY;
        break;
      case 30:
        id = StringRes.LBL_STATUS_CANCEL_REQ;
        break;
      case 31:
        id = StringRes.LBL_STATUS_CANCEL_PT_REQ;
        break;
      case 32:
        id = StringRes.LBL_STATUS_CANCEL_PT_ORDER;
        break;
      case 33:
        id = StringRes.LBL_STATUS_CANCEL_PT_REPLY;
        break;
      case 34:
        id = StringRes.LBL_STATUS_AMEND_ORDER;
        break;
      case 35:
        id = StringRes.LBL_STATUS_AMEND_NEW;
        break;
      case 36:
        id = StringRes.LBL_STATUS_AMEND_CANCEL;
        break;
      case 37:
        id = StringRes.LBL_STATUS_AMEND_ACCT_NEW;
        break;
      case 38:
        id = StringRes.LBL_STATUS_AMEND_ACCT_CANCEL;
        break;
      case 39:
        id = StringRes.LBL_STATUS_AMEND_PT_REQ;
        break;
      case 40:
        id = StringRes.LBL_STATUS_AMEND_PT_ORDER;
        break;
      case 41:
        id = StringRes.LBL_STATUS_AMEND_PT_REPY;
        break;
      case 42:
        id = StringRes.LBL_STATUS_PENDING;
        break;
      case 43:
        id = StringRes.LBL_STATUS_NEWORAMEND;
        break;
      case 44:
        id = StringRes.LBL_STATUS_CANCEL;
        break;
      case 45:
        id = StringRes.LBL_ALL;
        break;
      case 46:
        id = StringRes.LBL_STATUS_PENDING_INACTIVE;
        break;
      case 47:
        id = StringRes.LBL_STATUS_INACTIVE;
        break;
      case 48:
        id = StringRes.LBL_STATUS_STOP_IN_MKT;
        break;
      case 50:
        id = StringRes.LBL_STATUS_WAITING;
        break;
      case 51:
        id = StringRes.LBL_STATUS_FAIL;
        break;
      case 52:
        id = StringRes.LBL_STATUS_CANCEL_FAIL;
        break;
      case 53:
        id = StringRes.LBL_STATUS_MODIFY_FAIL;
        break;
      case 54:
        id = StringRes.LBL_STATUS_OUTSTANDING;
        break;
      case 55:
        id = StringRes.LBL_STATUS_PENDING_NEW;
        break;
      case 57:
        id = StringRes.LBL_STATUS_PENDING_CANCEL;
        break;
      default:
        // Unlisted ordinals such as 49 or 56 keep the processing label, unless the market is
        // Vietnam and isEnglish is false, which gives the new-order label.
        if (vn && !isEnglish) id = StringRes.LBL_STATUS_NEW_ORDER;
        break;
    }
    return id == Integer.MIN_VALUE ? "" : AppHelper.getStringRes(id);
  }

  /**
   * Only "04", "01" and "MTL" have labels; anything else, including empty input, gives "".
   */
  public static String getTradeTypeLabel(String type) {
    int label = Integer.MIN_VALUE;
    if (!TextUtils.isEmpty(type)) {
      if (type.equals("04")) label = StringRes.LBL_OT_LO;
      else if (type.equals("01")) label = StringRes.LBL_OT_ATO;
      else if (type.equals("MTL")) label = StringRes.LBL_OT_MTL;
    }
    return label == Integer.MIN_VALUE ? "" : AppHelper.getStringRes(label);
  }

  /**
   * Unlike the other lookups, an unknown code returns null rather than "", so callers must handle
   * null. Only a code for which TextUtils.isEmpty holds returns "".
   */
  public static String getOrderTypeCode(String type, short trxPlatform) {
    if (TextUtils.isEmpty(type)) return "";
    String output = null;
    switch (type) {
      case "MTL":
        output = "MTL";
        break;
      case "04":
        output = "LO";
        break;
      case "01":
        // Code "01" reads "AO" for the Hong Kong market and "ATO" elsewhere. This reads
        // settings.marketType directly, so reassigning isHongKong does not affect it.
        output = settings.marketType == CountryCode.HK ? "AO" : "ATO";
        break;
      case "06":
        output = "ATC";
        break;
      case "012":
        output = "GM";
        break;
      case "02":
        output = "ELO";
        break;
      case "010":
        output = "MOK";
        break;
      case "011":
        output = "MAK";
        break;
      case "08":
        // With trxPlatform 2, "08" maps to "MTL", the same text as the code "MTL".
        output = trxPlatform == 2 ? "MTL" : "MP";
        break;
      case "03":
        output = "ALO";
        break;
      case "05":
        output = "SLO";
        break;
      case "09":
        output = "PLO";
        break;
      case "07":
        output = "PT";
        break;
    }
    return output;
  }

  /**
   * Maps a numeric type to a fixed name; unlisted types give "".
   */
  public static String getComboName(int type) {
    String output = null;
    switch (type) {
      case 430:
        output = "Basic (ST)";
        break;
      case 431:
        output = "Trade (ST)";
        break;
      case 432:
        output = "HD (ST)";
        break;
      case 433:
        output = "Trade HD (ST)";
        break;
      case 434:
        output = "Trade (SS)";
        break;
      case 436:
        output = "HKSMN (ST)";
        break;
      case 440:
        output = "Basic Combo (ST)";
        break;
      case 441:
        output = "Basic Combo (SS)";
        break;
      case 442:
        output = "Trade Combo (ST)";
        break;
      case 443:
        output = "Trade Combo (SS)";
        break;
      case 444: {
        // Type 444 depends on settings.variant: variant 3 gives the same text as type 445.
        if (settings.variant == 3) output = "Tr. HD Combo (ST)";
        else output = "HD Combo (ST)";
        break;
      }
      case 445:
        output = "Tr. HD Combo (ST)";
        break;
      case 446:
        output = "HD Combo (ST+SSE L1)";
        break;
      case 447:
        output = "HD Combo (ST+SZ)";
        break;
      case 448:
        output = "HD Combo (ST+SSE L1+SZ)";
        break;
      case 449:
        output = "Com (ST+SSE L1+SZ+US)";
        break;
      case 450:
      case 611:
      case 618:
        output = "Channel Combo (ST)";
        break;
      case 451:
        output = "Channel Combo (SS)";
        break;
      case 452:
        output = "Vireo Combo (ST)";
        break;
      case 453:
        output = "Vireo Combo (SS)";
        break;
      case 455:
        output = "Tr. Combo (ST+US)";
        break;
    }
    return output != null ? output : "";
  }

  public static String getSecurityTypeLabel(String groupName, short stockType) {
    String output = null;
    int label = Integer.MIN_VALUE;
    // Vietnam maps types 1 to 3 and uses the all label for any other type. Other markets leave
    // unmapped types at the sentinel, so groupName is used instead.
    if (isVietnam) {
      switch (stockType) {
        case 1:
          label = StringRes.LBL_TR_HOSE;
          break;
        case 2:
          label = StringRes.LBL_TR_HNX;
          break;
        case 3:
          label = StringRes.LBL_TR_UPCOM;
          break;
        default:
          label = StringRes.LBL_TR_ALL;
          break;
      }
    } else {
      switch (stockType) {
        case 1:
          label = StringRes.LBL_TR_STOCK;
          break;
        case 2:
          label = StringRes.LBL_TR_WARRANT;
          break;
        case 3:
          label = StringRes.LBL_TR_GEM;
          break;
        case 4:
        case 6:
          label = StringRes.LBL_TR_NB;
          break;
        case 5:
        case 7:
          label = StringRes.LBL_TR_SSE_A;
          break;
        case 8:
          label = StringRes.LBL_TR_SB;
          break;
        case 9:
        case 11:
          label = StringRes.LBL_TR_SZ_NB;
          break;
        case 10:
        case 12:
          label = StringRes.LBL_TR_SZSE_A;
          break;
        case 13:
          label = StringRes.LBL_TR_SZ_SB;
          break;
        case 201:
        case 211:
          label = StringRes.LBL_TR_NASDAQ;
          break;
        case 202:
        case 212:
          label = StringRes.LBL_TR_NYSE;
          break;
        case 203:
        case 213:
          label = StringRes.LBL_TR_AMEX;
          break;
      }
    }
    output = label != Integer.MIN_VALUE ? AppHelper.getStringRes(label) : null;
    // groupName is also used when the string lookup returns null; if groupName is null too, the
    // result is "".
    if (output == null) output = groupName;
    return output != null ? output : "";
  }

  public static String getSettingLabel(SettingItem item) {
    // Here 0 marks 'no label', so ordinals 0, 17, 18 and above 21 give "".
    int id = 0;
    switch (item.ordinal()) {
      case 1:
        id = StringRes.LBL_LANGUAGE;
        break;
      case 2:
        id = StringRes.LBL_THEME;
        break;
      case 3:
        // advancedMode switches this item to its default-order-type label.
        id = advancedMode ? StringRes.LBL_ORDER_TYPE_DEF : StringRes.LBL_ORDER_TYPE;
        break;
      case 4:
        id = StringRes.LBL_CLEAR_BROKER_CACHE;
        break;
      case 5:
        id = StringRes.LBL_CLEAR_CACHE;
        break;
      case 6:
      case 7:
        id = StringRes.LBL_USER_INFO;
        break;
      case 8:
        id = StringRes.LBL_QUOTE_METER;
        break;
      case 9:
        id = StringRes.LBL_SYSTEM_INFO;
        break;
      case 10:
        id = StringRes.LBL_DISCLAIMER;
        break;
      case 11:
        id = StringRes.LBL_HELP;
        break;
      case 12:
        id = StringRes.LBL_DEMO_MODE;
        break;
      case 13:
        id = StringRes.LBL_LOGOUT;
        break;
      case 14:
        id = StringRes.LBL_TRADE_FUNC_EX;
        break;
      case 15:
        id = StringRes.LBL_THEME_UPDOWN;
        break;
      case 16:
        id = StringRes.LBL_ORDER_CONFIRM;
        break;
      case 19:
        id = StringRes.BTN_REPORT;
        break;
      case 20:
        id = StringRes.LBL_BIOMETRIC;
        break;
      case 21:
        id = StringRes.LBL_DIAGNOSTIC;
        break;
    }
    return id != 0 ? AppHelper.getStringRes(id) : "";
  }

  public static String getThemeName(ThemeColor theme) {
    // Ordinals 3 and 4 get their own names only when isDemo holds, and otherwise show the white
    // theme name; unlisted ordinals show the unknown label rather than "".
    final boolean isDemo = session.brokerCode == BrokerCode.AFEDEMO;
    int id;
    switch (theme.ordinal()) {
      case 1:
        id = StringRes.LBL_THEME_BLACK;
        break;
      case 2:
        id = StringRes.LBL_THEME_WHITE;
        break;
      case 3:
        id = isDemo ? StringRes.LBL_THEME_GOLD : StringRes.LBL_THEME_WHITE;
        break;
      case 4:
        id = isDemo ? StringRes.LBL_THEME_GREEN : StringRes.LBL_THEME_WHITE;
        break;
      default:
        id = StringRes.LBL_UNKNOWN;
        break;
    }
    return id == 0 ? "" : AppHelper.getStringRes(id);
  }

  /**
   * Unmapped page ordinals give "-" rather than "".
   */
  public static String getScreenTitle(PageId pageId, PageMode type) {
    int output;
    switch (pageId.ordinal()) {
      case 1:
        output = StringRes.TT_QUOTE;
        break;
      case 2:
        output = StringRes.TT_INDEX;
        break;
      case 4:
        output = StringRes.TT_CHART;
        break;
      case 5:
        output = StringRes.TT_TOPRANK;
        break;
      case 6:
        output = StringRes.TT_TLOG;
        break;
      case 7:
        // When settings.platform is 2, the watchlist title depends on whether type is
        // PageMode.Derivatives; other platforms use a single title.
        output = settings.platform == 2 ? (type == PageMode.Derivatives ? StringRes.TT_DERIVATIVES_WL : StringRes.TT_EQUITY_WL) : StringRes.TT_WATCHLIST;
        break;
      case 8:
        output = StringRes.TT_NEWS;
        break;
      case 10:
        output = settings.platform == 2 ? StringRes.TT_INDEX : StringRes.TT_INDEX_LIST;
        break;
      case 11:
        output = StringRes.TT_INDEX_CONSTITUENT;
        break;
      case 13:
        output = StringRes.TT_FUNDAMENTAL;
        break;
      case 15:
        output = StringRes.TT_PMETRICS;
        break;
      case 18:
        output = StringRes.TT_FUTURES;
        break;
      case 19:
        output = StringRes.TT_PRIRALOR;
        break;
      case 21:
        output = StringRes.TT_CASH_TRADING;
        break;
      case 22:
        output = StringRes.TT_NEW_ORDER;
        break;
      case 23:
        output = StringRes.TT_AMEND_ORDER;
        break;
      case 24:
      case 47:
        output = StringRes.TT_ORDER_BOOK;
        break;
      case 26:
        output = StringRes.TT_ORDER_DETAILS;
        break;
      case 29:
        output = StringRes.TT_PRESET_ORDER;
        break;
      case 30:
        output = StringRes.TT_STOCK_HOLDING;
        break;
      case 31:
        output = StringRes.TT_CASH_HOLDING;
        break;
      case 32:
        output = StringRes.TT_CLIENT_INFO;
        break;
      case 33:
        output = StringRes.TT_STOCK_STATEMENT;
        break;
      case 34:
        output = StringRes.TT_CASH_STATEMENT;
        break;
      case 35:
        output = StringRes.TT_AUTO_PORTFOLIO;
        break;
      case 36:
        output = StringRes.TT_AUTO_PORTFOLIO_DETAILS;
        break;
      case 37:
        // PageMode ordinal 6 selects TT_CHG_PIN, and any other mode selects TT_CHG_PW.
        output = type.ordinal() != 6 ? StringRes.TT_CHG_PW : StringRes.TT_CHG_PIN;
        break;
      case 38:
        output = StringRes.TT_CASH_TRANSFER;
        break;
      case 39:
        output = StringRes.TT_PENDING_TRANS;
        break;
      case 40:
        output = StringRes.TT_FORGOT_PW;
        break;
      case 41:
        output = StringRes.TT_CANCEL_ORDER;
        break;
      case 42:
        output = StringRes.TT_HISTORY_ORDER_BOOK;
        break;
      case 43:
      case 45:
        output = StringRes.TT_RIGHT_SUBSCRIPTION;
        break;
      case 44:
        output = StringRes.TT_RIGHT_SUBSCRIPTION_DETAILS;
        break;
      case 46:
        output = StringRes.TT_STOCK_TRANSFER;
        break;
      case 53:
        // Page ordinal 53 takes its title from PageMode ordinals 11 to 13; other modes give "-".
        switch (type.ordinal()) {
          case 11:
            output = StringRes.TT_EQUITY_HK;
            break;
          case 12:
            output = StringRes.TT_EQUITY_US;
            break;
          case 13:
            output = StringRes.TT_EQUITY_AH;
            break;
          default:
            output = Integer.MIN_VALUE;
            break;
        }
        break;
      default:
        output = Integer.MIN_VALUE;
        break;
    }
    return output != Integer.MIN_VALUE ? AppHelper.getStringRes(output) : "-";
  }

  // Two-decimal values get two trailing spaces so they line up with three-decimal ones
  public static String padDecimals(String text) {
    if (!TextUtils.isEmpty(text)) {
      // Vietnam output is never padded.
      if (!isVietnam) {
        final int lastIndexOf = text.lastIndexOf('.');
        // lastIndexOf > 0 needs a digit before the point, and a distance of 3 means exactly two
        // characters follow it. So "1,234.50" becomes "1,234.50  ", while "1.5" and "1.505" are
        // unchanged.
        if (lastIndexOf > 0 && text.length() - lastIndexOf == 3) {
          text = String.format(Locale.US, "%s  ", text);
        }
      }
      if (text != null) return text;
    }
    return "";
  }

  /**
   * Chooses decimals by magnitude: none from 10000 up, one fixed and one optional from 1000 up,
   * else two fixed and one optional. The test uses the signed value, so every negative number and
   * NaN get "0.00#".
   */
  public static String getDecimalPattern(double value) {
    if (!Double.isNaN(value)) {
      if (value >= 10000) return "0";
      if (value >= 1000) return "0.0#";
    }
    return "0.00#";
  }

  /**
   * Vietnam ignores decDigits and returns "#,##0.##". Elsewhere "###0" has no grouping and is
   * followed by decDigits fixed zeros, so 3 gives "###0.000", and 0 or Integer.MIN_VALUE give
   * "###0".
   */
  public static String buildDecimalPattern(int decDigits) {
    StringBuilder b = new StringBuilder();
    if (isVietnam) {
      b.append("#,##0.##");
    } else {
      b.append("###0");
      if (decDigits != Integer.MIN_VALUE && decDigits > 0) {
        int decimal = decDigits;
        b.append(".");
        while (decimal > 0) {
          b.append("0");
          decimal--;
        }
      }
    }

    return b.toString();
  }

  /**
   * The value is unboxed, so a null Double throws; grouping is on and showNegative is off.
   */
  public static String formatWithDecimals(Double value, int sigDigits) {
    return formatAbbreviated(value.doubleValue(), sigDigits, false, true);
  }

  /**
   * Scales by the largest suffix that fits, then spends sigDigits across integer and decimal
   * places: one decimal fewer for each integer digit past the first (up to three), and one fewer
   * for a suffix. For example 1234567 with 5 digits becomes 1.234567 with 'M' and 5-1-1 = 3
   * optional decimals, giving "1.235M".
   */
  public static String formatAbbreviated(double value, int sigDigits, boolean showNegative, boolean showGroups) {

    if (Double.isNaN(value)) return "";
    int decimalPlaces = sigDigits - 1;

    String amp = "";
    final boolean negative = value < 0;
    double beautifyValue = Math.abs(value);

    // The T and Q scales apply only in Vietnam, so elsewhere 2E12 becomes 2000 with the B suffix.
    if (isVietnam && beautifyValue >= 1E15) {
      beautifyValue /= 1E15;
      amp = "Q";
    } else if (isVietnam && beautifyValue >= 1E12) {
      beautifyValue /= 1E12;
      amp = "T";
    } else if (beautifyValue >= 1E09) {
      beautifyValue /= 1E09;
      amp = "B";
    } else if (beautifyValue >= 1E06) {
      beautifyValue /= 1E06;
      amp = "M";
    } else if (beautifyValue >= 10000.0 && sigDigits < 6) {
      beautifyValue /= 1000.0;
      amp = "K";
    }

    // integer digits use up part of the significant digits
    if (beautifyValue >= 100.0) decimalPlaces -= 2;
    else if (beautifyValue >= 10.0) decimalPlaces--;

    // The suffix uses one significant digit, so 15000 with 5 digits becomes 15 with 'K' and 4-1-1
    // = 2 optional decimals, which prints "15K".
    if (amp.length() > 0) --decimalPlaces;

    // The sign is restored after scaling so formatNumber can add '+' or '-'; a decimalPlaces of
    // zero or less gives a whole-number pattern in formatDecimal.
    return formatDecimal(negative ? beautifyValue * -1 : beautifyValue, 0, decimalPlaces, showNegative, showGroups, RoundingMode.HALF_UP).concat(amp);

  }

  /**
   * Formats text values by ordinal: 190 month names, 191 a lookup in session.validCaCodes, 193 a
   * fixed code-to-label map, and 111 to 113 stock codes; any other ordinal gives "".
   */
  public static String formatExtraField(QuoteField field, String input) {

    final int ordinal = field.ordinal();
    String out = null;

    if (ordinal == 190) {
      final Language language = settings.language;
      final boolean isCN = language == Language.SimplifiedChinese || language == Language.TraditionalChinese;
      String month;
      // Only the first three letters count, upper-cased with Locale.US, so "march" becomes "MAR",
      // and "03月" in either Chinese language. An unrecognized abbreviation keeps its letters and
      // still gets the suffix.
      if (!TextUtils.isEmpty(input) && input.length() >= 3) {
        month = input.substring(0, 3).toUpperCase(Locale.US);
        if (isCN) {
          switch (month) {
            case "JAN":
              month = "01";
              break;
            case "FEB":
              month = "02";
              break;
            case "MAR":
              month = "03";
              break;
            case "APR":
              month = "04";
              break;
            case "MAY":
              month = "05";
              break;
            case "JUN":
              month = "06";
              break;
            case "JUL":
              month = "07";
              break;
            case "AUG":
              month = "08";
              break;
            case "SEP":
              month = "09";
              break;
            case "OCT":
              month = "10";
              break;
            case "NOV":
              month = "11";
              break;
            case "DEC":
              month = "12";
              break;
          }
        }
      } else {
        // Input shorter than three characters gives "".
        month = "";
      }
      if (isCN && !TextUtils.isEmpty(month))
        month = String.format(Locale.US, "%s月", month);
      out = month;
    } else if (ordinal == 191) {
      if (!TextUtils.isEmpty(input)) {
        // The lock on the map is held across containsKey and get so both see the same entry,
        // provided writers lock on the same map.
        synchronized (session.validCaCodes) {
          if (session.validCaCodes.containsKey(input)) {
            out = ((LocalizedStrings) session.validCaCodes.get(input)).getTextOrFallback(Language.English, Language.None);
          }
        }
      }
      if (TextUtils.isEmpty(out)) out = "";
    } else if (ordinal == 193) {
      if (!TextUtils.isEmpty(input)) {
        int label;
        switch (input) {
          case "OCT":
            label = StringRes.LBL_LINKUP_ONLINE_CASH_TRANSFER;
            break;
          case "ORS":
            label = StringRes.LBL_LINKUP_RIGHT_SUB;
            break;
          case "OST":
            label = StringRes.LBL_LINKUP_STOCK_TRANSFER;
            break;
          case "OCIA":
            label = StringRes.LBL_LINKUP_ONLINE_CIA;
            break;
          default:
            // Any unlisted code, such as "XYZ", gets the all label rather than "".
            label = StringRes.LBL_ALL;
            break;
        }
        out = label != Integer.MIN_VALUE ? AppHelper.getStringRes(label) : "";
      } else {
        out = "";
      }
    } else {
      switch (ordinal) {
        case 111: {
          // Runs only in advanced mode or when settings.formatStockCodes is set; otherwise out
          // stays null and the result is "".
          if (!advancedMode && !settings.formatStockCodes) break;
          out = AppHelper.formatCode(input, 2);
          if (advancedMode) {
            // In advanced mode, a formatted code that parses to a positive number is zero-padded
            // to five digits, so 700 becomes "00700".
            final int code = DataUtils.toIntOr(Integer.MIN_VALUE, out, false);
            if (code != Integer.MIN_VALUE && code > 0) {
              out = String.format(Locale.US, "%05d", code);
            }
          }
          // When TextUtils.isEmpty holds for the formatted code, the raw input is shown instead.
          if (TextUtils.isEmpty(out)) out = input;
          break;
        }
        case 112: {
          final String code = AppHelper.formatCode(input, 2);
          // Only a code that AppHelper.isNumericCode accepts is shown; anything else gives "".
          if (AppHelper.isNumericCode(code)) out = code;
          break;
        }
        case 113: {
          final boolean marked = AppHelper.isMarkedCode(input);
          final String code = AppHelper.normalizeCode(input, MarketCode.None, 4);
          int label;
          switch (code) {
            case "CCOG-SZDQBAL":
            case "NBSZDQBAL":
              label = StringRes.LBL_SZSE_NB;
              break;
            case "WRT.HKG":
            case "MAIN.HKG":
              label = StringRes.LBL_TOVER_WNT;
              break;
            case "NBDQBAL":
            case "CCOG-NBDQBAL":
              label = StringRes.LBL_SSE_NB;
              break;
            case ".SQUOTA.HS":
              label = StringRes.LBL_SSE_SB;
              break;
            case ".SQUOTA.HZ":
              label = StringRes.LBL_SZSE_SB;
              break;
            case ".HSI":
              label = StringRes.LBL_IDX_HSI;
              break;
            case ".HSTECH":
              label = StringRes.LBL_IDX_HSTECH;
              break;
            case ".HSCC":
              label = StringRes.LBL_IDX_HSCCI;
              break;
            case ".HSCE":
              label = StringRes.LBL_IDX_CEI;
              break;
            case "DIA.N":
              label = StringRes.LBL_IDX_DIA;
              break;
            case "HSIc1":
              label = StringRes.LBL_IDX_HSIF_SPOT;
              break;
            case "SPY.N":
              label = StringRes.LBL_IDX_SPY;
              break;
            case ".SZS100":
              label = StringRes.LBL_IDX_SZS100;
              break;
            case ".CHINEXTP":
              label = StringRes.LBL_IDX_CHINEXTP;
              break;
            case ".SZSC1":
              label = StringRes.LBL_IDX_SZSC1;
              break;
            case "HCEIc1":
              label = StringRes.LBL_IDX_CEIF_SPOT;
              break;
            default:
              label = Integer.MIN_VALUE;
              break;
          }
          // A marked code gets a "*" before its label, but only when the normalized code is in the
          // table; unlisted codes give "" even if marked.
          final String prefix = marked ? "*" : "";
          if (label != Integer.MIN_VALUE) {
            out = String.format(Locale.US, "%s%s", prefix, AppHelper.getStringRes(label));
          }
          break;
        }
        default:
          break;
      }
    }

    return out != null ? out : "";

  }

  /**
   * Shortens a count: from 10000 it divides by 100 and adds 'H', so 12345 gives "123H", and any
   * magnitude of 100000 or more, positive or negative, gives "999H".
   */
  public static String formatVolumeShort(double data) {
    if (Double.isNaN(data)) return "";

    if (Math.abs(data) >= 100000) {
      return "999H";
    }

    String amp = "";

    if (Math.abs(data) >= 10000) {
      data = data / 100;
      amp = "H";
    }

    // formatDecimal with 0 and 0 uses the pattern "0" and rounds half up, so 9999.5 gives "10000"
    // with no H suffix.
    return formatDecimal(data, 0, 0, false, false, RoundingMode.HALF_UP).concat(amp);

  }
}
