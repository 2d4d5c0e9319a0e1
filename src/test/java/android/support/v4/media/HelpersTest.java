/*
 * Checks two shared helpers. StringCryptoUtils encrypts and decrypts byte arrays with a key
 * string, a salt and a count. JsonUtils reads gateway JSON fields with defaults. Both tests build
 * their inputs inline, so neither depends on the other or on app state.
 */
package android.support.v4.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HelpersTest {

    // LoginPrefs and the trade stream rely on decrypt undoing encrypt, and on a wrong key giving nothing usable.
    @Test
    public void credentialRoundTripAndWrongKey() {
        // The same salt and count are passed to both calls, because a round trip only holds when
        // every input but the data matches.
        byte[] salt = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] plain = "secret-id".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = StringCryptoUtils.encrypt(plain, "BIO_AFE", salt, 1000);
        assertArrayEquals(plain, StringCryptoUtils.decrypt(sealed, "BIO_AFE", salt, 1000));
        byte[] wrong = StringCryptoUtils.decrypt(sealed, "BIO_XYZ", salt, 1000);
        // Either result passes: a wrong key may make decrypt return null, or return bytes that
        // differ from the plain text.
        assertTrue(wrong == null || !Arrays.equals(plain, wrong));
        // Only the salt changes here (an all-zero array of the same length), so different output
        // shows the salt feeds into the sealed bytes.
        assertNotEquals(Arrays.toString(sealed), Arrays.toString(StringCryptoUtils.encrypt(plain, "BIO_AFE", new byte[8], 1000)));
    }

    // Gateway replies: absent keys give defaults; 0/1 flags read as booleans; dates are days in GMT+tz.
    @Test
    public void jsonReplyFields() throws Exception {
        JSONObject body = new JSONObject("{\"expiredFlag\":1,\"lastTradingDate\":\"19700102\",\"productID\":null}");
        assertTrue(JsonUtils.getBoolean(body, "expiredFlag"));
        // An explicit JSON null reads as the empty string, not as the text "null".
        assertEquals("", JsonUtils.getString(body, "productID"));
        // tickSize is absent from the body, so the supplied default comes back unchanged.
        assertEquals(1.0d, JsonUtils.getDouble(body, "tickSize", 1.0d), 0d);
        // "19700102" is midnight on 2 January in GMT+8. That is 16:00 on 1 January in UTC, which
        // is 16 × 3,600,000 ms after the epoch.
        assertEquals(16 * 3600_000L, JsonUtils.getDate(body, "lastTradingDate", 8).getTime());
        // A missing date key yields a Date at the epoch (time 0) rather than null.
        assertEquals(0L, JsonUtils.getDate(body, "missing", 8).getTime());
    }
}
