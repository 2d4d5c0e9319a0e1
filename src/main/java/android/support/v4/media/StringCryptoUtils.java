package android.support.v4.media;

import android.text.TextUtils;

import java.security.GeneralSecurityException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static string and crypto helpers the shrinker merged into this package.
 */
public final class StringCryptoUtils {
    // Region code: "HK" for HK users, null otherwise.
    public static String regionCode;

    // Second "to" pair table for DataUtils.substituteChars (pairs with JsonUtils.substituteFromChars);
    // the pair data is not in the first commit.
    public static char[] substituteToChars = new char[0];

    // Joins the symbols with "," the way ServerConfigParser splits them back.
    public static String joinWithCommas(ArrayList<String> list) {
        return TextUtils.join(",", list);
    }

    // Password-based decrypt: PBKDF2 over (password, salt, iterations) gives the AES key and IV.
    // Returns null when the password or data is wrong.
    public static byte[] decrypt(byte[] data, String password, byte[] salt, int iterations) {
        return crypt(Cipher.DECRYPT_MODE, data, password, salt, iterations);
    }

    // Password-based encrypt, the inverse of decrypt.
    public static byte[] encrypt(byte[] data, String password, byte[] salt, int iterations) {
        return crypt(Cipher.ENCRYPT_MODE, data, password, salt, iterations);
    }

    private static byte[] crypt(int mode, byte[] data, String password, byte[] salt, int iterations) {
        if (data == null || password == null || salt == null) {
            return null;
        }
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, 384);
            byte[] keyIv = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyIv, 0, 32, "AES"), new IvParameterSpec(keyIv, 32, 16));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException ex) {
            return null;
        }
    }
}
