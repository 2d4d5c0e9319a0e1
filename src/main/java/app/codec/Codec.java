package app.codec;

import util.Counter;

/**
 * The reset-password reply (requested with hex=T) is the G2 message as hex digits: decode turns
 * them back into the bytes CompatUtils.parseMessage reads; prettify makes the text loggable.
 */
public final class Codec {

    private Codec() {
    }

    /** Hex digits (whitespace ignored) to bytes; null when the body is not hex. */
    public static byte[] decode(byte[] body) {
        if (body == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder(body.length);
        for (byte b : body) {
            if (!Character.isWhitespace((char) b)) {
                hex.append((char) b);
            }
        }
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static String prettify(String text) {
        return Counter.toLogString(text);
    }
}
