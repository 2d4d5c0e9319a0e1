/*
 * Reads typed values from org.json objects and writes values into them without passing checked
 * exceptions on. Most getters test hasValue first, so an absent key and a JSON null both give the
 * same default instead of an error. The putters wrap put and only print a JSONException. getDate
 * builds a fresh SimpleDateFormat on each call, with a whole-hour GMT offset zone taken from its
 * tz argument.
 */
package android.support.v4.media;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static JSON get/put helpers for the gateway messages. Getters give the default for an absent
 * or null key; putters swallow JSONException.
 */
public final class JsonUtils {
    // "From" pair table for DataUtils.substituteChars (pairs with StringCryptoUtils.substituteToChars);
    // the pair data is not in the first commit.
    public static char[] substituteFromChars = new char[0];

    // Key present and not JSON null.
    public static boolean hasValue(JSONObject obj, String key) {
        return obj.has(key) && !obj.isNull(key);
    }

    // A reply object that holds anything.
    public static boolean hasEntries(JSONObject obj) {
        return obj != null && obj.length() > 0;
    }

    /**
     * hasValue runs first, so a JSON null gives "" rather than whatever optString would make of
     * it. Numbers and booleans come back as their text, so 5 gives "5".
     */
    public static String getString(JSONObject obj, String key) {
        return hasValue(obj, key) ? obj.optString(key, "") : "";
    }

    // Free text: like getString, trimmed.
    public static String getTrimmedString(JSONObject obj, String key) {
        return getString(obj, key).trim();
    }

    /**
     * A number is true when its int value is nonzero: 1 and -3 give true, 0 gives false, and 0.5
     * truncates to 0 and gives false. Anything else, a JSON null included, goes to optBoolean with
     * a false default.
     */
    public static boolean getBoolean(JSONObject obj, String key) {
        Object value = obj.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return obj.optBoolean(key, false);
    }

    public static double getDouble(JSONObject obj, String key) {
        return getDouble(obj, key, 0.0d);
    }

    public static double getDouble(JSONObject obj, String key, double def) {
        return hasValue(obj, key) ? obj.optDouble(key, def) : def;
    }

    public static int getInt(JSONObject obj, String key) {
        return getInt(obj, key, 0);
    }

    public static int getInt(JSONObject obj, String key, int def) {
        return hasValue(obj, key) ? obj.optInt(key, def) : def;
    }

    public static short getShort(JSONObject obj, String key) {
        // The narrowing cast keeps the low 16 bits, so 70000 gives 4464.
        return (short) getInt(obj, key, 0);
    }

    public static long getLong(JSONObject obj, String key) {
        return hasValue(obj, key) ? obj.optLong(key, 0L) : 0L;
    }

    // Seconds (callers multiply by 1000).
    public static long getSeconds(JSONObject obj, String key) {
        return getLong(obj, key);
    }

    public static JSONArray getArray(JSONObject obj, String key) {
        // When the key is absent or holds something other than an array, this returns null rather
        // than an empty array, so callers must test for it.
        return obj.optJSONArray(key);
    }

    // A "yyyyMMdd" day in the GMT+tz zone; epoch when absent or bad.
    public static Date getDate(JSONObject obj, String key, int tz) {
        return getDate(obj, key, tz, "yyyyMMdd");
    }

    public static Date getDate(JSONObject obj, String key, int tz, String format) {
        SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
        // The zone ID is built from the sign and the absolute value: tz 8 gives "GMT+8", tz -5
        // gives "GMT-5" and tz 0 gives "GMT+0". Only whole hours can be expressed.
        parser.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%d", tz >= 0 ? "+" : "-", Math.abs(tz))));
        try {
            return parser.parse(getString(obj, key));
        } catch (ParseException ex) {
            return new Date(0L);
        }
    }

    public static void putString(JSONObject obj, String key, String value) {
        try {
            // On Android, putting a null value removes the key instead of storing JSON null.
            obj.put(key, value);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public static void putInt(JSONObject obj, String key, int value) {
        try {
            obj.put(key, value);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public static void putDouble(JSONObject obj, String key, double value) {
        try {
            // A NaN or infinite value makes put throw JSONException, so the key keeps its old
            // value and only a stack trace is printed.
            obj.put(key, value);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public static void putArray(JSONObject obj, String key, JSONArray value) {
        try {
            obj.put(key, value);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
