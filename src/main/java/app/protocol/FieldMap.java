/*
 * Stores one message record as a map from FieldKey to raw UTF-8 bytes, with typed getters and
 * setters that turn values into text and back. Each put goes through putString and then putBytes,
 * so every value ends up as a UTF-8 byte array. Each get starts from getBytes or getRawString and
 * parses with DataUtils. "No value" is kept as an empty byte array rather than a missing key. The
 * sentinels Integer.MIN_VALUE, Long.MIN_VALUE and NaN round-trip as empty entries.
 */
package app.protocol;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import app.util2.DataUtils;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class FieldMap {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    /**
     * Keys are FieldKey and values are byte arrays. putBytes never stores null or the None key, so
     * a present key always maps to an array, which may be empty.
     */
    public final HashMap values = new HashMap();

    public final Date getDate(FieldKey fieldKey, String str, int i) {
        return DataUtils.parseDate(i, getRawString(fieldKey), str);
    }

    public final int getInt(FieldKey fieldKey) {
        // Integer.MIN_VALUE is the fallback here, and it is the same sentinel that putInt writes
        // as an empty entry.
        return DataUtils.toIntOr(Integer.MIN_VALUE, getRawString(fieldKey), true);
    }

    public final long getLong(FieldKey fieldKey) {
        return DataUtils.toLongOr(Long.MIN_VALUE, getRawString(fieldKey), true);
    }

    public final boolean getBoolean(FieldKey fieldKey, boolean z) {
        return DataUtils.toBooleanTF(getRawString(fieldKey), z);
    }

    public final double getDouble(FieldKey fieldKey) {
        return getDouble(fieldKey, Double.NaN, false);
    }

    public final void putBoolean(FieldKey fieldKey, boolean z) {
        // Booleans are stored as "T" or "F", the form that getBoolean hands to
        // DataUtils.toBooleanTF.
        putString(fieldKey, z ? "T" : "F");
    }

    public final void putTransferAmount(double d) {
        // NaN is stored as an empty entry. Other values use three decimals in the US locale, so
        // 1234.5 becomes "1234.500" with a dot separator in any device locale.
        putString(FieldKey.MV_TRANSFER_AMT, Double.isNaN(d) ? "" : String.format(Locale.US, "%1$.3f", new Object[]{Double.valueOf(d)}));
    }

    public final String getString(FieldKey fieldKey) {
        byte[] bytes = getBytes(fieldKey);
        if (bytes != null) {
            if (bytes.length > 0) {
                // Unlike getRawString, the stored UTF-8 text is read as hex digits, turned back
                // into bytes by CompatUtils.hexToBytes, and only then decoded. A missing key or an
                // empty value gives null.
                return DataUtils.bytesToString(bytes.length == 0 ? null : CompatUtils.hexToBytes(new String(bytes, Charset.forName("UTF-8"))), 0, 0);
            }
        }
        return null;
    }

    public final void putInt(FieldKey fieldKey, int i) {
        // Integer.MIN_VALUE means "no value" and is written as an empty entry, not as digits.
        putString(fieldKey, i == Integer.MIN_VALUE ? "" : String.format(Locale.US, "%1$d", new Object[]{Integer.valueOf(i)}));
    }

    public final void putLong(FieldKey fieldKey, long j) {
        putString(fieldKey, j == Long.MIN_VALUE ? "" : String.format(Locale.US, "%1$d", new Object[]{Long.valueOf(j)}));
    }

    public final void putString(FieldKey fieldKey, String str) {
        byte[] bArr = null;
        // A null or empty string becomes null here, which putBytes stores as an empty array, so
        // the key still counts as present.
        if (!TextUtils.isEmpty(str)) {
            bArr = str.getBytes(UTF8_CHARSET);
        }
        putBytes(fieldKey, bArr);
    }

    public final double getDouble(FieldKey fieldKey, double d, boolean z) {
        String str = getRawString(fieldKey);
        // When z is true, DataUtils.trimEnd is applied with "%" before parsing, for values written
        // with a percent suffix.
        if (z) {
            str = DataUtils.trimEnd(str, "%");
        }
        return DataUtils.toDoubleOr(d, str, true);
    }

    public final void putBytes(FieldKey fieldKey, byte[] bArr) {
        // Writes under the None key are dropped without error.
        if (!fieldKey.equals(FieldKey.None)) {
            synchronized (this.values) {
                if (bArr == null) {
                    bArr = new byte[0];
                }
                this.values.put(fieldKey, bArr);
            }
        }
    }

    public final byte[] getBytes(FieldKey fieldKey) {
        return containsKey(fieldKey) ? (byte[]) this.values.get(fieldKey) : null;
    }

    public final String getRawString(FieldKey fieldKey) {
        // There are three outcomes: null when the key is absent, "" when it is present but empty,
        // and otherwise the decoded text trimmed, so stored " 42 " reads as "42".
        if (containsKey(fieldKey)) {
            byte[] bytes = (byte[]) this.values.get(fieldKey);
            if (bytes != null) {
                if (bytes.length > 0) {
                    String str = DataUtils.bytesToString(bytes, 0, bytes.length);
                    return str != null ? str.trim() : str;
                }
            }
            return "";
        }
        return null;
    }

    public final boolean containsKey(FieldKey fieldKey) {
        // hasValues runs first, so an empty map answers false without a hash lookup.
        return hasValues() && this.values.containsKey(fieldKey);
    }

    public final boolean hasValues() {
        return this.values.size() > 0;
    }
}
