/*
 * Static helpers with no shared state, covering file and raw-resource I/O, byte-array slicing,
 * lenient text-to-value conversion, date and colour parsing, trimming, character substitution and
 * finding a local IPv4 address. The converters catch parse errors and return a caller-supplied
 * default, so callers such as BaseXmlParser's getInt and getDate get a value instead of a
 * NumberFormatException or ParseException. parseDate and formatDate build a new SimpleDateFormat
 * on each call for a fixed GMT offset in whole hours. readFileBytes, readRawResource and
 * writeStringToFile print IOExceptions and return null or false instead of throwing them.
 */
package app.util2;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public final class DataUtils {

    public static void deleteRecursively(final File dir) {
        // Children are deleted before the directory itself because File.delete fails on a
        // non-empty directory; deletion failures are ignored.
        if ((!dir.exists())) return;
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (((child != null)) && child.exists()) {
                        deleteRecursively(child);
                    }
                }
            }
        }
        dir.delete();
    }

    public static void ensureDirectory(final String path) {
        // An empty path does nothing; mkdirs also creates any missing parent folders.
        if (TextUtils.isEmpty(path)) return;
        File folder = new File(path);
        if ((!folder.exists())) {
            folder.mkdirs();
        }
    }

    // Replaces each character by its pair partner, looked up first in decodeCharPairs, then in encodeCharPairs.
    public static String substituteChars(char[] decodeCharPairs, char[] encodeCharPairs, String input) {
        // decodeCharPairs must be non-null and hold keys at even indexes with their replacements
        // at the next odd index; encodeCharPairs may be null. For example, with pairs {'a','b'},
        // "cab" becomes "cbb". Working in 1024-character spans does not change the result.
        if ((input == null) || (input.length() == 0)) return "";
        int chunk = 1024;
        int i = 0;
        final int len = input.length();
        StringBuilder sb = new StringBuilder();
        while (true) {
            if ((i >= len)) break;
            int spanLen = Math.min(len - i, chunk);
            String span = input.substring(i, i + spanLen);
            char[] chars = span.toCharArray();
            for (int j = 0, chlen = chars.length; (j < chlen); j++) {
                char ch = chars[j];
                // A backslash marks "no match", so a pair whose replacement is a backslash leaves
                // the character as it was.
                char sub = '\\';
                boolean found = false;
                for (int k = 0, ehlen = decodeCharPairs.length; (k < ehlen); k += 2) {
                    if (decodeCharPairs[k] == ch) {
                        sub = decodeCharPairs[k + 1];
                        found = true;
                        break;
                    }
                }
                if (((encodeCharPairs != null)) && (!found)) {
                    for (int k = 0, ehlen = encodeCharPairs.length; (k < ehlen); k += 2) {
                        if (encodeCharPairs[k] == ch) {
                            sub = encodeCharPairs[k + 1];
                            break;
                        }
                    }
                }
                Character c = Character.valueOf(sub);
                if (!Character.valueOf('\\').equals(c)) {
                    chars[j] = c.charValue();
                }
                sb.append(chars[j]);
            }
            i += spanLen;
        }
        return sb.toString();
    }

    public static byte[] readFileBytes(final String fullFilePath) {
        // Returns null for an empty path, a missing or unreadable file, or any read error.
        if ((fullFilePath == null) || (fullFilePath.length() == 0)) {
            return null;
        }
        File file = new File(fullFilePath);
        if (!file.exists()) return null;
        boolean success = false;
        byte[] bytes = null;
        FileInputStream fis = null;
        if ((fullFilePath != null) && (fullFilePath.length() > 0)) {
            file = new File(fullFilePath);
            if ((file.exists() && file.canRead())) {
                try {
                    fis = new FileInputStream(file);
                    // The buffer is sized from file.length() and filled by a single read call.
                    bytes = new byte[(int) file.length()];
                    fis.read(bytes);
                    success = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if ((fis != null)) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        fis = null;
                    }
                }
            }
        }
        // Clears bytes after a failure, so a buffer allocated before an exception is not returned.
        if ((!success)) {
            bytes = null;
        }
        return bytes;
    }

    public static byte[] readRawResource(Context context, int id) {
        byte[] buffer = null;
        // A null context or a non-positive id gives null without opening anything.
        if (((context != null)) && (id != Integer.MIN_VALUE) && (id > 0)) {
            int length = 0;
            int BUF_LEN = 8192;
            InputStream is = null;
            ByteArrayOutputStream os = null;
            try {
                is = context.getResources().openRawResource(id);
                // A stream that reports zero available bytes is treated as empty and gives null.
                if ((is != null) && (is.available() > 0)) {
                    byte[] bytes = new byte[BUF_LEN];
                    os = new ByteArrayOutputStream();
                    // Copies 8192-byte chunks until read returns -1, so the whole resource is
                    // collected whatever its size.
                    while ((length = is.read(bytes)) != -1) {
                        os.write(bytes, 0, length);
                    }
                    buffer = os.toByteArray();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        return buffer;
    }

    public static boolean writeStringToFile(String filePath, String data) {
        // The data is encoded as UTF-8 first; a null or empty string gives null bytes and so
        // returns false without touching the file.
        byte[] bytes = toUtf8Bytes(data);
        if ((filePath == null) || (filePath.length() == 0) || ((bytes == null)) || (filePath.length() <= 0)) {
            return false;
        }
        File file = new File(filePath);
        File folder = file.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        boolean success = false;
        FileOutputStream fos = null;
        try {
            // Opening without append mode replaces any existing file content.
            fos = new FileOutputStream(file);
            fos.write(bytes);
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    // Decodes a number of up to three bytes; any byte outside the known ranges makes the result 0.
    public static int decodeLegacyNumber(byte[] encodedInt) {
        // Each byte position has its own ranges. Byte 0 maps 32–127 to 0–95, 170–173 to 96–99,
        // 177–245 to -1 through -69, and 161–169 to 10000–90000. Byte 1 adds 100 times the value
        // from its first two ranges. Byte 2 adds 10000–90000 from 161–169. For example, {33, 34}
        // gives 1 + 200 = 201, and {177, 33} gives -1 + 100 = 99. A null or empty array gives 0.
        int result = 0;
        boolean ok = true;
        if ((encodedInt != null) && (encodedInt.length > 0))
        {
            for (int i = 0, len = encodedInt.length; (i < len) && (ok); ++i) {
                int c = (encodedInt[i] & 0xFF);
                int type = -1;
                int parcedInt = 0;
                if (i == 0) {
                    if ((c >= 32) && (c <= 127)) {
                        parcedInt = c - 32;
                        type = 0;
                    } else if ((c >= 170) && (c <= 173)) {
                        parcedInt = c - 74;
                        type = 0;
                    } else if ((c >= 177) && (c <= 245)) {
                        int tmp = c - 176;
                        parcedInt = -tmp;
                        type = 0;
                    } else if ((c >= 161) && (c <= 169)) {
                        parcedInt = (c - 160) * 10000;
                        type = 0;
                    }
                } else if (i == 1) {
                    if ((c >= 32) && (c <= 127)) {
                        parcedInt = (c - 32) * 100;
                        type = 0;
                    } else if ((c >= 170) && (c <= 173)) {
                        parcedInt = (c - 74) * 100;
                        type = 0;
                    }
                } else if (i == 2)
                {
                    if ((c >= 161) && (c <= 169)) {
                        parcedInt = (c - 160) * 10000;
                        type = 0;
                    }
                } else
                {
                    // A fourth byte makes the whole result 0 at once.
                    return 0;
                }
                ok = ok & ((type == 0));
                result += parcedInt;
            }
        }
        return ok ? result : 0;
    }

    public static int indexOfByte(byte[] bytes, byte what, int startPos) {
        // Returns -1 for a null or empty array, a start at or past the end, or a zero search byte.
        if ((bytes == null) || (bytes.length <= 0) || (startPos >= bytes.length) 
			|| (what == '\0'))
        {
            return -1;
        }
        // For example, with length 10 and startPos 4, indexes 4 to 9 are checked; a start of 0
        // scans the whole array.
        int len = bytes.length - ((startPos > 0) ? startPos : 0);
        for (int i = 0; (i < len); i++) {
            if (bytes[(startPos + i)] == what) {
                return startPos + i;
            }
        }

        return -1;
    }

    public static boolean isInvalidNumber(Double value) {
        // A non-null Double reports its NaN flag, and a null argument fails every instanceof test
        // and gives false.
        if ((value instanceof Double)) {
            Double dv = value;
            return dv.isNaN();
        }
        if (((Object) value instanceof Float)) {
            Float fv = (Float) (Object) value;
            return fv.isNaN();
        }
        if (((Object) value instanceof Integer)) {
            Integer iv = (Integer) (Object) value;
            return iv == Integer.MIN_VALUE;
        }
        if (((Object) value instanceof Long)) {
            Long lv = (Long) (Object) value;
            return lv == Long.MIN_VALUE;
        }
        if (((Object) value instanceof Short)) {
            Short sv = (Short) (Object) value;
            return sv == Short.MIN_VALUE;
        }
        return false;
    }

    public static int compareValues(String left, String right) {
        // Two empty or null strings compare equal.
        if (TextUtils.isEmpty(left) && TextUtils.isEmpty(right)) {
            return 0;
        }
        try {
            // If either side looks numeric, both are parsed as Integers, so "10" against "9"
            // compares numerically. A decimal such as "1.5", or a non-numeric partner, throws
            // NumberFormatException and gives 0.
            if ((isNumeric(left) || isNumeric(right))) {
                Integer n1 = Integer.valueOf(left);
                Integer n2 = Integer.valueOf(right);
                return ((n1 != null)) && ((n2 != null)) ? n1.compareTo(n2) : 0;
            } else
            {
                // Otherwise the order is lexicographic by String.compareTo, and a single null side
                // gives 0.
                return ((left != null) && (right != null)) ? left.compareTo(right) : 0;
            }
        } catch (NumberFormatException localNumberFormatException) {
        }
        return 0;
    }

    public static String stripBraces(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        // Removes a leading run of '{' and a trailing run of '}': "{{id}}" becomes "id", and
        // braces in the middle are kept.
        String res = value;
        res = trimStart(res, String.valueOf('{'));
        res = trimEnd(res, String.valueOf('}'));
        return res;
    }

    public static Enum toEnum(Class typeEnum, String value, Enum defValue) {
        Enum result = null;
        // Enum.valueOf needs the exact constant name, case included; an unknown name is caught and
        // yields defValue, as does an empty value.
        if ((value != null) && (value.length() > 0)) {
            try {
                result = Enum.valueOf(typeEnum, value);
            } catch (Exception localException) {
                localException.printStackTrace();
                result = null;
            }
        }
        return result != null ? result : defValue;
    }

    public static boolean isNumeric(String str) {
        // Accepts an optional minus sign, digits and an optional fractional part: "-12" and "3.5"
        // match, while "+1", ".5" and "1e3" do not.
        return (!TextUtils.isEmpty(str)) && (str.matches("-?\\d+(\\.\\d+)?"));
    }

    public static boolean toBoolean(String value) {
        boolean result = false;
        if (!TextUtils.isEmpty(value))
        {
            // "1" is true and "0" is false; other text goes through Boolean.valueOf, which is true
            // only for "true" in any case, so "yes" gives false.
            if (value.equals("1")) result = true;
            else if (value.equals("0")) result = false;
            else try {
                Boolean tmp = Boolean.valueOf(value);
                result = tmp != null ? tmp : false;
            } catch (NumberFormatException localNumberFormatException) {
            }
        }
        return result;
    }

    public static boolean toBooleanTF(String value, boolean defValue) {
        boolean result = defValue;
        if (TextUtils.isEmpty(value)) return result;
        // Only "T" or "F" in either case changes the result; other text, such as "true", returns
        // defValue.
        if (value.compareToIgnoreCase("T") == 0) result = true;
        else if (value.compareToIgnoreCase("F") == 0) result = false;
        return result;
    }

    public static boolean toBooleanYN(String value) {
        boolean result = false;
        if (TextUtils.isEmpty(value)) return result;
        // Only "Y" or "y" gives true; any other text, including "yes", gives false.
        if (value.compareToIgnoreCase("Y") == 0) result = true;
        else if (value.compareToIgnoreCase("N") == 0) result = false;
        return result;
    }

    public static short toShortOr(String string, short defValue) {
        short result = defValue;
        // Values outside -32768..32767 or text that is not a number fall back to defValue.
        if (!TextUtils.isEmpty(string)) {
            try
            {
                Short tmp = Short.valueOf(string);
                result = tmp != null ? tmp.shortValue() : defValue;
            }
            catch (NumberFormatException localNumberFormatException) {
            }
        }
        return result;
    }

    /**
     * Here the default comes first, unlike toShortOr, where it comes last.
     */
    public static int toIntOr(int erroredResult, String string, boolean conversionConstraint) {
        int result = erroredResult;
        if ((string != null) && (string.length() > 0)) {
            try
            {
                // With conversionConstraint, commas are removed first, so "1,234" gives 1234.
                // Without it that input gives erroredResult, as does any value beyond int range.
                if (conversionConstraint) {
                    string = string.replace(",", "");
                }
                Integer tmp = Integer.valueOf(string);
                result = tmp != null ? tmp.intValue() : erroredResult;
            }
            catch (NumberFormatException localNumberFormatException) {
            }
        }
        return result;
    }

    public static long toLongOr(long erroredResult, String string, boolean conversionConstraint) {
        long result = erroredResult;
        if ((string != null) && (string.length() > 0)) {
            try
            {
                // Uses the same comma handling as toIntOr, bounded by the long range.
                if (conversionConstraint) {
                    string = string.replace(",", "");
                }
                Long tmp = Long.valueOf(string);
                result = tmp != null ? tmp.longValue() : erroredResult;
            }
            catch (NumberFormatException localNumberFormatException) {
            }
        }
        return result;
    }

    public static long toLong(String string) {
        // Empty or unparseable text gives 0, the same as a real "0".
        return toLongOr(0L, string, false);
    }

    public static double toDoubleOr(double erroredResult, String string, boolean conversionConstraint) {
        double result = erroredResult;
        if (!TextUtils.isEmpty(string)) {
            try
            {
                // Double.valueOf also accepts forms such as "1e3" and "NaN", so those do not fall
                // back to erroredResult.
                if (conversionConstraint) {
                    string = string.replace(",", "");
                }
                Double tmp = Double.valueOf(string);
                result = tmp != null ? tmp.doubleValue() : erroredResult;
            }
            catch (NumberFormatException localNumberFormatException) {
            }
        }
        return result;
    }

    public static double toDouble(String string) {
        return toDoubleOr(0.0D, string, false);
    }

    public static Date parseDate(int timeZoneOffset, String value, String format) {
        Date result = null;
        if ((!TextUtils.isEmpty(value) && (!TextUtils.isEmpty(format)))) {
            // The zone id is built from whole hours: offset 3 gives "GMT+3", -5 gives "GMT-5" and
            // 0 gives "GMT+0".
            String timezoneName = String.format(Locale.US, "GMT%s%d", timeZoneOffset >= 0 ? "+" : "-", Math.abs(timeZoneOffset));
			// Locale.US keeps month and day names in English whatever the device locale is.
			SimpleDateFormat formatEx = new SimpleDateFormat(format, Locale.US);
            formatEx.setTimeZone(TimeZone.getTimeZone(timezoneName));
            try {
                result = formatEx.parse(value);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return (result != null) ? result : CompatUtils.epochDate();
    }

    public static String formatDate(int timeZoneOffset, String format, Date value) {
        String result = null;
        // A null date gives null rather than a string.
        if (value != null) {
            String timezoneName = String.format(Locale.US, "GMT%s%d", timeZoneOffset >= 0 ? "+" : "-", Math.abs(timeZoneOffset));
            SimpleDateFormat formatEx = new SimpleDateFormat(format, Locale.US);
            formatEx.setTimeZone(TimeZone.getTimeZone(timezoneName));
            result = formatEx.format(value);
        }
        return result;
    }
    
    public static int compareDates(final Date dt1, final Date dt2, int timezoneOffset) {
        // Comparing yyyyMMdd values as integers ignores the time of day, so two instants on the
        // same calendar day in that offset compare as 0.
        final String date1 = formatDate(timezoneOffset, "yyyyMMdd", dt1);
        final String date2 = formatDate(timezoneOffset, "yyyyMMdd", dt2);
        if ((date1 != null) && (date1.length() == 8) && (date2 != null) && (date2.length() == 8)) {
            int n1 = toIntOr(-1, date1, false);
            int n2 = toIntOr(-1, date2, false);
            if ((n1 > 0) && (n2 > 0)) {
                // The sign is the reverse of compareTo: an earlier dt1 returns 1 and a later one
                // returns -1. A null date also gives 0.
                if (n1 < n2) {
                    return 1;
                }
                else if (n1 > n2) {
                    return -1;
                }
                else {
                    return 0;
                }
            }
        }
        return 0;
    }

    public static int parseColor(String value, int defaultColor) {
        int result = defaultColor;
        try {
            // Only nine-character "#AARRGGBB" strings are parsed, so a six-digit "#RRGGBB" keeps
            // defaultColor; malformed hex is caught and also keeps it.
            if ((!TextUtils.isEmpty(value)) && (value.length() == 9) && (value.startsWith("#"))) {
                result = Color.parseColor(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] toUtf8Bytes(final String value) {
        // Empty input gives null, not an empty array, and writeStringToFile treats that as a
        // failure.
        return (!TextUtils.isEmpty(value)) ? value.getBytes(Charset.forName("UTF-8")) : null;
    }

    public static String bytesToString(byte[] data, int start, int len) {
        byte[] bytes = subBytes(data, start, len);
        String text = null;
        // Returns null when the slice is null or empty; otherwise the slice is decoded as UTF-8.
        if ((bytes != null) && (bytes.length > 0)) {
            text = new String(bytes, Charset.forName("UTF-8"));
        }
        return text;
    }

    public static byte[] subBytes(byte[] data, int start, int maxLen) {
        int len = 0;
        byte[] result = null;
        // A start at or beyond the end gives null. A maxLen of 0 or less means "to the end": with
        // length 10 and start 4, maxLen 3 gives 3 bytes and maxLen 0 gives 6.
        if ((data != null) && (data.length > start)) {
            len = data.length - start;
            if (maxLen > 0) {
                len = Math.min(len, maxLen);
            }
            result = new byte[len];
            System.arraycopy(data, start, result, 0, len);
        }
        return result;
    }

    public static final String join(final String delimiter, final ArrayList<String> list) {
        StringBuilder sb = new StringBuilder();
        // The list must be non-null; it is locked while its items are read.
        if (list.size() > 0) {
            boolean useDelim = !TextUtils.isEmpty(delimiter);
            synchronized (list) {
                for (int i = 0; i < list.size(); ++i) {
                    // A delimiter is added only after something has been written, so empty leading
                    // items add nothing: ["", "a", "b"] with "," gives "a,b".
                    if (sb.length() > 0 && (useDelim)) {
                        sb.append(delimiter);
                    }
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }

    public static String trimStart(String value, String trimChars) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (TextUtils.isEmpty(trimChars)) {
            return value;
        }
        // trimChars goes inside a regex character class, so a run of any listed character is
        // removed from the start; characters such as ']' or '\\' keep their regex meaning there.
        String result = value.replaceAll(String.format(Locale.US, "^[%s]+", trimChars), "");
        return result;
    }

    public static String trimEnd(String value, String trimChars) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (TextUtils.isEmpty(trimChars)) {
            return value;
        }
        // Uses the same class, anchored at the end; for example, trimEnd("a}}", "}") gives "a".
        String result = value.replaceAll(String.format(Locale.US, "[%s]+$", trimChars), "");
        return result;
    }

    public static String urlEncode(String value) {
        String result = null;
        // Empty or null input gives ""; URLEncoder turns spaces into '+' and other reserved
        // characters into UTF-8 %XX escapes.
        if (!TextUtils.isEmpty(value)) {
            try {
                result = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result != null ? result : "";
    }

    public static String decodeText(String text) {
        // Passes only the first pair table, so any character with no pair there is kept as it is.
        return DataUtils.substituteChars(util.Counter.replacementPairs, null, text);
    }
	
    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address whose text matches IPV4_PATTERN, so IPv6
            // addresses are skipped; no match or any exception gives "".
            final List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (final NetworkInterface intf : interfaces) {
                final List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (final InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        final String host = addr.getHostAddress().toUpperCase(Locale.US);
                        if (IPV4_PATTERN.matcher(host).matches()) return host;
                    }
                }
            }
        } catch (final Exception e) {
        }
        return "";
    }
	
    public static final Pattern IPV4_PATTERN =
            Pattern.compile(
                    "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
					
}
