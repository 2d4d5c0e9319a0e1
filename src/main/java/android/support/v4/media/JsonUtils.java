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
    // "From" pair table for DataUtils.substituteChars (pairs with StringCryptoUtils.substituteToChars); the pair data is not in
    // the first commit.
    public static char[] b = new char[0];

    // Key present and not JSON null.
    public static boolean x(JSONObject obj, String key) {
        return obj.has(key) && !obj.isNull(key);
    }

    // A reply object that holds anything.
    public static boolean y(JSONObject obj) {
        return obj != null && obj.length() > 0;
    }

    public static String v(JSONObject obj, String key) {
        return x(obj, key) ? obj.optString(key, "") : "";
    }

    // Free text: like v, trimmed.
    public static String i(JSONObject obj, String key) {
        return v(obj, key).trim();
    }

    public static boolean j(JSONObject obj, String key) {
        Object value = obj.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return obj.optBoolean(key, false);
    }

    public static double m(JSONObject obj, String key) {
        return n(obj, key, 0.0d);
    }

    public static double n(JSONObject obj, String key, double def) {
        return x(obj, key) ? obj.optDouble(key, def) : def;
    }

    public static int s(JSONObject obj, String key) {
        return t(obj, key, 0);
    }

    public static int t(JSONObject obj, String key, int def) {
        return x(obj, key) ? obj.optInt(key, def) : def;
    }

    public static short r(JSONObject obj, String key) {
        return (short) t(obj, key, 0);
    }

    public static long u(JSONObject obj, String key) {
        return x(obj, key) ? obj.optLong(key, 0L) : 0L;
    }

    // Seconds (callers multiply by 1000).
    public static long w(JSONObject obj, String key) {
        return u(obj, key);
    }

    public static JSONArray h(JSONObject obj, String key) {
        return obj.optJSONArray(key);
    }

    // A "yyyyMMdd" day in the GMT+tz zone; epoch when absent or bad.
    public static Date k(JSONObject obj, String key, int tz) {
        return l(obj, key, tz, "yyyyMMdd");
    }

    public static Date l(JSONObject obj, String key, int tz, String format) {
        SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
        parser.setTimeZone(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%d", tz >= 0 ? "+" : "-", Math.abs(tz))));
        try {
            return parser.parse(v(obj, key));
        } catch (ParseException ex) {
            return new Date(0L);
        }
    }

    public static void g(JSONObject obj, String key, String value) {
        try {
            obj.put(key, value);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public static void f(JSONObject obj, String key, int value) {
        try {
            obj.put(key, value);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public static void e(JSONObject obj, String key, double value) {
        try {
            obj.put(key, value);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public static void d(JSONObject obj, String key, JSONArray value) {
        try {
            obj.put(key, value);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
